/*
 * Tests a DataMatrix reader end to end and in parts. Symbols come from ZXing's DataMatrixWriter.
 * photo renders a symbol supersampled and rotated, viaJpeg optionally adds compression, and grey
 * reduces the picture to the half-size, bottom-up 8-bit layout of the camera path. run hands that
 * buffer to a ThreadedDecoder and waits on a latch for the result. Other tests call
 * GrayImage.thresholdBits, PerspectiveMapper and DataMatrixDecoder directly, the decoder on a
 * module grid copied straight from the BitMatrix.
 */
import static org.junit.Assert.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.Test;

public class DataMatrixLocatorTest {

    /**
     * Width and height 0 leave the writer at one matrix cell per module, so getWidth is the module
     * count.
     */
    static BitMatrix encode(String text, boolean rect) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.DATA_MATRIX_SHAPE, rect ? SymbolShapeHint.FORCE_RECTANGLE : SymbolShapeHint.FORCE_SQUARE);
        return new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0, hints);
    }

    // A w x h photo (RGB) of the symbol, `size` pixels wide, turned by `deg` about the centre, 3x3 supersampled.
    static int[] photo(BitMatrix m, int w, int h, double size, double deg) {
        // mod is pixels per module; ca and sa turn each sample back into the symbol's frame.
        double mod = size / m.getWidth(), a = Math.toRadians(deg), ca = Math.cos(a), sa = Math.sin(a);
        int[] rgb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int dark = 0;
                for (int s = 0; s < 9; s++) {
                    // Nine sub-samples at thirds of a pixel, measured from the image centre; s = 5
                    // sits at (2/3, 1/3).
                    double dx = x + (s % 3) / 3.0 - w / 2.0, dy = y + (s / 3) / 3.0 - h / 2.0;
                    // Inverse rotation, then scaling to modules, shifted so the symbol's centre
                    // meets the image's; samples outside the symbol count as light.
                    int c = (int) Math.floor((ca * dx + sa * dy) / mod + m.getWidth() / 2.0);
                    int r = (int) Math.floor((-sa * dx + ca * dy) / mod + m.getHeight() / 2.0);
                    if (c >= 0 && r >= 0 && c < m.getWidth() && r < m.getHeight() && m.get(c, r)) {
                        dark++;
                    }
                }
                // Grey falls from 225 with no dark samples to 225 - 190 = 35 with all nine; four
                // dark samples give 225 - 760/9 = 225 - 84 = 141.
                int g = 225 - dark * 190 / 9;
                // Red is g + 10 and blue g - 10, a slight tint that keeps every channel within
                // 25..235.
                rgb[y * w + x] = 0xff000000 | (g + 10) << 16 | g << 8 | (g - 10);
            }
        }
        return rgb;
    }

    /**
     * A round trip through ImageIO's JPEG writer adds compression artefacts.
     */
    static int[] viaJpeg(int[] rgb, int w, int h) throws Exception {
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        bi.setRGB(0, 0, w, h, rgb, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(bi, "jpg", out);
        BufferedImage back = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        return back.getRGB(0, 0, w, h, null, 0, w);
    }

    // What SnapshotToGrayThread hands over: every second pixel, green/2, rows bottom-up, GrayImage's stride.
    static ImageBuffer grey(int[] rgb, int w, int h) {
        ImageBuffer cb = new ImageBuffer();
        // Rows are padded to a multiple of 4 bytes: w = 480 gives a pitch of 240, and w = 470
        // would give 236.
        int pitch = (w / 2 + 3) & ~3;
        cb.pixels = new byte[pitch * (h / 2)];
        for (int y = 0; y < h; y += 2) {
            // Photo row y lands in grey row (h - y - 1) / 2, so the buffer is bottom-up: with h =
            // 640, y = 0 goes to row 319.
            int p = ((h - y - 1) / 2) * pitch;
            for (int x = 0; x < w; x += 2) {
                // Shifting green by 9 instead of 8 halves it, so values run 0..127.
                cb.pixels[p++] = (byte) ((rgb[y * w + x] & 0xff00) >> 9);
            }
        }
        cb.width = w / 2;
        cb.height = h / 2;
        cb.bitsPerPixel = 8;
        cb.type = ImageType.GRAY;
        return cb;
    }

    /**
     * Returns the reason, the symbology and the text decoded as ISO-8859-1 from the one listener
     * call; if no call arrives within 20 s, the test fails.
     */
    static Object[] run(ImageBuffer cb) throws Exception {
        final Object[] got = new Object[3];
        final CountDownLatch done = new CountDownLatch(1);
        SymbolDecoder dec = ThreadedDecoder.create(2);
        dec.setListener(new DecodeListener() {
            public void onDecoded(SymbolDecoder src, int reason, Symbology mode, int flags, byte[] data, int len) {
                got[0] = Integer.valueOf(reason);
                got[1] = mode;
                // Null data stays null, so a failure is not mistaken for empty text.
                got[2] = data == null ? null : new String(data, 0, len, java.nio.charset.StandardCharsets.ISO_8859_1);
                done.countDown();
            }
        });
        assertTrue(dec.start(cb));
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return got;
    }

    /**
     * frac is the symbol's width as a share of the photo's width; success means reason 0, MATRIX
     * and the exact text.
     */
    static void check(String text, boolean rect, int w, int h, double frac, double deg, boolean jpeg) throws Exception {
        int[] rgb = photo(encode(text, rect), w, h, w * frac, deg);
        Object[] got = run(grey(jpeg ? viaJpeg(rgb, w, h) : rgb, w, h));
        assertEquals(text + " at " + deg, Integer.valueOf(0), got[0]);
        assertSame(Symbology.MATRIX, got[1]);
        assertEquals(text, got[2]);
    }

    @Test
    public void decodesSquareSymbolsUprightAndTurned() throws Exception {
        check("Hello, DataMatrix!", false, 480, 640, 0.5, 0, false);
        check("http://example.com/camera/phone", false, 480, 640, 0.75, 20, true);
        check("DM 90", false, 640, 480, 0.34, 90, true);
        check("The quick brown fox jumps over the lazy dog 0123456789", false, 480, 640, 0.6, -20, false);
        // 48x48 modules at a third of the width: about 1.7 grey pixels a module
        StringBuffer dense = new StringBuffer();
        for (int i = 0; i < 14; i++) {
            dense.append("Dense symbol ").append(i).append(' ');
        }
        check(dense.toString(), false, 480, 640, 1 / 3.0, 20, true);
    }

    @Test
    public void decodesRectangularSymbols() throws Exception {
        check("RECT 123", true, 480, 640, 0.5, 0, false);
        check("Rectangular DataMatrix", true, 480, 640, 0.75, 20, true);
        check("ABC1234567", true, 640, 480, 0.5, 90, false);
        // 48x16 modules over a third of the width: about 1.7 grey pixels a module
        check("A longer text for a big rectangular symbol, here it goes 0123456789", true, 480, 640, 1 / 3.0, 20, true);
    }

    @Test
    public void pictureWithoutSymbolFails() throws Exception {
        // A ramp with no symbol: green is 150 + (i mod 640) / 8, between 150 and 229.
        int[] rgb = new int[480 * 640];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = 0xff000000 | (150 + (i % 640) / 8) << 8;
        }
        Object[] got = run(grey(rgb, 480, 640));
        // A failed search ends with reason 2 and no data, where success gives 0.
        assertEquals(Integer.valueOf(2), got[0]);
        assertNull(got[2]);
    }

    @Test
    public void thresholdsRightEdgeColumnLikeItsCell() {
        // 9 pixels: one 8-pixel cell and a leftover column, all 100 against the cell's threshold of -100
        byte[] row = {100, 100, 100, 100, 100, 100, 100, 100, 100, 0, 0, 0};
        GrayImage.thresholdBits(new GridPoint(9, 1), row, 3, new GridPoint(1, 1), new byte[] {-100, 0, 0, 0});
        assertEquals(row[0], row[8]);
    }

    @Test
    public void mapsASpanOfZeroWidthToItsOneSample() {
        PerspectiveMapper identity = new PerspectiveMapper();
        identity.computeCoefficients();
        int[] xs = new int[1], ys = new int[1];
        identity.interpolateSpan(5, 5, 3, xs, ys, 0);
        // Outputs are 8.8 fixed point: 5 << 8 = 1280 and 3 << 8 = 768.
        assertEquals(5 << 8, xs[0]);
        assertEquals(3 << 8, ys[0]);
    }

    /**
     * Copies the BitMatrix into rows of chars 0 and 1, indexed [row][column], the form that
     * DataMatrixDecoder.decode takes.
     */
    static char[][] grid(BitMatrix m) {
        char[][] g = new char[m.getHeight()][m.getWidth()];
        for (int r = 0; r < g.length; r++) {
            for (int c = 0; c < g[r].length; c++) {
                g[r][c] = (char) (m.get(c, r) ? 1 : 0);
            }
        }
        return g;
    }

    @Test
    public void decodesEdifactX12AndBase256RunsEndingTheData() {
        for (String text : new String[] {"06tP&gAdaEDOM&E@SE9", "6XYGO*A>YU6M53NF", "\u00e9\u00ff\u00df"}) {
            BitMatrix m = encode(text, false);
            DataMatrixDecoder d = new DataMatrixDecoder();
            // decode returns 0 on success; the text is read afterwards through getResult.
            assertEquals(text, 0, d.decode(m.getWidth(), m.getHeight(), grid(m)));
            assertEquals(text, d.getResult());
        }
    }

    @Test
    public void decodesA144x144SymbolFullOfData() {
        // 3116 digits, two to a codeword, fill all 1558 data codewords of the 144x144 symbol
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < 3116; i++) {
            digits.append((char) ('0' + i % 10));
        }
        BitMatrix m = encode(digits.toString(), false);
        // 144x144 is the largest square DataMatrix size, so the digits filled the biggest symbol.
        assertEquals(144, m.getWidth());
        DataMatrixDecoder d = new DataMatrixDecoder();
        assertEquals(0, d.decode(m.getWidth(), m.getHeight(), grid(m)));
        assertEquals(digits.toString(), d.getResult());
    }

    @Test
    public void reedSolomonRepairsDamageWithinItsReach() {
        BitMatrix m = encode("Reed-Solomon check", false);
        DataMatrixDecoder d = new DataMatrixDecoder();
        char[][] g = grid(m);
        // a 3x3 blot spoils a few codewords of this 18x18 symbol (14 ECC codewords)
        for (int r = 5; r < 8; r++) {
            for (int c = 5; c < 8; c++) {
                g[r][c] ^= 1;
            }
        }
        assertEquals(0, d.decode(m.getWidth(), m.getHeight(), g));
        assertEquals("Reed-Solomon check", d.getResult());
        // Flips all inner modules of every odd row, far beyond the 7 codeword errors that 14 ECC
        // codewords can correct.
        for (int r = 1; r < m.getHeight() - 1; r += 2) {
            for (int c = 1; c < m.getWidth() - 1; c++) {
                g[r][c] ^= 1;
            }
        }
        // An uncorrectable symbol gives 16 rather than 0.
        assertEquals(16, d.decode(m.getWidth(), m.getHeight(), g));
    }
}
