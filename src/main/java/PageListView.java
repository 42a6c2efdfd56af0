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
        if (super.expanded == false) {
            for (int i = 0; i < this.extraPages.size(); i++) {
                WidgetPanel comp = ((WidgetPanel) this.extraPages.get(i));
                Page page = (Page) comp.state;
                final WidgetPanel panel = new WidgetPanel(this, page);
                this.addPanel(panel);
                if (debugFlag) {
                    break;
                }
            }
        }
        finishLayout();
    }

    public void setExpanded(boolean expanded) {
        if (super.selectedCursor.index < this.itemSource.count()) {
            super.setExpanded(expanded);
        }
    }
    
    Page getItem(int resourceId) {
        if (resourceId < this.itemSource.count()) {
            return super.getItem(resourceId);
        }
        return ((WidgetPanel) this.extraPages.get(resourceId - this.itemSource.count())).state;
    }
}
