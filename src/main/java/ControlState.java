/**
 * One shared, mutable int, static for the whole program, starting at 0.
 */
public class ControlState {
    public static int flag = 0;
}
