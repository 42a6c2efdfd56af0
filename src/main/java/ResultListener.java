public interface ResultListener {
    void onResult(ScanResult result, Playback playbackSource);
}
