public class BooleanHolder
{

    public BooleanHolder()
    {
        enabled = false;
    }

    public BooleanHolder(boolean value)
    {
        enabled = false;
        enabled = value;
    }

    public boolean enabled;
}
