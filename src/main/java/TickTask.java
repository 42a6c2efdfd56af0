/*
 * Adapts TimerTask to a callback, passing the owning Timer on each run and doing nothing when the
 * callback is null.
 */
import java.util.Timer;
import java.util.TimerTask;

public class TickTask extends TimerTask {

    public TickTask(Timer timer, TickCallback callback) {
        this.callback = callback;
        this.timer = timer;
    }

    public void run() {
        if (callback != null) {
            callback.onTimer(timer);
        }
    }

    private TickCallback callback;
    private Timer timer;
}
