// A setting in the settings store, by its index in SettingsStore.
public class SettingId {
    public int index = 0;

    /**
     * Indices 0 and 1 must match these settings' positions in SettingsStore.
     */
    public static final SettingId SOUND = new SettingId(0);
    public static final SettingId LINK_ACTION = new SettingId(1);

    SettingId(int index) {
        this.index = index;
    }
}
