/**
 * Wrapper that passes back one Rect through an argument; bounds starts null.
 */
public class RectHolder {

    public Rect bounds = null;

    public RectHolder() {
    }

}
