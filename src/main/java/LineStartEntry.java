/**
 * List entry owned by a PagedTextView that records whether its line starts a new paragraph.
 */
class LineStartEntry extends ListEntry
{

    LineStartEntry(PagedTextView parent, boolean flag)
    {
        startsParagraph = false;
        owner = parent;
        startsParagraph = false;
        startsParagraph = flag;
    }

    public boolean startsParagraph;
    private final PagedTextView owner;
}
