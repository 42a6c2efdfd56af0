public class ScrollMode
{

    ScrollMode(int arg0)
    {
        value = 0;
        value = arg0;
    }

    public static final ScrollMode LEFT = new ScrollMode(0);
    public static final ScrollMode CENTER = new ScrollMode(1);
    public static final ScrollMode RIGHT = new ScrollMode(2);
    public static final ScrollMode DEFAULT = CENTER;
    public int value;

}
