/**
 * Mutable box for passing an Object back through a parameter; starts null.
 */
public class ObjectHolder
{

    public ObjectHolder()
    {
        value = null;
    }

    public Object value;
}
