// Input mode of the device: KEYPAD or TOUCH screen.
public class InputMode {
    /**
     * Distinct instances with no value, compared by reference.
     */
    public static final InputMode KEYPAD = new InputMode();
    public static final InputMode TOUCH = new InputMode();
}
