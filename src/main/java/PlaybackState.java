/**
 * Shared playback states carrying an int, PLAYING 1 and FINISHED 2; only same-package classes can
 * create more.
 */
public class PlaybackState {
    public int state = 0;

    PlaybackState(int status) {
        this.state = status;
    }

    static final public PlaybackState PLAYING = new PlaybackState(1);
    static final public PlaybackState FINISHED = new PlaybackState(2);
}
