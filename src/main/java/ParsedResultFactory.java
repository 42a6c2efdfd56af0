public class ParsedResultFactory {
    /**
     * Parses a stored code with every kind allowed; what no kind matches
     * is shown as plain text.
     */
    public static ParsedResult fromSequence(ByteSequence sequence) {
        // The arguments -1, -1 allow every kind. A null result falls back to the raw bytes read as
        // UTF-8 text.
        ParsedResult element = new ResultParser(-1, -1).parse(sequence);
        if (element == null) {
            TextBuffer text = new TextBuffer();
            text.appendUtf8(sequence.getData(), sequence.getLength());
            element = new TextResult(text);
        }
        return element;
    }
}
