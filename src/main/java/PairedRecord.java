public class PairedRecord extends Element {

    public PairedRecord(TextBuffer source, TextBuffer payloadSource) {
        super(ContactSchema.DIRECT_ALT, source);
        payload = new TextBuffer();
        if (payloadSource != null) {
            payload = new TextBuffer(payloadSource);
        }
    }

    public TextBuffer payload;
}
