public class ThreadedDecoder implements SymbolDecoder, TimerListener, Activatable {

    byte[] pending = null;
    int flags = 0;
    Symbology result = null;
    int resultLength = 0;
    DecodeListener listener = null;
    AppTimer worker = null;
    GrayImage reader = null;
    boolean running = false;
    Thread thread = null;

    public static SymbolDecoder create(int flags) {
        return new ThreadedDecoder(flags);
    }

    public ResultCode setListener(DecodeListener l) {
        this.listener = l;
        return ResultCode.SUCCESS;
    }

    ThreadedDecoder(int flags) {
        this.flags = 0;
        if ((flags & 1) != 0) {
            this.flags |= 1;
        }
        if ((flags & 2) != 0) {
            this.flags |= 2;
        }
        this.worker = PeriodicTimer.create(300, false, this);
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
            if (this.thread != null) {
                return true;
            }
        }
        boolean started = true;
        try {
            this.pending = null;
            this.result = null;
            this.resultLength = 0;
            this.reader = new GrayImage((int) image.width, (int) image.height, image.pixels);
            this.running = true;
            this.worker.start();
        } catch (Throwable t) {
            started = false;
        }
        return started;
    }

    public void onTimer(AppTimer timer) {
        try {
            ThreadedDecoder self = this;
            synchronized (BarCodeDecoder.lock) {
                this.thread = new DecodeThread(this, self);
                this.thread.start();
            }
        } catch (Throwable t) {
            this.notifyListener(2);
        }
    }

    void notifyListener(int reason) {
        synchronized (BarCodeDecoder.lock) {
            this.running = false;
            this.thread = null;
            try {
                if (this.listener != null) {
                    this.listener.onDataReceived(this, reason, this.result, this.resultLength,
                            this.pending, (this.pending != null) ? this.pending.length : 0);
                }
            } catch (Throwable t1) {
                System.out.println("Notify failed??!!! " + t1.toString());
                try {
                    if (this.listener != null) {
                        this.listener.onDataReceived(this, 2, this.result, this.resultLength,
                                this.pending, (this.pending != null) ? this.pending.length : 0);
                    }
                } catch (Throwable t2) {
                    System.out.println("Notify failed again??!!! " + t2.toString());
                }
            }
        }
    }
}
