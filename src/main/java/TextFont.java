/**
 * Font metrics: line height and text width, each written into an IntHolder.
 */
public interface TextFont
{

    public abstract ResultCode getHeight(IntHolder h);

    public abstract ResultCode measureText(TextBuffer textbuffer, IntHolder h);
}
