public class InfoHolder {
	public Info target = null;
}
