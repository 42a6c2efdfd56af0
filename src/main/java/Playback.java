/**
 * Sound playback contract with play, stop and a listener for state changes, each returning a
 * ResultCode; SoundEffect implements it.
 */
public interface Playback {
    ResultCode play();

    ResultCode stop();

    ResultCode setListener(PlaybackListener listener);
}
