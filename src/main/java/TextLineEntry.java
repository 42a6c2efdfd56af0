class TextLineEntry extends ListEntry
{

    TextLineEntry(PagedTextView parent, TextBuffer stringValue)
    {
        m_String = null;
        owner = parent;
        m_String = null;
        m_String = stringValue;
    }

    public TextBuffer m_String;
    private final PagedTextView owner;
}
