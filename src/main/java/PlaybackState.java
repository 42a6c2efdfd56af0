public class PlaybackState {
    public int status = 0;

    PlaybackState(int status) {
        this.status = status;
    }

    static final public PlaybackState PLAYING = new PlaybackState(1);
    static final public PlaybackState FINISHED = new PlaybackState(2);
}
