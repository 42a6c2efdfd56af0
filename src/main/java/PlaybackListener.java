public interface PlaybackListener {
    void onResult(PlaybackState result, Playback playbackSource);
}
