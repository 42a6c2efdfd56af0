/**
 * Image that reports its width and height as an IntPoint.
 */
public interface SizedImage {
	IntPoint getSize();

}
