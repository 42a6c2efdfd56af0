/**
 * Mutable rectangle stored as its four edges; width and height are derived by subtraction, so
 * swapped edges give negative sizes.
 */
public class EdgeRect {
    public int left, top, right, bottom;

    public EdgeRect() {
    }

    public EdgeRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }
}
