/**
 * Parsed SMS result with a number and a message; each is a new TextBuffer built from its source,
 * or an empty one when that source is null.
 */
public class SmsResult extends ParsedResult {

    public SmsResult(TextBuffer source, TextBuffer firstSource, TextBuffer secondSource) {
        super(ResultKind.SMS, source);
        number = new TextBuffer();
        message = new TextBuffer();
        if (firstSource != null) {
            number = new TextBuffer(firstSource);
        }
        if (secondSource != null) {
            message = new TextBuffer(secondSource);
        }
    }

    public TextBuffer number;
    public TextBuffer message;
}
