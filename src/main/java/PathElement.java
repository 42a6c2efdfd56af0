public class PathElement extends Element
{

    public PathElement(TextBuffer name, TextBuffer path)
    {
        super(ContactSchema.PATH, name);
        m_Path = new TextBuffer();
        if(path != null)
            m_Path = new TextBuffer(path);
    }

    public TextBuffer m_Path;
}
