public class ExtendedSettingsListView extends SettingsListView {

    ItemList extraPages = new ItemList();

    public ExtendedSettingsListView(SettingsStore list) {
        super(list);
    }

    public void addPage(int resourceId) {

        LabelOnlySetting page = new LabelOnlySetting();
        page.setIndex(resourceId);
        SettingCell comp = new SettingCell(this, page);
        this.extraPages.add(comp);

        rebuildItems();
    }

    void rebuildItems() {

        final boolean debugFlag = PagedTextView.debugFlag;

        super.rebuildItems();
        if (super.expanded == false && this.extraPages != null) {
            for (int i = 0; i < this.extraPages.size(); i++) {
                SettingCell comp = ((SettingCell) this.extraPages.get(i));
                LabelOnlySetting page = (LabelOnlySetting) comp.state;
                final SettingCell panel = new SettingCell(this, page);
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
    
    Setting getItem(int resourceId) {
        if (resourceId < this.itemSource.size()) {
            return super.getItem(resourceId);
        }
        return ((SettingCell) this.extraPages.get(resourceId - this.itemSource.size())).state;
    }
}
