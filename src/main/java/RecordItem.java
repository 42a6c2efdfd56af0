public class RecordItem {

    public RecordItem() {
        key = new ByteSequence();
        details = new FieldState();
    }

    public ByteSequence key;
    public FieldState details;
}
