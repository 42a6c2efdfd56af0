class LineStartEntry extends ListEntry
{

    LineStartEntry(PagedTextView parent, boolean flag)
    {
        m_Enabled = false;
        owner = parent;
        m_Enabled = false;
        m_Enabled = flag;
    }

    public boolean m_Enabled;
    private final PagedTextView owner;
}
