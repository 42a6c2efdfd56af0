public class ScanResult {
    public int status = 0;

    ScanResult(int status) {
        this.status = status;
    }

    static final public ScanResult PLAYING = new ScanResult(1);
    static final public ScanResult FINISHED = new ScanResult(2);
}
