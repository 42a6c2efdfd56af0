/*
 * Draws a DataMatrix at 12 pixels per module in the centre of a light 640x480 picture, saves it as
 * a temporary PNG and names it in the camera.picture property for the emulated camera. The test
 * then opens the camera screen, zooms in and out, presses fire and reads the newest history entry
 * back as ISO-8859-1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;

public class CameraScanTest {

    /** The camera looks at a picture of a DataMatrix; Fire snaps it, and the decoded text lands in the history. */
    @Test
    public void scansDataMatrixPictureWithCamera() throws Exception {
        String text = "Camera scan 42";
        BitMatrix m = new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0);
        BufferedImage photo = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(new Color(230, 230, 220));
        g.fillRect(0, 0, 640, 480);
        g.setColor(new Color(30, 30, 40));
        // Centring: a symbol 14 modules wide spans 168 pixels, so left = 320 - 84 = 236.
        int mod = 12, left = 320 - m.getWidth() * mod / 2, top = 240 - m.getHeight() * mod / 2;
        for (int r = 0; r < m.getHeight(); r++) {
            for (int c = 0; c < m.getWidth(); c++) {
                if (m.get(c, r)) {
                    g.fillRect(left + c * mod, top + r * mod, mod, mod);
                }
            }
        }
        File picture = File.createTempFile("datamatrix", ".png");
        // The file is removed only when the JVM exits, so it stays readable for the whole test.
        picture.deleteOnExit();
        ImageIO.write(photo, "png", picture);
        System.setProperty("camera.picture", picture.getPath());

        Emulator.start();
        Emulator.toMenu();
        Emulator.post(15031);
        CameraScanScreen scan = Emulator.await(CameraScanScreen.class);
        // Zooming and snapping wait until the screen reports it is playing.
        Emulator.waitUntil(() -> scan.state == scan.STATE_PLAY);
        // the camera's zoom, in and back out
        assertSame(ResultCode.SUCCESS, BarcodeScanner.instance.zoomIn());
        assertSame(ResultCode.SUCCESS, BarcodeScanner.instance.zoomOut());
        Emulator.key(-5);
        Emulator.await(ResultScreen.class);
        ByteSequence read = Emulator.controller().getHistory().getItem(0).key;
        // Item 0 is the newest entry, the one just scanned.
        assertEquals(text, new String(read.data, 0, read.length, "ISO-8859-1"));
    }
}
