/**
 * Record file that writes and reads numbers and byte arrays, results read through holder objects,
 * with every call reporting a ResultCode.
 */
public interface RecordFile
{

    public abstract ResultCode writeNumber(long l);

    public abstract ResultCode writeBytes(byte abyte0[], int i);

    public abstract ResultCode readNumber(IntHolder h);

    public abstract ResultCode readBytes(BytesHolder source, int flags);

    public abstract ResultCode close();
}
