import javax.microedition.lcdui.Image;

/**
 * Supplies an image and its size.
 */
public class ImageHolder implements SizedImage, BitmapSource {
    /**
     * Stays null when the resource load throws, so callers must expect null from getImage and
     * getSize.
     */
    Image image = null;

    /**
     * Creates a holder for the image at the resource path held in the
     * first buffer.
     */
    public static SizedImage createFromResource(TextBuffer data, TextBuffer length) {
        return new ImageHolder(data, length);
    }

    /**
     * The image is stored as given; a null image yields a holder whose getSize and getImage return
     * null.
     */
    public static SizedImage createFromImage(Image image) {
        return new ImageHolder(image);
    }
    
    /**
     * Loads the image from the resource path; the second buffer is not
     * used. A failed load leaves the image empty.
     */
    ImageHolder(TextBuffer data, TextBuffer length) {
        String path = AppUtil.toJavaString(data);
        try {
            image = Image.createImage(path);
        }
        catch(Throwable e) {}
    }
    
    ImageHolder(Image image) {
        this.image = image;
    }
    
    /**
     * Returns the image size, or null when there is no image.
     */
    public IntPoint getSize() {
        IntPoint matrix = null;
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            matrix = new IntPoint(width, height);
        }
        return matrix;
    }

    public Image getImage() {
        return this.image;
    }
}
