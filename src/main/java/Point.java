/**
 * 2D point with integer coordinates
 */
public class Point {
  public int x = 0;
  public int y = 0;

  public Point() {
  }

  public Point(Point other) {
    this.copyFrom(other);
  }

  /**
   * Sets both coordinates from other, which must be non-null; no reference to other is kept.
   */
  public void copyFrom(Point other) {
    this.x = other.x;
    this.y = other.y;
  }

  public Point(int xVal, int yVal) {
    this.x = xVal;
    this.y = yVal;
  }
}
