public interface TimerListener {
    void onTimer(Timer2 timer);
}
