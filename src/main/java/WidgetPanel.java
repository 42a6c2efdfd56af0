public class WidgetPanel extends ContextWrapper {
    public ItemSet state;

    public WidgetPanel(ItemGrid grid, ItemSet state) {
        super(grid);
        this.state = state;
    }
}
