public class Style
{

    Style(int arg0)
    {
        value = 0;
        value = arg0;
    }

    public static final Style STYLE_0 = new Style(0);
    public static final Style STYLE_1 = new Style(1);
    public static final Style STYLE_2 = new Style(2);
    public static final Style STYLE_3 = new Style(3);
    public static final Style PAGED = STYLE_2;
    public int value;

}
