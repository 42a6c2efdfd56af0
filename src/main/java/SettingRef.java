/**
 * Reference to a Setting, carried by each SettingEntry.
 */
public class SettingRef {
    public Setting config;

    public SettingRef(Setting config) {
        this.config = config;
    }
}
