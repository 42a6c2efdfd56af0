public interface Scanner {
    ResultCode Start();

    ResultCode Stop();

    ResultCode Pause();

    ResultCode checkReady();

    ResultCode isDecoding();

    ResultCode isFinished();

    ResultCode ReadStatus(ScannerStatusHolder holder);

    ResultCode SetListener(ScannerListener handler);

    ResultCode FillMaxSize(PointHolder holder);

    ResultCode SetCallback(ImageBuffer callback);

    ResultCode SetSize(Rect rect);

    ResultCode Configure(int flags, ItemList list, RgbColor config);

    ResultCode disableFlag(BooleanHolder flag);

    ResultCode SetOption(Option option);

    ResultCode GetSnapshotImage(SnapshotHolder holder);
}
