// The value read for a setting.
public class SettingValue {
    /**
     * Allocated per instance, so value starts non-null.
     */
    public FixedPoint value = new FixedPoint();
}
