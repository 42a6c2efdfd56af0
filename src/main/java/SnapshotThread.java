/**
 * Background thread that runs the camera controller's autofocus and then its snapshot.
 */
final class SnapshotThread extends Thread
{

    SnapshotThread(CameraController camera)
    {
        owner = camera;
    }

    public void run()
    {
        owner.autoFocus();
        owner.doSnapshot();
    }

    private final CameraController owner;
}
