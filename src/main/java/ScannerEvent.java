/**
 * Scanner events as shared constants compared by identity; ScanSession acts on ACTIVE,
 * SNAPSHOT_TAKEN and SNAPSHOT_DONE and ends the scan on any other.
 */
public class ScannerEvent {
    public int value = 0;

    ScannerEvent(int value) {
        this.value = value;
    }

    static final public ScannerEvent ACTIVE = new ScannerEvent(1);
    static final public ScannerEvent SNAPSHOT_TAKEN = new ScannerEvent(2);
    static final public ScannerEvent ERROR = new ScannerEvent(3);
    static final public ScannerEvent SNAPSHOT_DONE = new ScannerEvent(4);
    static final public ScannerEvent SNAPSHOT_FAILED = new ScannerEvent(5);
}
