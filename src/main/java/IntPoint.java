/**
 * Mutable integer x/y pair; copyFrom and the copying constructor overwrite both fields from
 * another point.
 */
public class IntPoint {

    public int x = 0;
    public int y = 0;

    public IntPoint() {
    }

    public IntPoint(IntPoint point) {
        copyFrom(point);
    }

    public void copyFrom(IntPoint point) {
        this.x = point.x;
        this.y = point.y;
    }

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
