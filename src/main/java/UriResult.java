/**
 * A URL-kind result whose title and url are built from the arguments, each left empty when its
 * argument is null; the superclass gets the title as passed.
 */
public class UriResult extends ParsedResult
{

    public UriResult(TextBuffer title, TextBuffer url)
    {
        super(ResultKind.URL, title);
        this.title = new TextBuffer();
        this.url = new TextBuffer();
        if(title != null)
            this.title = new TextBuffer(title);
        if(url != null)
            this.url = new TextBuffer(url);
    }

    public TextBuffer title;
    public TextBuffer url;
}
