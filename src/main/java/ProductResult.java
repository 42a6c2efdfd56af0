public class ProductResult extends ParsedResult {

    public ProductResult(TextBuffer source, TextBuffer payloadSource) {
        super(ResultKind.DIRECT_ALT, source);
        payload = new TextBuffer();
        if (payloadSource != null) {
            payload = new TextBuffer(payloadSource);
        }
    }

    public TextBuffer payload;
}
