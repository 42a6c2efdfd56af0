import java.util.Timer;

public interface Callback {
    void onTimer(Timer timer);
}
