// Input mode of the device: NONE = keypad, DISABLED = touch screen.
public class InputMode {
    public static final InputMode NONE = new InputMode();
    public static final InputMode DISABLED = new InputMode();
}
