public class AltRecordBuffer extends RecordBuffer {
    public AltRecordBuffer(int capacity, int second, int third)
    {
        super (capacity, second, third);
    }
    public TextBuffer newStreamBuffer() {
        return RecordStoreFile.favouritesFile();
    }
}
