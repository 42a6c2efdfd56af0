// Stands in for a phone camera, the Player behind Manager.createPlayer("capture://..."): its VideoControl paints the picture
// file named by the system property camera.picture on the canvas and returns that picture from getSnapshot; the digital zoom
// (ZoomControl) shows and snaps the centre of the picture; autofocus (FocusControl) is done at once.
package javax.microedition.media;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.amms.control.camera.ZoomControl;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VideoControl;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

class CapturePlayer implements Player, VideoControl, ZoomControl, FocusControl, InvocationHandler {
    static final String PICTURE_PROPERTY = "camera.picture";
    private static final int[] ZOOM_LEVELS = {100, 200, 300, 400};
    private static final int NEXT = -1001, PREVIOUS = -1002;

    private final byte[] picture;
    private final BufferedImage source;
    private final Vector listeners = new Vector();
    private int state = UNREALIZED;
    private int zoom = 0;
    private Canvas canvas;
    private int x, y, width, height;
    private boolean visible;
    private Image frame;
    private MIDletAccess access;
    private DisplayAccess display;
    private DisplayAccess hook;

    CapturePlayer(String path) throws IOException, MediaException {
        if (path == null || path.length() == 0) {
            throw new MediaException("no camera: start with -D" + PICTURE_PROPERTY + "=<png or jpeg file>");
        }
        picture = Files.readAllBytes(new File(path).toPath());
        source = ImageIO.read(new ByteArrayInputStream(picture));
        if (source == null) {
            throw new MediaException("not a picture: " + path);
        }
        width = source.getWidth();
        height = source.getHeight();
    }

    // Player

    public void realize() throws MediaException {
        if (state == CLOSED) {
            throw new IllegalStateException();
        }
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() throws MediaException {
        prefetch();
        if (state == PREFETCHED) {
            state = STARTED;
            notifyListeners(PlayerListener.STARTED, new Long(0));
        }
    }

    /**
     * Stopping a closed player does nothing here, whereas JSR-135 throws IllegalStateException in
     * the CLOSED state.
     */
    public void stop() throws MediaException {
        if (state == STARTED) {
            state = PREFETCHED;
            notifyListeners(PlayerListener.STOPPED, new Long(0));
        }
    }

    /**
     * On a closed player this returns quietly, whereas JSR-135 deallocate throws
     * IllegalStateException.
     */
    public void deallocate() {
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public void close() {
        if (state == CLOSED) {
            return;
        }
        setVisible(false);
        synchronized (this) {
            if (access != null && access.getDisplayAccess() == hook) {
                access.setDisplayAccess(display);
            }
            access = null;
        }
        state = CLOSED;
        MIDletBridge.removeMediaPlayer(this);
        notifyListeners(PlayerListener.CLOSED, null);
    }

    /**
     * The argument is ignored and 0 comes back in every state, whereas JSR-135 throws
     * IllegalStateException for an unrealized or closed player.
     */
    public long setMediaTime(long now) throws MediaException {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "video/raw";
    }

    /**
     * The count is dropped without checks, whereas JSR-135 throws IllegalArgumentException for 0
     * and IllegalStateException when started or closed.
     */
    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    private void notifyListeners(String event, Object data) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
        }
    }

    /**
     * This method and getControl hand out controls in any state, unlike JSR-135, which throws
     * IllegalStateException while the player is unrealized or closed.
     */
    public Control[] getControls() {
        return new Control[] {this};
    }

    // as JSR-135 has it, a name without a package is one in javax.microedition.media.control
    public Control getControl(String type) {
        String name = type.indexOf('.') < 0 ? "javax.microedition.media.control." + type : type;
        if (name.equals(VideoControl.class.getName()) || name.equals(ZoomControl.class.getName())
                || name.equals(FocusControl.class.getName())) {
            return this;
        }
        return null;
    }

    // VideoControl: the preview is painted over the canvas after the MIDlet's own paint

