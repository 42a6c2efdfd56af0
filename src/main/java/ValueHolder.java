public class ValueHolder {
	public IntPoint value = null;
}
