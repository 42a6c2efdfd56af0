public interface RecordFile
{

    public abstract ResultCode createFromTime(long l);

    public abstract ResultCode createFromBytes(byte abyte0[], int i);

    public abstract ResultCode createFromData(IntHolder h);

    public abstract ResultCode createFromSource(BytesHolder source, int flags);

    public abstract ResultCode createDefault();
}
