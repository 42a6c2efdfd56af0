public interface Layouter
{

    public abstract ResultCode getSize(IntHolder h);

    public abstract ResultCode measureText(TextBuffer textbuffer, IntHolder h);
}
