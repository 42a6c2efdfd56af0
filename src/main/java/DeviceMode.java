// How results with a single action are handled: NORMAL shows the menu, COMPACT opens at once.
public class DeviceMode {
    public static final DeviceMode NORMAL = new DeviceMode();
    public static final DeviceMode COMPACT = new DeviceMode();
}
