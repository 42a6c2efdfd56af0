/**
 * Callbacks for camera start, snapshot bytes, and errors with a code and message.
 */
public interface CameraListener
{

    public abstract void onStarted();

    public abstract void onSnapshot(byte abyte0[]);

    public abstract void onError(int i, String s);
}
