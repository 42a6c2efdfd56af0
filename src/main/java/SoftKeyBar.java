// Widget that holds a list of child sprites and forwards drawing, input and
// property changes to them.
public class SoftKeyBar extends Widget {

    /**
     * Each property setter stores the value on the bar and pushes it to every existing child, and
     * createSoftKey copies the stored values into a new child, so keys added before or after a
     * setter call match. Input dispatch asks the children in list order and returns the first
     * nonzero command, or 0 when none matches or the bar is empty. Children share one area, the
     * bounds passed at creation or later getBounds, and each draws and hit-tests only its own
     * third of it. While PagedTextView.debugFlag is set, loops over the children stop after the
     * first one.
     */
    ItemList children = new ItemList();
    SizedImage background = null;
    Placement textPlacement = Placement.NONE;
    RgbColor textColor = new RgbColor();
    TextFont font = null;
    Alignment textMode = Alignment.DEFAULT;
    int offsetX = 0;
    int offsetY = 0;

    public void draw(Renderer c) {
        boolean debug = PagedTextView.debugFlag;
        // The background image is drawn first, the children on top of it in list order.
        if (background != null && visible) {
            // The background gets the raw bounds and placement, not getBounds; children are drawn
            // even when the bar is hidden, since each checks its own visible flag, which
            // setVisible keeps in step.
            c.drawImage(background, bounds, placement);
        }
        for (int i = 0; i < children.size(); i++) {
            SoftKeyEntry child = (SoftKeyEntry) children.get(i);
            child.softKey.draw(c);
            if (debug) break;
        }
    }

    public int dispatchKey(EventCode eventCode) {
        int result = 0;
        boolean debug = PagedTextView.debugFlag;
        for (int i = 0; i < children.size(); i++) {
            SoftKeyEntry child = (SoftKeyEntry) children.get(i);
            result = child.softKey.commandForKey(eventCode);
            if (result != 0) break;
            if (debug) break;
        }
        return result;
    }

    public int dispatchMouse(EventCode eventCode, int mx, int my) {
        int result = 0;
        boolean debug = PagedTextView.debugFlag;
        for (int i = 0; i < children.size(); i++) {
            SoftKeyEntry child = (SoftKeyEntry) children.get(i);
            result = child.softKey.commandForPointer(eventCode, mx, my);
            if (result != 0) {
                // A hit vibrates once before its command is returned.
                AppUtil.vibrateOnTap();
                if (!debug) return result;
            }
            if (debug) break;
        }
        return result;
    }

    public void clearChildren() {
        children.clear();
    }

    public boolean addSoftKey(int command, int labelId, EventCode key, Rect bounds) {
        // The new key takes the given bounds as they are; a later setBounds on the bar replaces
        // them with getBounds.
        return createSoftKey(command, labelId, key, bounds);
    }

    // Creates a child sprite, copies this group's settings to it and appends it.
    boolean createSoftKey(int command, int labelId, EventCode key, Rect bounds) {
        boolean debug;
        debug = PagedTextView.debugFlag;
        SoftKey child = new SoftKey(command, labelId, key);
        if (child != null) {
            // Key codes 1000, 1001 and 1002 choose the start, end and centre slot; any other code
            // keeps the SoftKey default, CENTER.
            switch (key.code) {
                case 1000:
                    child.setSlot(Placement.START);
                    if (!debug) break;
                case 1001:
                    child.setSlot(Placement.END);
                    if (!debug) break;
                case 1002:
                    child.setSlot(Placement.CENTER);
                    break;
                default:
                    break;
            }
            child.setTextPlacement(this.textPlacement);
            child.setTextColor(this.textColor);
            child.setFont(this.font);
            child.setTextMode(this.textMode);
            child.setOffset(this.offsetX, this.offsetY);
            // The new key starts with the bar's current enabled and visible state.
            child.setEnabled(isEnabled());
            child.setVisible(isVisible());
            child.setBounds(bounds);
            children.add(new SoftKeyEntry(this, child));
        }
        return child != null;
    }

    public int childCount() {
        return children.size();
    }

    public SoftKey childAt(int i) {
        return ((SoftKeyEntry) children.get(i)).softKey;
    }

