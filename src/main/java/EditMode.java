/**
 * Integer-valued edit mode constants: DIAL_CHARS holds 0 and NUMERIC holds 1.
 */
public class EditMode
{

    EditMode(int arg0)
    {
        value = arg0;
    }

    public static final EditMode DIAL_CHARS = new EditMode(0);
    public static final EditMode NUMERIC = new EditMode(1);
    public int value;

}
