public class ImageButton extends Widget {
    int flags = 0;
    SizedImage baseImage = null;
    SizedImage activeImage = null;
    SizedImage focusImage = null;
    SizedImage activeFocusImage = null;
    TextBuffer animation = new TextBuffer();
    Placement placementMode = Placement.TOP_LEFT;
    RgbColor effect = new RgbColor();
    TextFont border = null;
    Alignment alignment = Alignment.START;
    boolean highlighted = false;
    boolean pressed = false;
    int offsetX = 0;
    int offsetY = 0;

    public ImageButton() {
    }

    public ImageButton(int flags) {
        this.flags = flags;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void draw(Renderer renderer) {
        SizedImage image = selectImage(highlighted, pressed);
        if (image == null || !visible)
            return;
        renderer.drawImage(image, bounds, placement);
        Rect rect = this.getBounds();
        rect.translate(new IntPoint(offsetX, offsetY));
        renderer.drawText(animation, rect, placementMode, effect, border, alignment);
    }

    public int dispatchKey(EventCode eventCode) {
        if (enabled && eventCode == EventCode.CODE_1002) {
            return flags;
        }
        return 0;
    }

    public int dispatchMouse(EventCode eventCode, int x, int y) {
        if (enabled && eventCode == EventCode.CODE_2001 && this.getBounds().contains(new Point(x, y))) {
            return flags;
        }
        return 0;
    }

    public void loadLabel(int id) {
        TextBuffer buf = ResourceManager.getInstance().getText(id);
        if (buf != null) {
            animation = buf;
            if (!PagedTextView.debugFlag)
                return;
        }
        animation.clear();
    }

    public void setTextPlacement(Placement placementMode) {
        this.placementMode = placementMode;
    }

    public void setTextColor(RgbColor effect) {
        this.effect = effect;
    }

    public void setFont(TextFont effect) {
        this.border = effect;
    }

    public void setTextMode(Alignment alignment) {
        this.alignment = alignment;
    }

    public void setStateImage(int id, boolean active, boolean focused) {
        boolean debug = PagedTextView.debugFlag;
        SizedImage ts = ResourceManager.getInstance().getImage(id);
        if (active) {
            if (focused) {
                activeFocusImage = ts;
                if (!debug)
                    return;
            }
            activeImage = ts;
            if (!debug)
                return;
        }
        if (focused) {
            focusImage = ts;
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
                return activeFocusImage;
            return activeImage;
        }
        if (pressed)
            return focusImage;
        return baseImage;
    }

}
