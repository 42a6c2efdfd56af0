public class Alignment2
{

    Alignment2(int arg0)
    {
        value = 0;
        value = arg0;
    }

    public static final Alignment2 LEFT = new Alignment2(0);
    public static final Alignment2 CENTER = new Alignment2(1);
    public static final Alignment2 RIGHT = new Alignment2(2);
    public static final Alignment2 DEFAULT = CENTER;
    public int value;

}
