// One softkey of a SoftKeyBar: a text label in its third of the bar.
public class SoftKey extends Widget {
    /**
     * Reports its command for its own key, or for a CODE_2001 pointer event inside its slot, and 0
     * otherwise or while disabled; SoftKeyBar treats a nonzero result as handled. Drawing places
     * the label in the slot, shifted by the offset.
     */
    int command = 0;
    EventCode key = null;
    TextBuffer label = null;
    Placement slot = Placement.CENTER;
    Placement textPlacement = Placement.NONE;
    RgbColor textColor = new RgbColor();
    TextFont font = null;
    Alignment textMode = Alignment.DEFAULT;
    int offsetX = 0;
    int offsetY = 0;
    boolean highlighted = false;

    public SoftKey(int command, int labelTextId, EventCode key) {
        this.command = command;
        this.key = key;
        // The label text comes from ResourceManager by id; a null result means draw paints
        // nothing.
        this.label = ResourceManager.getInstance().getText(labelTextId);
    }

    public void draw(Renderer renderer) {
        if (label == null || !visible)
            return;
        Rect rect = getSlotBounds();
        rect.translate(new IntPoint(offsetX, offsetY));
        renderer.drawText(label, rect, textPlacement, textColor, font, textMode);
    }

    public int commandForKey(EventCode eventCode) {
        if (enabled && eventCode == key) {
            return command;
        }
        return 0;
    }

    public int commandForPointer(EventCode eventCode, int x, int y) {
        if (enabled && eventCode == EventCode.CODE_2001 && getSlotBounds().contains(new Point(x, y))) {
            return command;
        }
        return 0;
    }

    // left, middle or right third of the bounds, by the column of the alignment
    Rect getSlotBounds() {
        // Slot value 0 picks the middle column; values 1, 4 and 7 pick the left, 2, 5 and 8 the
        // middle, 3, 6 and 9 the right. With bounds x 0 and width 241, column 2 gives x 160 and
        // width 80, and the spare pixel lies outside every slot.
        int column = slot.value == 0 ? 1 : (slot.value - 1) % 3;
        Rect part = new Rect(bounds);
        part.width = bounds.width / 3;
        part.x += column * part.width;
        return part;
    }

    public void setSlot(Placement alignment) {
        this.slot = alignment;
    }

    public void setTextPlacement(Placement anchor) {
        this.textPlacement = anchor;
    }

    public void setTextColor(RgbColor paint) {
        this.textColor = paint;
    }

    public void setFont(TextFont path) {
        this.font = path;
    }

    public void setTextMode(Alignment visibility) {
        this.textMode = visibility;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
