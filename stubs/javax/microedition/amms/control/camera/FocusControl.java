// Stands in for JSR-234 javax.microedition.amms.control.camera.FocusControl: the members the MIDlet calls.
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * Only two JSR-234 members.
 */
public interface FocusControl extends Control {
    int setFocus(int distance) throws MediaException;

    boolean isAutoFocusSupported();
}
