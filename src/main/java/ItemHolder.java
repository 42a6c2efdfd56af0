public class ItemHolder extends Config2 {

    private final ButtonList owner;
    public Item item;

    ItemHolder(ButtonList list,Item item) {
        this.owner = list;
		this.item = null;
        this.item = item;
    }
}
