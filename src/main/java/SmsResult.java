public class SmsResult extends ParsedResult {

    public SmsResult(TextBuffer source, TextBuffer firstSource, TextBuffer secondSource) {
        super(ResultKind.DUAL, source);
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
