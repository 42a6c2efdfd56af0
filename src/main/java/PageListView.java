public class PageListView extends SubItemList {

    ItemList extraPages = new ItemList();

    public PageListView(ButtonList list) {
        super(list);
    }

    public void addPage(int resourceId) {

        Page page = new Page();
        page.setIndex(resourceId);
        WidgetPanel comp = new WidgetPanel(this, page);
        this.extraPages.add(comp);

        rebuildItems();
    }

    void rebuildItems() {

        final boolean debugFlag = PagedTextView.debugFlag;

        super.rebuildItems();
        if (super.expanded == false && this.extraPages != null) {
            for (int i = 0; i < this.extraPages.size(); i++) {
                WidgetPanel comp = ((WidgetPanel) this.extraPages.get(i));
                Page page = (Page) comp.state;
                final WidgetPanel panel = new WidgetPanel(this, page);
                this.addCell(panel);
                if (debugFlag) {
                    break;
                }
            }
        }
        layoutCells();
    }

    public void setExpanded(boolean expanded) {
        if (super.selectedCursor.value < this.itemSource.size()) {
            super.setExpanded(expanded);
        }
    }
    
    ItemSet getItem(int resourceId) {
        if (resourceId < this.itemSource.size()) {
            return super.getItem(resourceId);
        }
        return ((WidgetPanel) this.extraPages.get(resourceId - this.itemSource.size())).state;
    }
}
