// Background thread that calls the loader every 10 ms for as long as it
// reports more work.
final class LoaderThread extends Thread {

    private final Loader source;
    private final ResourceManager owner;

    LoaderThread(ResourceManager owner, Loader source) {
        this.owner = owner;
        this.source = source;
    }

    public void run() {
        int counter = AppUtil.counter;
        try {
            while (this.source != null && this.source.load(ResourceManager.instance)) {
                sleep(10L);
                // The counter is read once at start. While it is zero, the loop runs until load
                // returns false; otherwise it stops after the first successful load.
                if (counter == 0) {
                    continue;
                }
                // Any throwable from load or sleep ends the thread without a report.
                break;
            }
        } catch (Throwable ignored) {
        }
    }

}
