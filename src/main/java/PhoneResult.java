public class PhoneResult extends ParsedResult
{

    public PhoneResult(TextBuffer name, TextBuffer path)
    {
        super(ResultKind.PATH, name);
        m_Path = new TextBuffer();
        if(path != null)
            m_Path = new TextBuffer(path);
    }

    public TextBuffer m_Path;
}
