// Stands in for JSR-234 javax.microedition.amms.control.camera.ZoomControl: the member the MIDlet calls.
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

/**
 * Only setDigitalZoom declared.
 */
public interface ZoomControl extends Control {
    int setDigitalZoom(int level);
}
