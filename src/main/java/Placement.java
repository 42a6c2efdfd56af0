/**
 * Shared placement instances numbered on a three-by-three grid; the constructor gives value and
 * code the same number. DEFAULT, START and END are the same instances as NONE, LEFT and RIGHT, so
 * identity checks treat each pair alike. Codes 3, 7 and 9 have no constant.
 */
public class Placement
{

    Placement(int arg0)
    {
        value = arg0;
        code = arg0;
    }

    // 1..9 = top-left .. bottom-right (rows of three), 0 = none (drawn centred)
    public static final Placement NONE = new Placement(0);
    public static final Placement DEFAULT = NONE;
    public static final Placement TOP_LEFT = new Placement(1);
    public static final Placement TOP = new Placement(2);
    public static final Placement LEFT = new Placement(4);
    public static final Placement START = LEFT;
    public static final Placement CENTER = new Placement(5);
    public static final Placement RIGHT = new Placement(6);
    public static final Placement END = RIGHT;
    public static final Placement BOTTOM = new Placement(8);
    public int value;
    public int code;

}
