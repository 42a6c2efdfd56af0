public class Layout
{

    public Layout()
    {
        this(0, 0, 0);
    }

    public Layout(int r, int g, int b)
    {
        red = r;
        green = g;
        blue = b;
    }

    public int red;
    public int green;
    public int blue;

}
