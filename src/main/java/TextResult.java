/**
 * A TEXT-kind result; its text is built from points, or is empty when points is null.
 */
public class TextResult extends ParsedResult
{

    public TextResult(TextBuffer points)
    {
        super(ResultKind.TEXT);
        text = new TextBuffer();
        if(points != null)
            text = new TextBuffer(points);
    }

    public TextBuffer text;
}
