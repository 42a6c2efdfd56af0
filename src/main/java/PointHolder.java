/**
 * Mutable holder for an IntPoint, starting null.
 */
public class PointHolder {
	public IntPoint value = null;
}
