/**
 * Product result: source becomes the PRODUCT label, and number is a new buffer built from
 * payloadSource, or empty when that is null.
 */
public class ProductResult extends ParsedResult {

    public ProductResult(TextBuffer source, TextBuffer payloadSource) {
        super(ResultKind.PRODUCT, source);
        number = new TextBuffer();
        if (payloadSource != null) {
            number = new TextBuffer(payloadSource);
        }
    }

    public TextBuffer number;
}
