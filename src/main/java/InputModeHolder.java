/**
 * Mutable holder for an InputMode, starting as KEYPAD until a caller replaces it.
 */
public class InputModeHolder {
    public InputMode mode = InputMode.KEYPAD;
}
