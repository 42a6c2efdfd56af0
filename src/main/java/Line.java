public class Line extends Config2 {
    public TextBuffer text;

    private final SubItemList owner;

    public Line(SubItemList owner, TextBuffer text) {
        this.owner = owner;
        this.text = text;
    }
}
