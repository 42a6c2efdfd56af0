/**
 * Settings list that appends label-only rows after the rows built from its SettingsStore. Labels
 * are kept in extraEntries, added again as fresh cells on each rebuild while the list is
 * collapsed, and reached through indexes past the store's size.
 */
public class ExtendedSettingsListView extends SettingsListView {

    ItemList extraEntries = new ItemList();

    public ExtendedSettingsListView(SettingsStore list) {
        super(list);
    }

    public void addLabelEntry(int resourceId) {

        LabelOnlySetting page = new LabelOnlySetting();
        page.initLabel(resourceId);
        SettingCell comp = new SettingCell(this, page);
        this.extraEntries.add(comp);

        // Rebuilding right away makes the new label appear without a separate refresh.
        rebuildCells();
    }

    void rebuildCells() {

        final boolean debugFlag = PagedTextView.debugFlag;

        super.rebuildCells();
        // Label rows appear only while collapsed; each rebuild wraps the stored setting in a new
        // SettingCell instead of reusing the stored cell.
        if (super.expanded == false && this.extraEntries != null) {
            for (int i = 0; i < this.extraEntries.size(); i++) {
                SettingCell comp = ((SettingCell) this.extraEntries.get(i));
                LabelOnlySetting page = (LabelOnlySetting) comp.setting;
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
        // Expansion is refused when the selection is a label row, which has no options.
        if (super.selectedSetting.value < this.itemSource.size()) {
            super.setExpanded(expanded);
        }
    }
    
    Setting getSetting(int resourceId) {
        // Indexes past the store map into extraEntries: with 5 settings, index 6 gives the second
        // label.
        if (resourceId < this.itemSource.size()) {
            return super.getSetting(resourceId);
        }
        return ((SettingCell) this.extraEntries.get(resourceId - this.itemSource.size())).setting;
    }
}
