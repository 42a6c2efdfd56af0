final class SnapshotThread extends Thread
{

    SnapshotThread(CameraScanner camera)
    {
        owner = camera;
    }

    public void run()
    {
        owner.canAutoFocus();
        owner.doSnapshot();
    }

    private final CameraScanner owner;
}
