/**
 * Base for a parsed code result, with a kind set at construction and a public label. The label
 * starts as an empty buffer and is replaced by a new buffer built from the given text when that
 * text is not null.
 */
public class ParsedResult
{

    public ParsedResult(ResultKind type)
    {
        m_Type = ResultKind.NONE;
        label = new TextBuffer();
        m_Type = type;
    }

    public ParsedResult(ResultKind type, TextBuffer text)
    {
        m_Type = ResultKind.NONE;
        label = new TextBuffer();
        m_Type = type;
        if(text != null)
            label = new TextBuffer(text);
    }

    public ResultKind getType()
    {
        return m_Type;
    }

    protected ResultKind m_Type;
    public TextBuffer label;
    public static int instanceCount = 0;

}
