public interface Scanner {
    ResultCode Start();

    ResultCode Stop();

    ResultCode Pause();

    ResultCode checkReady();

    ResultCode isDecoding();

    ResultCode isFinished();

    ResultCode ReadStatus(InfoHolder holder);

    ResultCode SetListener(EventHandler handler);

    ResultCode FillMaxSize(ValueHolder holder);

    ResultCode SetCallback(Callback2 callback);

    ResultCode SetSize(Rect rect);

    ResultCode Configure(int flags, ItemList list, Layout config);

    ResultCode disableFlag(Flag flag);

    ResultCode SetOption(Option option);

    ResultCode GetSnapshotImage(ResultHolder holder);
}
