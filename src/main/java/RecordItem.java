/**
 * Holds a key byte sequence and its scan time, both created non-null.
 */
public class RecordItem {

    public RecordItem() {
        key = new ByteSequence();
        scanTime = new DateTime();
    }

    public ByteSequence key;
    public DateTime scanTime;
}
