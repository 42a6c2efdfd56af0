/**
 * Out-parameter for Scanner.ReadStatus; status is null until filled.
 */
public class ScannerStatusHolder {
	public ScannerStatus status = null;
}
