/**
 * Timer contract to start, start after a given delay, or stop, each returning a ResultCode.
 */
public interface AppTimer {
    ResultCode start();
    ResultCode startWithPeriod(int delay);
    ResultCode stop();
}
