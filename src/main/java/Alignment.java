/**
 * Enum-like set of shared Alignment instances, each holding an int value from 0 to 7. DEFAULT and
 * LEFT are the same object as START, so a reference comparison treats all three as equal.
 */
public class Alignment {
    public int value = 0;

    public static final Alignment START = new Alignment(0);
    public static final Alignment CENTER = new Alignment(1);
    public static final Alignment END = new Alignment(2);
    public static final Alignment TOP = new Alignment(3);
    public static final Alignment BOTTOM = new Alignment(4);
    public static final Alignment MIDDLE = new Alignment(5);
    public static final Alignment FILL = new Alignment(6);
    public static final Alignment STRETCH = new Alignment(7);
    public static final Alignment DEFAULT = START;
    public static final Alignment LEFT = START;

    Alignment(int value) {
        this.value = value;
    }
}
