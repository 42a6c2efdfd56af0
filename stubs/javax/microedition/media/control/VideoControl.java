// Stands in for JSR-135 javax.microedition.media.control.VideoControl (MicroEmulator 2.0.4 has none): the members the MIDlet calls.
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * This declares only part of JSR-135 VideoControl: USE_GUI_PRIMITIVE, setDisplayFullScreen and
 * getDisplayX are absent.
 */
public interface VideoControl extends Control {
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    int getSourceWidth();

    int getSourceHeight();

    void setDisplaySize(int width, int height) throws MediaException;

    void setDisplayLocation(int x, int y);

    int getDisplayWidth();

    int getDisplayHeight();

    byte[] getSnapshot(String imageType) throws MediaException;

    void setVisible(boolean visible);
}