    public Object initDisplayMode(int mode, Object arg) {
        if (mode != USE_DIRECT_VIDEO || !(arg instanceof Canvas)) {
            throw new IllegalArgumentException("only USE_DIRECT_VIDEO on a Canvas");
        }
        synchronized (this) {
            canvas = (Canvas) arg;
            try {
                access = MIDletBridge.getMIDletAccess();
                display = access.getDisplayAccess();
                if (display != null) {
                    hook = (DisplayAccess) Proxy.newProxyInstance(DisplayAccess.class.getClassLoader(), new Class[] {DisplayAccess.class}, this);
                    access.setDisplayAccess(hook);
                }
            } catch (Throwable e) {
                access = null;
            }
        }
        return null;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (!method.getName().equals("paint")) {
            try {
                return method.invoke(display, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        Graphics g = (Graphics) args[0];
        int tx = g.getTranslateX(), ty = g.getTranslateY();
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        display.paint(g);
        g.translate(tx - g.getTranslateX(), ty - g.getTranslateY());
        g.setClip(cx, cy, cw, ch);
        paintPreview(g);
        return null;
    }

    private synchronized void paintPreview(Graphics g) {
        if (!visible || width <= 0 || height <= 0 || display.getCurrent() != canvas) {
            return;
        }
        if (frame == null) {
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = scaled.createGraphics();
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.drawImage(view(), 0, 0, width, height, null);
            g2.dispose();
            frame = Image.createRGBImage(scaled.getRGB(0, 0, width, height, null, 0, width), width, height, false);
        }
        g.drawImage(frame, x, y, Graphics.TOP | Graphics.LEFT);
    }

    // what the camera sees at the current zoom: the centre of the picture
    private BufferedImage view() {
        int w = source.getWidth() * 100 / ZOOM_LEVELS[zoom];
        int h = source.getHeight() * 100 / ZOOM_LEVELS[zoom];
        return source.getSubimage((source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
    }

    private void repaint() {
        if (canvas != null) {
            canvas.repaint();
        }
    }

    public int getSourceWidth() {
        return source.getWidth();
    }

    public int getSourceHeight() {
        return source.getHeight();
    }

    public void setDisplaySize(int width, int height) throws MediaException {
        synchronized (this) {
            this.width = width;
            this.height = height;
            frame = null;
        }
        repaint();
    }

    public void setDisplayLocation(int x, int y) {
        synchronized (this) {
            this.x = x;
            this.y = y;
        }
        repaint();
    }

    public int getDisplayWidth() {
        return width;
    }

    public int getDisplayHeight() {
        return height;
    }

    // a VGA camera: snapshots are at most 640 pixels on the long side and 480 on the short one
    public synchronized byte[] getSnapshot(String imageType) throws MediaException {
        // imageType is ignored, so the result is either the file's own bytes or a PNG, whereas
        // JSR-135 encodes in the requested format or throws MediaException for a format it lacks.
        BufferedImage view = view();
        int scale = Math.max(Math.max(view.getWidth(), view.getHeight()) * 1000 / 640,
                Math.min(view.getWidth(), view.getHeight()) * 1000 / 480);
        if (zoom == 0 && scale <= 1000) {
            return picture;
        }
        try {
            if (scale > 1000) {
                BufferedImage small = new BufferedImage(view.getWidth() * 1000 / scale, view.getHeight() * 1000 / scale,
                        BufferedImage.TYPE_INT_RGB);
                Graphics2D g2 = small.createGraphics();
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2.drawImage(view, 0, 0, small.getWidth(), small.getHeight(), null);
                g2.dispose();
                view = small;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(view, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
    }

    public void setVisible(boolean visible) {
        synchronized (this) {
            this.visible = visible;
        }
        repaint();
    }

    // ZoomControl: NEXT / PREVIOUS step through 1x..4x, or a level from ZOOM_LEVELS

    public int setDigitalZoom(int level) {
        synchronized (this) {
            if (level == NEXT) {
                zoom = Math.min(zoom + 1, ZOOM_LEVELS.length - 1);
            } else if (level == PREVIOUS) {
                zoom = Math.max(zoom - 1, 0);
            } else {
                int i = ZOOM_LEVELS.length - 1;
                while (i >= 0 && ZOOM_LEVELS[i] != level) {
                    i--;
                }
                if (i < 0) {
                    throw new IllegalArgumentException("zoom " + level);
                }
                zoom = i;
            }
            frame = null;
        }
        repaint();
        return ZOOM_LEVELS[zoom];
    }

    // FocusControl: the picture is always sharp, so autofocus is done at once

    public int setFocus(int distance) throws MediaException {
        return distance;
    }

    public boolean isAutoFocusSupported() {
        return true;
    }
}
