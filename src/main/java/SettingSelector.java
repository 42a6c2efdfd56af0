/**
 * Mutable holder of an int type, 0 until set.
 */
public class SettingSelector {
    public int type = 0;
}
