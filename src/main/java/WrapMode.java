/**
 * Wrap-mode constants holding the int values 0 to 3; PAGED is the same object as WRAP, so it
 * carries 2.
 */
public class WrapMode
{

    WrapMode(int arg0)
    {
        value = 0;
        value = arg0;
    }

    public static final WrapMode STYLE_0 = new WrapMode(0);
    public static final WrapMode SINGLE_LINE = new WrapMode(1);
    public static final WrapMode WRAP = new WrapMode(2);
    public static final WrapMode WRAP_NO_ORPHAN = new WrapMode(3);
    public static final WrapMode PAGED = WRAP;
    public int value;

}
