/**
 * Mutable box for passing a boolean back through a parameter; starts false.
 */
public class BooleanHolder
{

    public BooleanHolder()
    {
        value = false;
    }

    public BooleanHolder(boolean value)
    {
        this.value = false;
        this.value = value;
    }

    public boolean value;
}
