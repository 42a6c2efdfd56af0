/*
 * Callback that is handed the java.util.Timer whose tick it handles.
 */
import java.util.Timer;

public interface TickCallback {
    void onTimer(Timer timer);
}
