public interface Timer2 {
    ResultCode start();
    ResultCode startAt(int delay);
    ResultCode stop();
}
