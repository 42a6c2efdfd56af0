/**
 * Mutable colour of public red, green and blue ints, not range-checked; the default is all zero.
 */
public class RgbColor
{

    public RgbColor()
    {
        this(0, 0, 0);
    }

    public RgbColor(int r, int g, int b)
    {
        red = r;
        green = g;
        blue = b;
    }

    public int red;
    public int green;
    public int blue;

}
