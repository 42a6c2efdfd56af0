import org.microemu.app.Headless;

/**
 * Runs BarCodeDecoder in MicroEmulator without a window (record stores in memory), once per JVM,
 * and drives it the way the phone does: commands, keys and taps go in under the MIDlet's lock.
 */
public class Emulator {
    /**
     * Headless is launched at most once per JVM. start is synchronized so that concurrent callers
     * cannot launch it twice.
     */
    static boolean launched = false;

    /** Starts the MIDlet if needed and waits until its Controller has a screen. */
    public static synchronized Controller start() {
        if (!launched) {
            launched = true;
            Headless.main(new String[] {"--usesystemclassloader", "BarCodeDecoder"});
        }
        // Later calls wait as well, since the controller or its first screen may not exist yet.
        waitUntil(() -> controller() != null && controller().screen != null);
        return controller();
    }

    /** Brings the program to the main menu: the splash leaves on its own, other screens by Back (15000). */
    public static MenuScreen toMenu() {
        // The splash leaves by itself, so the method waits for it instead of posting Back.
        waitUntil(() -> !(screen() instanceof SplashScreen));
        if (!(screen() instanceof MenuScreen)) {
            post(15000);
        }
        return await(MenuScreen.class);
    }

    public static Controller controller() {
        return BarCodeDecoder.getController();
    }

    public static BaseScreen screen() {
        return controller().screen;
    }

    public static void post(int command) {
        // Commands go in under the MIDlet's lock, as they do on the phone.
        synchronized (BarCodeDecoder.lock) {
            controller().post(command);
        }
    }

    /** A MIDP key code, as AppCanvas receives it (softkeys -6/-7, fire -5, arrows -1..-4, '0'..'9'). */
    public static void key(int midpKey) {
        AppCanvas.getInstance().keyPressed(midpKey);
    }

    public static void tap(int x, int y) {
        // A tap is a press followed by a release at the same point.
        AppCanvas.getInstance().pointerPressed(x, y);
        AppCanvas.getInstance().pointerReleased(x, y);
    }

    /** Paints the current screen into an off-screen image of the canvas' size, as AppCanvas.paint does; returns it. */
    public static javax.microedition.lcdui.Image paint() {
        AppCanvas canvas = AppCanvas.getInstance();
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        return image;
    }

    /** Waits up to 10 s for the screen of the given class; returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseScreen> T await(Class<T> type) {
        waitUntil(() -> type.isInstance(screen()));
        return (T) screen();
    }

    public static void waitUntil(java.util.function.BooleanSupplier condition) {
        // A 10 s deadline, polled every 20 ms. The condition is tested before the deadline on
        // every pass.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screen is " + (controller() == null ? null : controller().screen));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the wait fails the test.
                throw new AssertionError(e);
            }
        }
    }
}
