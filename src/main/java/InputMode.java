// Input mode of the device: NONE = keypad, DISABLED = touch screen.
public class InputMode {
    public static final InputMode KEYPAD = new InputMode();
    public static final InputMode TOUCH = new InputMode();
}
