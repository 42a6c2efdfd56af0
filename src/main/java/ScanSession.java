// The camera scan behind CameraScanScreen: preview, zoom and snapshot through the Scanner, the grey image to the
// decoder, the decoded bytes to the Controller.
public class ScanSession implements ScannerListener, DecodeListener {
    Controller controller = null;
    CameraScanScreen screen = null;
    Scanner scanner = null;
    SymbolDecoder decoder = null;
    ImageBuffer image = null;

    public ScanSession(Controller controller) {
        this.controller = controller;
        scanner = BarcodeScanner.Create();
        scanner.SetListener(this);
        PointHolder max = new PointHolder();
        scanner.FillMaxSize(max);
        image = new ImageBuffer();
        image.pixels = new byte[max.value.x * max.value.y];
        scanner.SetCallback(image);
        decoder = ThreadedDecoder.create(3);
        decoder.setListener(this);
    }

    public void setScreen(CameraScanScreen screen) {
        this.screen = screen;
    }

    public ScannerStatus getMode() {
        ScannerStatusHolder holder = new ScannerStatusHolder();
        scanner.ReadStatus(holder);
        return holder.target;
    }

    public boolean isRunning() {
        return scanner != null;
    }

    // starts the camera preview; the backlight stays on while it runs
    public void resume() {
        BarCodeDecoder.getPreferences().setLight(true);
        // the preview fills the viewfinder frame, inside its border
        RectHolder frame = new RectHolder();
        Registry.getInstance().handleIndexedGeometry(45, frame);
        frame.bounds.translate(new IntPoint(2, 2));
        frame.bounds.grow(new IntPoint(-4, -4));
        scanner.SetSize(frame.bounds);
        scanner.Start();
    }

    public void hide() {
        scanner.Stop();
        BarCodeDecoder.getPreferences().setLight(false);
    }

    public void up() {
        scanner.isDecoding();
    }

    public void down() {
        scanner.isFinished();
    }

    // autofocus, then snapshot
    public void select() {
        scanner.checkReady();
    }

    public void finish() {
        scanner.checkReady();
    }

    public void onEvent(Scanner source, ScannerEvent event) {
        if (event == ScannerEvent.ACTIVE) {
            screen.onGameStart();
        } else if (event == ScannerEvent.READY) {
            screen.setState(false, screen.STATE_PAUSE);
        } else if (event == ScannerEvent.SNAPSHOT_DONE) {
            SnapshotHolder holder = new SnapshotHolder();
            if (scanner.GetSnapshotImage(holder) == ResultCode.SUCCESS) {
                screen.setPressedImage(holder.result);
            }
            decoder.start(image);
        } else {
            hide();
            screen.onBack();
        }
    }

    public void onDataReceived(SymbolDecoder src, int reason, Symbology mode, int flags, byte[] data, int len) {
        hide();
        if (reason == 2) {
            screen.onBack();
        } else {
            controller.showResult(new ByteSequence(data, len, mode, flags));
        }
    }
}
