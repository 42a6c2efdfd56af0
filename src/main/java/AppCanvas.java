/*
 * Full-screen canvas that routes paint, key, pointer and visibility events to the decoder's
 * controller, each under the shared BarCodeDecoder.lock so they never run at once with the hold
 * timer's callback. A pointer press starts a hold timer; if it fires before release or a real
 * drag, the controller gets a hold event at the press point. Once the controller accepts that
 * event, drags are dropped until release. Hide and show events are forwarded only while the camera
 * is not idle.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class AppCanvas extends Canvas
    implements PreviewHost, TimerListener {

    public AppCanvas(Display display) {
        graphics = null;
        this.display = null;
        cameraIdle = true;
        holdTimer = null;
        longPressFired = false;
        pressed = false;
        // Published before the timer is created so getInstance works for code reached from here
        // on.
        instance = this;
        this.display = display;
        setFullScreenMode(true);
        this.display.setCurrent(this);
        // The hold timer reports to onTimer; it is stopped only through cancelHold.
        holdTimer = PeriodicTimer.create(300, true, this);
        if (BarCodeDecoder.verbose) {
            Widget.instanceCount++;
        }
    }

    public void showDisplayable(Displayable displayable) {
        display.setCurrent(displayable);
    }

    public void restoreFullScreen() {
        setFullScreenMode(true);
        display.setCurrent(this);
    }

    public void paint(Graphics g) {
        synchronized (BarCodeDecoder.lock) {
            // The Graphics is held only while painting under the lock, so getGraphics returns it
            // to controller code called from paint and null at other times.
            graphics = g;
            if (BarCodeDecoder.getInstance().isStarted()) {
                Rect clip = new Rect();
                clip.x = g.getClipX();
                clip.y = g.getClipY();
                clip.width = g.getClipWidth();
                clip.height = g.getClipHeight();
                // The controller receives the clip rectangle, not the Graphics, and paints only
                // once the decoder has started.
                BarCodeDecoder.getController().paint(clip);
            }
            graphics = null;
        }
    }

    public void keyPressed(int keyCode) {
        synchronized (BarCodeDecoder.lock) {
            EventCode code = Registry.toEventCode(keyCode);
            BarCodeDecoder.getController().handleKey(code);
        }
    }

    public void keyRepeated(int keyCode) {
        synchronized (BarCodeDecoder.lock) {
            EventCode code = Registry.toEventCode(keyCode);
            BarCodeDecoder.getController().handleKey(code);
        }
    }

    protected void pointerPressed(int x, int y) {
        boolean verbose = BarCodeDecoder.verbose;
        synchronized (BarCodeDecoder.lock) {
            pressX = x;
            pressY = y;
            // Each press clears any earlier long-press state and restarts the hold timer before
            // the controller sees the press.
            longPressFired = false;
            holdTimer.start();
            pressed = true;
            BarCodeDecoder.getController().handlePointer(EventCode.CODE_2000, x, y);
        }
        if (Widget.instanceCount != 0) {
            BarCodeDecoder.verbose = !verbose;
        }
    }

    public void pointerReleased(int x, int y) {
        synchronized (BarCodeDecoder.lock) {
            cancelHold();
            longPressFired = false;
            BarCodeDecoder.getController().handlePointer(EventCode.CODE_2001, x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        synchronized (BarCodeDecoder.lock) {
            // After an accepted long press, every drag is ignored until pointerReleased clears the
            // flag.
            if (!longPressFired) {
                if (pressed) {
                    // ignore small movements until the pointer leaves the press area
                    int threshold = 10;
                    int dx = x - pressX;
                    if (dx < 0) {
                        dx = -dx;
                    }
                    int dy = y - pressY;
                    if (dy < 0) {
                        dy = -dy;
                    }
                    // Movement under 10 pixels on both axes is swallowed. From a press at
                    // (100,100), a drag to (108,95) gives dx 8, dy 5 and is dropped; a drag to
                    // (112,100) gives dx 12, cancels the hold and is sent.
                    if (dx < threshold && dy < threshold) {
                        return;
                    }
                    // Clearing pressed here means later drags skip the threshold check and go
                    // straight to the controller.
                    cancelHold();
                }
                BarCodeDecoder.getController().handlePointer(EventCode.CODE_2003, x, y);
            }
        }
    }

    public void hideNotify() {
        synchronized (BarCodeDecoder.lock) {
            // cameraIdle starts true, so these events reach the controller only after
            // setCameraIdle(false).
            if (!cameraIdle) {
                cancelHold();
                BarCodeDecoder.getController().handleKey(EventCode.CODE_3001);
            }
        }
    }

    public void showNotify() {
        synchronized (BarCodeDecoder.lock) {
            if (!cameraIdle) {
                cancelHold();
                BarCodeDecoder.getController().handleKey(EventCode.CODE_3000);
            }
        }
    }

    public void setCameraIdle(boolean enabled) {
        this.cameraIdle = enabled;
    }

    public static AppCanvas getInstance() {
        return instance;
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public void onTimer(AppTimer timer) {
        // Checked before taking the lock, so callbacks from any other timer do nothing.
        if (timer == holdTimer) {
            synchronized (BarCodeDecoder.lock) {
                // The hold event uses the press position, not the latest pointer position, and
                // counts as a long press only when the controller returns true.
                if (BarCodeDecoder.getController().handlePointer(EventCode.CODE_2002, pressX, pressY)) {
                    longPressFired = true;
                }
            }
        }
    }

    public void cancelHold() {
        // Null-safe so it works before the timer exists; it also ends the drag threshold window.
        if (holdTimer != null) {
            holdTimer.stop();
        }
        pressed = false;
    }

    static AppCanvas instance = null;
    Graphics graphics;
    Display display;
    boolean cameraIdle;
    public static String lastText = "";
    public static String lastResult = "";
    AppTimer holdTimer;
    int pressX;
    int pressY;
    boolean longPressFired;
    boolean pressed;

}
