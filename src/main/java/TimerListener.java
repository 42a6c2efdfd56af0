/**
 * Callback that receives the AppTimer that fired, so one listener can tell several timers apart,
 * as BaseScreen.onTimer does.
 */
public interface TimerListener {
    void onTimer(AppTimer timer);
}
