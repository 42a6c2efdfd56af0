/**
 * Callback that receives a playback state together with the Playback that reported it.
 */
public interface PlaybackListener {
    void onPlaybackState(PlaybackState result, Playback playbackSource);
}
