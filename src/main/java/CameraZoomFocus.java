/*
 * Wraps a Player's optional zoom and focus controls. The constructor looks each control up by its
 * class name; on any Throwable it logs the error and leaves that control null. Every action
 * returns false when its control is missing or its call throws, and true only when the call
 * completed.
 */
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.amms.control.camera.ZoomControl;
import javax.microedition.media.Player;

public class CameraZoomFocus {

    public CameraZoomFocus(Player player) {
        zoomControl = null;
        focusControl = null;
        try {
            zoomControl = (ZoomControl) player.getControl("javax.microedition.amms.control.camera.ZoomControl");
        } catch (Throwable e) {
            System.out.println((new StringBuffer()).append("MyAMMS: ").append(e).toString());
        }
        try {
            focusControl = (FocusControl) player.getControl("javax.microedition.amms.control.camera.FocusControl");
        } catch (Throwable e) {
            System.out.println((new StringBuffer()).append("MyAMMS: ").append(e).toString());
        }
    }

    public boolean zoomIn() {
        if (zoomControl == null) {
            return false;
        }
        boolean done = false;
        try {
            // Any Throwable from the control is logged and turns into a false result rather than
            // being thrown.
            zoomControl.setDigitalZoom(-1001);
            done = true;
        } catch (Throwable e) {
            System.out.println((new StringBuffer()).append("MyAMMS.ZoomIn: ").append(e).toString());
        }
        return done;
    }

    public boolean zoomOut() {
        if (zoomControl == null) {
            return false;
        }
        boolean done = false;
        try {
            zoomControl.setDigitalZoom(-1002);
            done = true;
        } catch (Throwable e) {
            System.out.println((new StringBuffer()).append("MyAMMS.ZoomOut: ").append(e).toString());
        }
        return done;
    }

    public boolean autoFocus() {
        if (focusControl == null) {
            return false;
        }
        boolean done = false;
        // isAutoFocusSupported runs outside the try, so an exception from it reaches the caller.
        if (focusControl != null && focusControl.isAutoFocusSupported()) {
            try {
                focusControl.setFocus(-1000);
                done = true;

                try {
                    // The 100 ms pause after setting focus still counts as success if it is
                    // interrupted.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
            } catch (Throwable e) {
            }
        }
        return done;
    }

    private ZoomControl zoomControl;
    private FocusControl focusControl;
}
