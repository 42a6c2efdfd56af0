public class Flag
{

    public Flag()
    {
        enabled = false;
    }

    public Flag(boolean value)
    {
        enabled = false;
        enabled = value;
    }

    public boolean enabled;
}
