public interface SizedImage {
	IntPoint getMatrix();

}
