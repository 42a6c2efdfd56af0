public class Alignment3
{

    Alignment3(int arg0)
    {
        value = arg0;
        code = arg0;
    }

    // 1..9 = top-left .. bottom-right (rows of three), 0 = none (drawn centred)
    public static final Alignment3 NONE = new Alignment3(0);
    public static final Alignment3 DEFAULT = NONE;
    public static final Alignment3 ALIGN_DEFAULT = NONE;
    public static final Alignment3 TOP_LEFT = new Alignment3(1);
    public static final Alignment3 FILL = TOP_LEFT;
    public static final Alignment3 TOP = new Alignment3(2);
    public static final Alignment3 LEFT = new Alignment3(4);
    public static final Alignment3 START = LEFT;
    public static final Alignment3 MIDDLE = LEFT;
    public static final Alignment3 STRETCH = LEFT;
    public static final Alignment3 LIST_CELL = LEFT;
    public static final Alignment3 CENTER = new Alignment3(5);
    public static final Alignment3 ALIGN_CENTER = CENTER;
    public static final Alignment3 ALIGN_END = CENTER;
    public static final Alignment3 ALTERNATE = CENTER;
    public static final Alignment3 LABEL = CENTER;
    public static final Alignment3 BUTTON = CENTER;
    public static final Alignment3 RIGHT = new Alignment3(6);
    public static final Alignment3 END = RIGHT;
    public static final Alignment3 BOTTOM = new Alignment3(8);
    public int value;
    public int code;

}
