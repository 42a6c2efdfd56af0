// Runs the locator on the owner's grey image and reports the decoded symbol (reason 0) or failure (2).
public class DecodeThread extends Thread {
    ThreadedDecoder owner;
    ThreadedDecoder handler;

    DecodeThread(ThreadedDecoder owner, ThreadedDecoder handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public void run() {
        // Stays 2 (failure) unless a symbol is found and stored. A thrown error also leaves it at
        // 2.
        int reason = 2;
        try {
            String text = null;
            // owner.flags holds the Symbology values to look for; DataMatrix is Symbology.MATRIX
            if ((this.owner.flags & Symbology.MATRIX.value) != 0) {
                text = new DataMatrixLocator().search(this.owner.image);
            }
            if (text != null) {
                // Each char is narrowed to its low 8 bits, so a character above 255 loses its high
                // byte.
                byte[] data = new byte[text.length()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) text.charAt(i);
                }
                // The three result fields are written under BarCodeDecoder.lock, so a reader
                // holding the same lock sees them as one set.
                synchronized (BarCodeDecoder.lock) {
                    this.owner.resultBytes = data;
                    this.owner.resultLength = data.length;
                    this.owner.resultMode = Symbology.MATRIX;
                }
                reason = 0;
            }
        } catch (Throwable t) {
            System.out.println("Decode failed: " + t.toString());
        }
        // The listener is notified on every path, including after an exception.
        this.handler.notifyListener(reason);
    }
}