    public void setVisible(boolean newVis) {
        boolean debug;
        debug = PagedTextView.debugFlag;
        super.setVisible(newVis);
        for (int i = 0; i < children.size(); i++) {
            SoftKeyEntry child = (SoftKeyEntry) children.get(i);
            child.softKey.setVisible(newVis);
            if (debug) break;
        }
    }

    public void setEnabled(boolean newEn) {
        boolean debug;
        debug = PagedTextView.debugFlag;
        super.setEnabled(newEn);
        for (int i = 0; i < children.size(); i++) {
            SoftKeyEntry child = (SoftKeyEntry) children.get(i);
            child.softKey.setEnabled(newEn);
            if (debug) break;
        }
    }

    public void setBackgroundId(int id) {
        // Cleared first, so an id with no image removes the previous background instead of keeping
        // it.
        this.background = null;
        SizedImage texture = ResourceManager.getInstance().getImage(id);
        if (texture != null) {
            this.background = texture;
        }
    }

    public void setTextPlacement(Placement newPlacement) {
        boolean debug;
        debug = PagedTextView.debugFlag;
        this.textPlacement = newPlacement;
        for (int i = 0; i < children.size(); i++) {
            SoftKeyEntry child = (SoftKeyEntry) children.get(i);
            child.softKey.setTextPlacement(this.textPlacement);
            if (debug) break;
        }
    }

    public void setTextColor(RgbColor newColor) {
        boolean debug;
        debug = PagedTextView.debugFlag;
        this.textColor = newColor;
        for (int i = 0; i < children.size(); i++) {
            SoftKeyEntry child = (SoftKeyEntry) children.get(i);
            child.softKey.setTextColor(this.textColor);
            if (debug) break;
        }
    }

    public void setFont(TextFont newFont) {
        boolean debug;
        debug = PagedTextView.debugFlag;
        this.font = newFont;
        for (int i = 0; i < children.size(); i++) {
            SoftKeyEntry child = (SoftKeyEntry) children.get(i);
            child.softKey.setFont(this.font);
            if (debug) break;
        }
    }

    public void setTextMode(Alignment newMode) {
        boolean debug;
        debug = PagedTextView.debugFlag;
        this.textMode = newMode;
        for (int i = 0; i < children.size(); i++) {
            SoftKeyEntry child = (SoftKeyEntry) children.get(i);
            child.softKey.setTextMode(this.textMode);
            if (debug) break;
        }
    }

    public void setOffset(int x, int y) {
        boolean debug;
        debug = PagedTextView.debugFlag;
        this.offsetX = x;
        this.offsetY = y;
        for (int i = 0; i < children.size(); i++) {
            SoftKeyEntry child = (SoftKeyEntry) children.get(i);
            child.softKey.setOffset(this.offsetX, this.offsetY);
            if (debug) break;
        }
    }

    public void setBounds(Rect newBounds) {
        boolean debug;
        debug = PagedTextView.debugFlag;
        super.setBounds(newBounds);
        for (int i = 0; i < children.size(); i++) {
            SoftKeyEntry child = (SoftKeyEntry) children.get(i);
            // Children get getBounds, not newBounds, so with a background they share the
            // image-sized area; setting the background after setBounds leaves them on the old area
            // until setBounds runs again.
            child.softKey.setBounds(this.getBounds());
            if (debug) break;
        }
    }

    // With an image, the bounds shrink to the image size (limited by the own
    // width and height) and are placed inside the own area.
    public Rect getBounds() {
        Rect result;
        if (this.background == null) {
            return new Rect(this.bounds);
        }
        IntPoint size = new IntPoint(this.background.getSize());
        // A width or height of 0 or less counts as unbounded and keeps the image size. Example:
        // bounds 240 × 40 with a 300 × 30 image give a 240 × 30 rect, placed inside the bounds by
        // alignPoint and the placement.
        if (size.x > this.bounds.width && this.bounds.width > 0) {
            size.x = this.bounds.width;
        }
        if (size.y > this.bounds.height && this.bounds.height > 0) {
            size.y = this.bounds.height;
        }
        Point topLeft = alignPoint(this.bounds, size, this.placement);
        result = new Rect(topLeft, size);
        return result;
    }
}
