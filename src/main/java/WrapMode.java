public class WrapMode
{

    WrapMode(int arg0)
    {
        value = 0;
        value = arg0;
    }

    public static final WrapMode STYLE_0 = new WrapMode(0);
    public static final WrapMode STYLE_1 = new WrapMode(1);
    public static final WrapMode STYLE_2 = new WrapMode(2);
    public static final WrapMode STYLE_3 = new WrapMode(3);
    public static final WrapMode PAGED = STYLE_2;
    public int value;

}
