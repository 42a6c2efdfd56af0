public class Element
{

    public Element(ContactSchema type)
    {
        m_Type = ContactSchema.NONE;
        m_Contents = new TextBuffer();
        m_Type = type;
    }

    public Element(ContactSchema type, TextBuffer text)
    {
        m_Type = ContactSchema.NONE;
        m_Contents = new TextBuffer();
        m_Type = type;
        if(text != null)
            m_Contents = new TextBuffer(text);
    }

    public ContactSchema getType()
    {
        return m_Type;
    }

    protected ContactSchema m_Type;
    public TextBuffer m_Contents;
    public static int instanceCount = 0;

}
