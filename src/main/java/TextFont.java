public interface TextFont
{

    public abstract ResultCode getSize(IntHolder h);

    public abstract ResultCode measureText(TextBuffer textbuffer, IntHolder h);
}
