/**
 * Mutable integer rectangle given by its top-left corner, width and height. It can be built empty,
 * from four values, from another rectangle, or from a point and a size. translate moves the
 * corner, and grow changes only the size.
 */
public class Rect {
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;

    public Rect() {
    }

    public Rect(int cx, int cy, int cw, int ch) {
        this.x = cx;
        this.y = cy;
        this.width = cw;
        this.height = ch;
    }

    public Rect(Rect other) {
        this.copyFrom(other);
    }

    public void copyFrom(Rect other) {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
    }

    public Rect(Point origin, IntPoint size) {
        this.x = origin.x;
        this.y = origin.y;
        this.width = size.x;
        this.height = size.y;
    }

    public boolean contains(Point p) {
        // Every edge counts as inside, so with x 0 and width 10, a p.x of 10 passes.
        return p.x >= this.x
                && p.y >= this.y
                && p.x <= this.x + this.width
                && p.y <= this.y + this.height;
    }

    public boolean sameAs(Rect other) {
        return this.x == other.x && this.y == other.y
                && this.width == other.width && this.height == other.height;
    }

    public int getWidth() { return this.width; }
    public int getHeight() { return this.height; }
    /**
     * These getters build new objects, so changing a returned value leaves the rectangle
     * unchanged.
     */
    public IntPoint getSize() { return new IntPoint(this.width, this.height); }
    public Point getTopLeft() { return new Point(this.x, this.y); }
    public Point getBottomRight() { return new Point(this.x + this.width, this.y + this.height); }
    public Point getTopRight() { return new Point(this.x + this.width, this.y); }
    public Point getBottomLeft() { return new Point(this.x, this.y + this.height); }

    public void translate(IntPoint delta) {
        this.x += delta.x;
        this.y += delta.y;
    }

    public void grow(IntPoint delta) {
        // The corner stays fixed, and negative deltas shrink the rectangle.
        this.width += delta.x;
        this.height += delta.y;
    }
}
