/*
 * Supplies a MIDP Image on request to whoever draws it.
 */
import javax.microedition.lcdui.Image;

public interface BitmapSource {
	Image getImage();

}
