public class ListItem {
    public ItemSet config;

    public ListItem(ItemSet config) {
        this.config = config;
    }
}
