public interface AppTimer {
    ResultCode start();
    ResultCode startAt(int delay);
    ResultCode stop();
}
