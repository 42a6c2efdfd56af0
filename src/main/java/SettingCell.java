/**
 * List cell for one Setting, added per store entry by SettingsListView.
 */
public class SettingCell extends ListCell {
    public Setting setting;

    public SettingCell(ListView grid, Setting state) {
        super(grid);
        this.setting = state;
    }
}
