/**
 * Callback a Scanner calls for each event; ScanSession implements it.
 */
public interface ScannerListener {
    void onEvent(Scanner scanner, ScannerEvent viewport);
}
