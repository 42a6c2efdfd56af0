/*
 * Decodes an encoded image byte array into an lcdui Image on its own thread, stores it on the
 * scanner, and writes a half-size 8-bit gray copy into the scanner's imageBuffer. The scanner's
 * listener then gets SNAPSHOT_DONE, or SNAPSHOT_FAILED if anything throws, in both cases while
 * BarCodeDecoder.lock is held. Clearing scanner.active stops the conversion early, but the buffer
 * size fields and SNAPSHOT_DONE still follow.
 */
import javax.microedition.lcdui.Image;

final class SnapshotToGrayThread extends Thread
{
    private final byte[] data;
    private final BarcodeScanner eventSource;
    
    private final BarcodeScanner scanner;

    SnapshotToGrayThread(BarcodeScanner sink,
                     byte[] data,
                     BarcodeScanner target) {
        this.scanner = sink;
        this.data = data;
        this.eventSource = target;
    }
    
    public void run() {
        int b = AppUtil.counter;
        
        try
        {
            this.scanner.snapshot = Image.createImage(data, 0, data.length);

            int h = this.scanner.snapshot.getHeight();
            int w = this.scanner.snapshot.getWidth();
            
            System.out.println(new StringBuffer().append("image size is ").append(w).append("x").append(h).toString());
            int q = 2;
            
            int[] d = new int[w];
            
            if(q > 1) System.out.println(new StringBuffer().append("resizing picture using factor ").append(q).toString());
            // Downscale by the factor and store the green channel bottom-up
            int y = 0; 
            // Only every q-th row and column is sampled, with no averaging, and a trailing row or
            // column past the last full multiple of q is dropped.
            while(y < (h / q) * q && this.scanner.active)
            {
                this.scanner.snapshot.getRGB(d, 0, w, 0, y, w, 1);

                // Rows are written bottom-up with a stride rounded up to a multiple of 4: for w
                // 642, h 480 and q 2 the stride is 324, and source row 0 lands at offset 239 × 324
                // = 77436.
                int p = (h / q - 1 - y / q) * ((w / q + 3) & ~3);
                int x = 0; 
                while(x < (w / q) * q && this.scanner.active)
                {
                    int gray = d[x];
                    // Keeps green bits 8 to 15 and shifts by 9, halving green to a gray level from
                    // 0 to 127; 0xFF00 gives 127.
                    gray = (gray & 0xff00) >> 9;

                    this.scanner.imageBuffer.pixels[p] = (byte)gray;

                    x += q;
                    p++;
                    if (b != 0) break;
                }
                y += q;
                if (b != 0) break;
            }
            this.scanner.imageBuffer.width = w / q;
            this.scanner.imageBuffer.height = h / q;
            this.scanner.imageBuffer.bitsPerPixel = 8L;
            this.scanner.imageBuffer.type = ImageType.GRAY;
            
            synchronized (BarCodeDecoder.lock) {
                if (this.scanner.listener != null) {
                    this.scanner.listener.onEvent(eventSource, ScannerEvent.SNAPSHOT_DONE);
                }
            }
        }
        catch(Throwable rt)
        {
            System.out.println(new StringBuffer().append("CAbsCameraData.OnCameraSnapshot1: ").append(rt.toString()).toString());
            synchronized (BarCodeDecoder.lock) {
                if(this.scanner.listener != null) 
                    this.scanner.listener.onEvent(eventSource, ScannerEvent.SNAPSHOT_FAILED);
            }
        }
    }
}
