public class RecordItem {

    public RecordItem() {
        key = new ByteSequence();
        details = new DateTime();
    }

    public ByteSequence key;
    public DateTime details;
}
