final class SnapshotThread extends Thread
{

    SnapshotThread(CameraController camera)
    {
        owner = camera;
    }

    public void run()
    {
        owner.canAutoFocus();
        owner.doSnapshot();
    }

    private final CameraController owner;
}
