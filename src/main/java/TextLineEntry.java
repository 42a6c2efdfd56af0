/**
 * List entry holding one line of text for the PagedTextView that owns it.
 */
class TextLineEntry extends ListEntry
{

    TextLineEntry(PagedTextView parent, TextBuffer stringValue)
    {
        text = null;
        owner = parent;
        text = null;
        text = stringValue;
    }

    public TextBuffer text;
    private final PagedTextView owner;
}
