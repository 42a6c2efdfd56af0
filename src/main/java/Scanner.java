/**
 * Camera scanner that ScanSession drives: it registers a listener, sizes and hands over an
 * ImageBuffer, sets preview bounds, then starts; status and snapshots come back through holder
 * objects, and each call returns a ResultCode.
 */
public interface Scanner {
    ResultCode Start();

    ResultCode Stop();

    ResultCode Pause();

    ResultCode takeSnapshot();

    ResultCode zoomIn();

    ResultCode zoomOut();

    ResultCode ReadStatus(ScannerStatusHolder holder);

    ResultCode SetListener(ScannerListener handler);

    ResultCode FillMaxSize(PointHolder holder);

    ResultCode SetImageBuffer(ImageBuffer callback);

    ResultCode SetPreviewBounds(Rect rect);

    ResultCode Configure(int flags, ItemList list, RgbColor config);

    ResultCode disableFlag(BooleanHolder flag);

    ResultCode SetOption(Option option);

    ResultCode GetSnapshotImage(SnapshotHolder holder);
}
