public class ScannerStatusHolder {
	public ScannerStatus target = null;
}
