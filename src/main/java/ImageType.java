/**
 * Image format constant wrapping an int; GRAY, with value 1, is the only one.
 */
public class ImageType {
    public int value = 0;

    ImageType(int value) {
        this.value = value;
    }

    static final public ImageType GRAY = new ImageType(1);
}
