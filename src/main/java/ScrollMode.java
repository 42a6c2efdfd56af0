/**
 * Scroll modes as shared constants with an int value; DEFAULT is the LINE instance itself, so
 * identity tests treat them as one.
 */
public class ScrollMode
{

    ScrollMode(int arg0)
    {
        value = 0;
        value = arg0;
    }

    public static final ScrollMode NONE = new ScrollMode(0);
    public static final ScrollMode LINE = new ScrollMode(1);
    public static final ScrollMode PAGE = new ScrollMode(2);
    public static final ScrollMode DEFAULT = LINE;
    public int value;

}
