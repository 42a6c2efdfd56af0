// Input mode of the device: NONE = keypad, DISABLED = touch screen.
public class ModeFlag {
    public static final ModeFlag NONE = new ModeFlag();
    public static final ModeFlag DISABLED = new ModeFlag();
}
