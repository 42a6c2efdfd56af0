/**
 * Output holder through which a call returns a TextBuffer. It starts null.
 */
public class TextHolder {
	public TextBuffer text = null;
}
