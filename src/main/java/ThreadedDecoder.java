/**
 * Decodes symbols in a grayscale image on a background thread that is started after a timer delay.
 * start resets the results, builds the image and starts the timer; onTimer then launches a
 * DecodeThread. notifyListener clears the running state and the thread and reports the reason and
 * the result to the listener. running and decodeThread are read and changed under
 * BarCodeDecoder.lock.
 */
public class ThreadedDecoder implements SymbolDecoder, TimerListener, Activatable {

    byte[] resultBytes = null;
    int flags = 0;
    Symbology resultMode = null;
    int resultLength = 0;
    DecodeListener listener = null;
    AppTimer delayTimer = null;
    GrayImage image = null;
    boolean running = false;
    Thread decodeThread = null;

    public static SymbolDecoder create(int flags) {
        return new ThreadedDecoder(flags);
    }

    public ResultCode setListener(DecodeListener l) {
        this.listener = l;
        return ResultCode.SUCCESS;
    }

    ThreadedDecoder(int flags) {
        // Only bits 1 and 2 of the argument are kept, so flags 7 gives 3.
        this.flags = 0;
        if ((flags & 1) != 0) {
            this.flags |= 1;
        }
        if ((flags & 2) != 0) {
            this.flags |= 2;
        }
        // The timer is created once here, and each start call restarts it.
        this.delayTimer = PeriodicTimer.create(300, false, this);
    }

    public boolean isActive() {
        boolean r;
        synchronized (BarCodeDecoder.lock) {
            r = this.running;
        }
        return r;
    }

    public boolean start(ImageBuffer image) {
        synchronized (BarCodeDecoder.lock) {
            // A decode thread that is still set makes start return true without resetting
            // anything.
            if (this.decodeThread != null) {
                return true;
            }
        }
        boolean started = true;
        try {
            this.resultBytes = null;
            this.resultMode = null;
            this.resultLength = 0;
            this.image = new GrayImage((int) image.width, (int) image.height, image.pixels);
            this.running = true;
            this.delayTimer.start();
        } catch (Throwable t) {
            started = false;
        }
        return started;
    }

    public void onTimer(AppTimer timer) {
        try {
            ThreadedDecoder self = this;
            synchronized (BarCodeDecoder.lock) {
                this.decodeThread = new DecodeThread(this, self);
                this.decodeThread.start();
            }
        } catch (Throwable t) {
            // A failed thread launch is reported to the listener with reason 2.
            this.notifyListener(2);
        }
    }

    void notifyListener(int reason) {
        synchronized (BarCodeDecoder.lock) {
            // Both fields are cleared before the listener runs, so a start call made from inside
            // the callback is not refused.
            this.running = false;
            this.decodeThread = null;
            try {
                if (this.listener != null) {
                    this.listener.onDecoded(this, reason, this.resultMode, this.resultLength,
                            this.resultBytes, (this.resultBytes != null) ? this.resultBytes.length : 0);
                }
            } catch (Throwable t1) {
                System.out.println("Notify failed??!!! " + t1.toString());
                // If the listener throws, it is called once more with reason 2; a second failure
                // is only logged.
                try {
                    if (this.listener != null) {
                        this.listener.onDecoded(this, 2, this.resultMode, this.resultLength,
                                this.resultBytes, (this.resultBytes != null) ? this.resultBytes.length : 0);
                    }
                } catch (Throwable t2) {
                    System.out.println("Notify failed again??!!! " + t2.toString());
                }
            }
        }
    }
}
