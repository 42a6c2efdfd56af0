// Screen that draws a set of images and a progress overlay, and sends
// command 15027 when its timer expires.

public class SplashScreen extends BaseScreen implements TimerListener {

    AppTimer autoScrollTimer = null;

    SizedImage backgroundImage = null;
    SizedImage headerImage = null;
    SizedImage extraImage = null;
    ProgressBar progressOverlay = null;

    /**
     * The timer is one-shot (repeat false) and reports back to this screen; it is only started in
     * layout.
     */
    public SplashScreen(int scrollIntervalMs) {
        this.autoScrollTimer = PeriodicTimer.create(scrollIntervalMs, false, this);
    }

    // Loads the images, starts the timer and sets up the progress overlay.
    public void layout() {
        // The base layout runs first so controller and renderer state are ready before resources
        // are read.
        super.layout();

        this.backgroundImage = this.controller.getResources().getImage(1);

        this.headerImage = this.controller.getResources().getImage(2);

        // Each layout restarts the countdown; start also cancels any earlier run.
        if (this.autoScrollTimer != null) {
            this.autoScrollTimer.start();
        }

        this.extraImage = this.controller.getResources().getImage(3);

        this.progressOverlay = new ProgressBar();

        RectHolder rh = new RectHolder();
        // Registry entry 14 gives the overlay rectangle.
        Registry.getInstance().readRect(14, rh);
        this.progressOverlay.setBounds(rh.bounds);
        this.progressOverlay.setAlign(Placement.START);

        this.progressOverlay.setFillColor(Colors.LIGHT_BLUE);

        if (this.renderer != null) {
            this.renderer.repaintAll();
        }
    }

    /**
     * Needs layout to have created the overlay. It repaints with repaintAllNow instead of
     * repaintAll, as layout uses.
     */
    public void showProgress(int progress, int max) {
        this.progressOverlay.setProgress(progress, max);
        if (this.renderer != null) {
            this.renderer.repaintAllNow();
        }
    }

    // Stops the timer before the screen is reset.
    public void reset() {
        // Stopping first keeps an expired timer from sending its command after the screen has been
        // reset.
        if (this.autoScrollTimer != null) {
            this.autoScrollTimer.stop();
        }
        super.reset();
    }

    public void onTimer(AppTimer source) {
        // When this screen's own timer expires, command 15027 is sent; the base handler then runs
        // only when BaseScreen.showBorders is non-zero.
        if (source == this.autoScrollTimer) {
            this.sendCommand(15027);

            if (BaseScreen.showBorders == 0) {
                return;
            }
        }
        super.onTimer(source);
    }

    public void draw(Rect viewRect) {
        if (this.renderer == null) return;

        RectHolder fullBounds = new RectHolder();
        Registry.getInstance().readScreenBounds(fullBounds);

        this.renderer.beginPaint();

        // The background is centred in the viewport, while the later images use the full screen
        // bounds.
        this.renderer.drawImage(backgroundImage, this.viewport, Placement.CENTER);

        // The other images use the full bounds with the top taken from registry entries 12 and 13.
        IntHolder top = new IntHolder();
        Registry.getInstance().readInt(0x0C, top);
        fullBounds.bounds.y = top.value;
        this.renderer.drawImage(headerImage, fullBounds.bounds, Placement.TOP_LEFT);

        if (this.extraImage != null) {
            Registry.getInstance().readInt(0x0D, top);
            fullBounds.bounds.y = top.value;
            this.renderer.drawImage(extraImage, fullBounds.bounds, Placement.TOP_LEFT);
        }

        if (this.progressOverlay != null) {
            this.progressOverlay.draw(this.renderer);
        }

        // Closes the beginPaint above; every draw path past the renderer check reaches it.
        this.renderer.endPaint();
    }
}
