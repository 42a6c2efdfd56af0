/**
 * Scanner states as identity-compared constants, handed out through ScannerStatusHolder by
 * Scanner.ReadStatus.
 */
public class ScannerStatus {
    public int value = 0;

    ScannerStatus(int value) {
        this.value = value;
    }

    static final public ScannerStatus STATUS_OK = new ScannerStatus(0);
    static final public ScannerStatus ACTIVE = new ScannerStatus(1);
}
