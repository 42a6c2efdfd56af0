public interface MatrixSource {
	IntPoint getMatrix();

}
