public class ElementFactory {
    /**
     * Parses a stored code with every kind allowed; what no kind matches
     * is shown as plain text.
     */
    public static Element fromSequence(ByteSequence sequence) {
        Element element = new ResultParser(-1, -1).parse(sequence);
        if (element == null) {
            TextBuffer text = new TextBuffer();
            text.setFromUtf8(sequence.getData(), sequence.getLength());
            element = new PointsElement(text);
        }
        return element;
    }
}
