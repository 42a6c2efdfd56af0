/*
 * Plays a WAV resource through the MIDP media API and reports state changes to an optional
 * PlaybackListener. play converts the TextBuffer source to a resource path, builds a Player from
 * that stream, registers itself for player events, then realizes and starts the player. Any
 * throwable along the way makes play return UNSUPPORTED instead of propagating. playerUpdate,
 * holding the shared BarCodeDecoder lock, reports FINISHED for stop, end-of-media,
 * device-unavailable and error events. stop closes and drops the player, ignores any failure, and
 * returns SUCCESS in every case.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class SoundEffect implements Playback, PlayerListener {

    TextBuffer source;
    Player player = null;
    PlaybackListener listener = null;

    public static Playback create(TextBuffer source) {
        return new SoundEffect(source);
    }

    SoundEffect(TextBuffer source) {
        this.source = source;
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        synchronized (BarCodeDecoder.lock) {
            if ((event == PlayerListener.STOPPED
                    || event == PlayerListener.END_OF_MEDIA
                    || event == PlayerListener.DEVICE_UNAVAILABLE
                    || event == PlayerListener.ERROR)
                    && listener != null) {
                listener.onPlaybackState(PlaybackState.FINISHED, this);
            }
        }
    }

    public ResultCode play() {
        try {
            String fileName = AppUtil.toJavaString(source);
            InputStream input = this.getClass().getResourceAsStream(fileName);
            player = Manager.createPlayer(input, "audio/x-wav");
            player.addPlayerListener(this);
            player.realize();
            player.start();
            // PLAYING is reported directly after start returns, not from a player event, and only
            // if a listener was set beforehand.
            if (listener != null)
                listener.onPlaybackState(PlaybackState.PLAYING, this);
        } catch (Throwable ex) {
            return ResultCode.UNSUPPORTED;
        }
        return ResultCode.SUCCESS;
    }

    public ResultCode stop() {
        try {
            if (player != null) {
                player.close();
                player = null;
            }
        } catch (Throwable ex) {
        }
        return ResultCode.SUCCESS;
    }

    public ResultCode setListener(PlaybackListener listener) {
        this.listener = listener;
        return ResultCode.SUCCESS;
    }
}
