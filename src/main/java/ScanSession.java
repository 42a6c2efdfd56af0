// The camera scan behind CameraScanScreen: preview, zoom and snapshot through the Scanner, the grey image to the
// decoder, the decoded bytes to the Controller.
public class ScanSession implements ScannerListener, DecodeListener {
    Controller controller = null;
    CameraScanScreen screen = null;
    Scanner scanner = null;
    SymbolDecoder decoder = null;
    /**
     * One byte per pixel of the largest frame the scanner reports, shared by scanner and decoder:
     * the scanner gets it in the constructor and the decoder gets it at SNAPSHOT_DONE.
     */
    ImageBuffer image = null;

    public ScanSession(Controller controller) {
        this.controller = controller;
        scanner = BarcodeScanner.Create();
        scanner.SetListener(this);
        PointHolder max = new PointHolder();
        scanner.FillMaxSize(max);
        image = new ImageBuffer();
        // Example: a 640 by 480 maximum gives 307200 bytes.
        image.pixels = new byte[max.value.x * max.value.y];
        scanner.SetImageBuffer(image);
        decoder = ThreadedDecoder.create(3);
        // The session listens to both scanner and decoder, so events from either come back here.
        decoder.setListener(this);
    }

    /**
     * Needs to be set before scanning starts: onEvent and the no-code path of onDecoded call the
     * screen.
     */
    public void setScreen(CameraScanScreen screen) {
        this.screen = screen;
    }

    public ScannerStatus getStatus() {
        ScannerStatusHolder holder = new ScannerStatusHolder();
        scanner.ReadStatus(holder);
        return holder.status;
    }

    public boolean hasScanner() {
        return scanner != null;
    }

    // starts the camera preview; the backlight stays on while it runs
    public void startPreview() {
        BarCodeDecoder.getDeviceInfo().keepBacklightOn(true);
        // the preview fills the viewfinder frame, inside its border
        RectHolder frame = new RectHolder();
        Registry.getInstance().readRect(45, frame);
        // A frame of 200 by 150 at (10, 10) becomes 196 by 146 at (12, 12), leaving 2 pixels on
        // each side.
        frame.bounds.translate(new IntPoint(2, 2));
        frame.bounds.grow(new IntPoint(-4, -4));
        scanner.SetPreviewBounds(frame.bounds);
        scanner.Start();
    }

    public void stopPreview() {
        // Stop first, then release the backlight held since startPreview.
        scanner.Stop();
        BarCodeDecoder.getDeviceInfo().keepBacklightOn(false);
    }

    public void zoomIn() {
        scanner.zoomIn();
    }

    public void zoomOut() {
        scanner.zoomOut();
    }

    // autofocus, then snapshot
    public void takeSnapshot() {
        scanner.takeSnapshot();
    }

    public void takeDelayedSnapshot() {
        scanner.takeSnapshot();
    }

    /**
     * Called by the Scanner: the screen moves to decoding at SNAPSHOT_TAKEN, and decoding of the
     * shared buffer starts at SNAPSHOT_DONE.
     */
    public void onEvent(Scanner source, ScannerEvent event) {
        if (event == ScannerEvent.ACTIVE) {
            screen.onPreviewStarted();
        } else if (event == ScannerEvent.SNAPSHOT_TAKEN) {
            screen.setState(false, screen.STATE_DECODING);
        } else if (event == ScannerEvent.SNAPSHOT_DONE) {
            SnapshotHolder holder = new SnapshotHolder();
            // The snapshot is shown only if it could be fetched; decoding starts either way.
            if (scanner.GetSnapshotImage(holder) == ResultCode.SUCCESS) {
                screen.showSnapshot(holder.image);
            }
            decoder.start(image);
        } else {
            stopPreview();
            screen.onNoCode();
        }
    }

    /**
     * Called by the decoder; the preview stops first whatever the outcome.
     */
    public void onDecoded(SymbolDecoder src, int reason, Symbology mode, int flags, byte[] data, int len) {
        stopPreview();
        // Reason 2 leads to the no-code screen; any other reason passes data, len, symbology and
        // flags to the controller as a ByteSequence.
        if (reason == 2) {
            screen.onNoCode();
        } else {
            controller.showResult(new ByteSequence(data, len, mode, flags));
        }
    }
}
