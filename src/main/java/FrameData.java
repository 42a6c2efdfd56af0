public class FrameData {

    public byte data[] = null;
}
