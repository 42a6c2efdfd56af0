/**
 * Mutable integer x and y pair; the no-argument constructor zeroes both.
 */
public class GridPoint {
    public int x;
    public int y;

    public GridPoint() {
        x = y = 0;
    }

    public GridPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
