/*
 * Adapts java.util.Timer to the AppTimer interface and reports ticks to a TimerListener every
 * period milliseconds, or once when repeat is false. start and startWithPeriod first stop the
 * current Timer and task, so an instance never drives two. The TickTask is built with the Timer
 * and this object as its callback. onTimer calls the listener while holding BarCodeDecoder.lock.
 */
import java.util.Timer;

public class PeriodicTimer implements AppTimer, TickCallback {

    Timer timer = null;
    TickTask task = null;
    int period = 0;
    boolean repeat = false;
    TimerListener listener = null;

    public static AppTimer create(int period, boolean repeat,
                                 TimerListener listener) {
        return new PeriodicTimer(period, repeat, listener);
    }

    PeriodicTimer(int period, boolean repeat,
                  TimerListener listener) {
        this.period = period;
        this.repeat = repeat;
        this.listener = listener;
    }

    // Called on each tick; a non-repeating timer stops itself before notifying the listener.
    public void onTimer(Timer source) {
        synchronized (BarCodeDecoder.lock) {
            if (!this.repeat) {
                // A one-shot timer stops before notifying, so the listener can call start again
                // without having it cancelled afterwards.
                this.stop();
            }
            if (this.listener != null) {
                this.listener.onTimer(this);
            }
        }
    }

    // Cancels any running timer and schedules a new one with the current period.
    public ResultCode start() {
        this.stop();
        this.timer = new Timer();
        this.task = new TickTask(this.timer, this);
        // The first tick comes one full period after scheduling, followed by one every period.
        this.timer.schedule(this.task,
                            (long) this.period,
                            (long) this.period);
        return ResultCode.SUCCESS;
    }

    // Same as start() but sets a new period first.
    public ResultCode startWithPeriod(int ms) {
        this.stop();
        this.period = ms;
        this.timer = new Timer();
        this.task = new TickTask(this.timer, this);
        this.timer.schedule(this.task, (long) this.period, (long) this.period);
        return ResultCode.SUCCESS;
    }

    public ResultCode stop() {
        if (this.timer != null) {
            // Cancelling the Timer discards its scheduled tasks and ends its thread. Clearing both
            // fields lets stop be called repeatedly with no effect.
            this.timer.cancel();
            this.timer = null;
        }
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
        return ResultCode.SUCCESS;
    }

}
