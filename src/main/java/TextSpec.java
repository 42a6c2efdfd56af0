// Font request: style 1 is bold.
public class TextSpec {
    public int style = 0;

    public TextSpec(int style) {
        this.style = style;
    }
}
