/**
 * Widget that paints one resource image in its bounds at its placement, skipping when hidden or
 * when the image is missing; getBounds reports the rectangle the image actually occupies.
 */
public class ImagePanel extends Widget {
    SizedImage image = null;

    public ImagePanel(int resourceId) {
        setImage(resourceId);
    }

    public void paint(Renderer state) {
        if (image != null && visible) {
            state.drawImage(image, bounds, placement);
        }
    }

    public void setImage(int resourceId) {
        image = null;
        image = ResourceManager.getInstance().getImage(resourceId);
    }

    public Rect getBounds() {
        if (image == null) return new Rect(bounds);
        IntPoint imageSize = new IntPoint(image.getSize());
        // A non-positive bounds dimension means no clamping; a 100x50 image in bounds 80 wide and
        // 0 high gives 80x50.
        if ((imageSize.x > bounds.width) && (bounds.width > 0)) {
            imageSize.x = bounds.width;
        }
        if ((imageSize.y > bounds.height) && (bounds.height > 0)) {
            imageSize.y = bounds.height;
        }
        Point position = alignPoint(bounds, imageSize, placement);
        return new Rect(position, imageSize);
    }
}
