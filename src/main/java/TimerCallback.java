import java.util.Timer;
import java.util.TimerTask;

public class TimerCallback extends TimerTask {

    public TimerCallback(Timer timer, Callback callback) {
        this.callback = callback;
        this.timer = timer;
    }

    public void run() {
        if (callback != null) {
            callback.onTimer(timer);
        }
    }

    private Callback callback;
    private Timer timer;
}
