/**
 * Raw pixel data with its width, height, bit depth and image type.
 */
public class ImageBuffer {
    public byte[] pixels = null;
    public long width = 0;
    public long height = 0;
    public long bitsPerPixel = 0;
    public ImageType type = null;
}
