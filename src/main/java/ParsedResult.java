public class ParsedResult
{

    public ParsedResult(ResultKind type)
    {
        m_Type = ResultKind.NONE;
        m_Contents = new TextBuffer();
        m_Type = type;
    }

    public ParsedResult(ResultKind type, TextBuffer text)
    {
        m_Type = ResultKind.NONE;
        m_Contents = new TextBuffer();
        m_Type = type;
        if(text != null)
            m_Contents = new TextBuffer(text);
    }

    public ResultKind getType()
    {
        return m_Type;
    }

    protected ResultKind m_Type;
    public TextBuffer m_Contents;
    public static int instanceCount = 0;

}
