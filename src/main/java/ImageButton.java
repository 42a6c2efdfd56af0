/**
 * Clickable widget that draws one of four images chosen by its highlighted and pressed flags, with
 * a text label drawn over it shifted by offsetX and offsetY. Its hit area and text area come from
 * getBounds, which fits the rectangle to the current image rather than the whole widget bounds.
 * Key and pointer events return the stored command number, or 0 when the event is not taken.
 */
public class ImageButton extends Widget {
    int command = 0;
    SizedImage baseImage = null;
    SizedImage focusedImage = null;
    SizedImage pressedImage = null;
    SizedImage focusedPressedImage = null;
    TextBuffer label = new TextBuffer();
    Placement textPlacement = Placement.TOP_LEFT;
    RgbColor textColor = new RgbColor();
    TextFont font = null;
    Alignment textMode = Alignment.START;
    boolean highlighted = false;
    boolean pressed = false;
    int offsetX = 0;
    int offsetY = 0;

    public ImageButton() {
    }

    public ImageButton(int flags) {
        this.command = flags;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void draw(Renderer renderer) {
        SizedImage image = selectImage(highlighted, pressed);
        // When the current state has no image nothing is drawn, not even the label.
        if (image == null || !visible)
            return;
        renderer.drawImage(image, bounds, placement);
        Rect rect = this.getBounds();
        rect.translate(new IntPoint(offsetX, offsetY));
        renderer.drawText(label, rect, textPlacement, textColor, font, textMode);
    }

    public int dispatchKey(EventCode eventCode) {
        // Only CODE_1002 activates; a command of 0 looks to the caller like an ignored event.
        if (enabled && eventCode == EventCode.CODE_1002) {
            return command;
        }
        return 0;
    }

    public int dispatchMouse(EventCode eventCode, int x, int y) {
        // The hit test uses the image rectangle from getBounds, so a release in the widget's empty
        // margin is ignored.
        if (enabled && eventCode == EventCode.CODE_2001 && this.getBounds().contains(new Point(x, y))) {
            return command;
        }
        return 0;
    }

    public void loadLabel(int id) {
        TextBuffer buf = ResourceManager.getInstance().getText(id);
        // Missing text clears the label; with PagedTextView.debugFlag set it is cleared even after
        // the new text is assigned.
        if (buf != null) {
            label = buf;
            if (!PagedTextView.debugFlag)
                return;
        }
        label.clear();
    }

    public void setTextPlacement(Placement placementMode) {
        this.textPlacement = placementMode;
    }

    public void setTextColor(RgbColor effect) {
        this.textColor = effect;
    }

    public void setFont(TextFont font) {
        this.font = font;
    }

    public void setTextMode(Alignment alignment) {
        this.textMode = alignment;
    }

    public void setStateImage(int id, boolean active, boolean focused) {
        boolean debug = PagedTextView.debugFlag;
        SizedImage ts = ResourceManager.getInstance().getImage(id);
        // active with focused fills focusedPressedImage, active alone focusedImage, focused alone
        // pressedImage, neither baseImage; with PagedTextView.debugFlag set the returns are
        // skipped and each later slot gets the same image too.
        if (active) {
            if (focused) {
                focusedPressedImage = ts;
                if (!debug)
                    return;
            }
            focusedImage = ts;
            if (!debug)
                return;
        }
        if (focused) {
            pressedImage = ts;
            if (!debug)
                return;
        }
        baseImage = ts;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public Rect getBounds() {
        SizedImage image = selectImage(highlighted, pressed);
        if (image == null)
            return new Rect(bounds);
        IntPoint size = new IntPoint(image.getSize());
        // The image size is capped only by non-zero bounds: a 40x20 image in bounds 30 wide
        // becomes 30x20, while zero-width bounds leave it at 40.
        if (size.x > bounds.width && bounds.width > 0)
            size.x = bounds.width;
        if (size.y > bounds.height && bounds.height > 0)
            size.y = bounds.height;
        Point pos = alignPoint(bounds, size, placement);
        return new Rect(pos, size);
    }

    SizedImage selectImage(boolean highlighted, boolean pressed) {
        if (highlighted) {
            if (pressed)
                return focusedPressedImage;
            return focusedImage;
        }
        if (pressed)
            return pressedImage;
        return baseImage;
    }

}
