public class ItemHolder extends Config2 {

    private final ButtonList owner;
    public ListItem item;

    ItemHolder(ButtonList list,ListItem item) {
        this.owner = list;
		this.item = null;
        this.item = item;
    }
}
