/**
 * Phone result: name becomes the PHONE label, and number is a new buffer built from path, or empty
 * when path is null.
 */
public class PhoneResult extends ParsedResult
{

    public PhoneResult(TextBuffer name, TextBuffer path)
    {
        super(ResultKind.PHONE, name);
        number = new TextBuffer();
        if(path != null)
            number = new TextBuffer(path);
    }

    public TextBuffer number;
}
