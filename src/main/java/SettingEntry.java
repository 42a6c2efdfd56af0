/**
 * Store entry wrapping a SettingRef; SettingsListView casts store items to this and reads
 * item.config.
 */
public class SettingEntry extends ListEntry {

    private final SettingsStore owner;
    public SettingRef item;

    SettingEntry(SettingsStore list,SettingRef item) {
        this.owner = list;
		this.item = null;
        this.item = item;
    }
}
