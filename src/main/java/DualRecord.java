public class DualRecord extends Element {

    public DualRecord(TextBuffer source, TextBuffer firstSource, TextBuffer secondSource) {
        super(ContactSchema.DUAL, source);
        first = new TextBuffer();
        second = new TextBuffer();
        if (firstSource != null) {
            first = new TextBuffer(firstSource);
        }
        if (secondSource != null) {
            second = new TextBuffer(secondSource);
        }
    }

    public TextBuffer first;
    public TextBuffer second;
}
