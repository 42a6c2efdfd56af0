/**
 * The settings list (the Controller's SettingsStore); the values are saved
 * when the screen is left.
 */
public class SettingsScreen extends BaseScreen {
    /**
     * The store this screen edits; reset writes it back to its record file, so leaving the screen
     * saves the current selections.
     */
    SettingsStore settings = null;
    /**
     * Null until layout builds it, so draw and the input handlers check it before use.
     */
    ExtendedSettingsListView list = null;

    public SettingsScreen(SettingsStore settings) {
        this.settings = settings;
        this.setBadge(33);
    }

    public void layout() {
        super.layout();
        this.addSoftKey(EventCode.CODE_15000, 1, EventCode.CODE_1001);
        this.list = new ExtendedSettingsListView(this.settings);

        // A copy of the content area, moved up one pixel and made one pixel taller so its bottom
        // edge stays put; contentBounds itself is left unchanged.
        Rect r = new Rect(this.contentBounds);
        r.y -= 1;
        r.height += 1;
        IntHolder offsetX = new IntHolder();
        // Registry entries 37 and 38 give the horizontal and vertical text inset of the list.
        Registry.getInstance().readInt(37, offsetX);
        IntHolder offsetY = new IntHolder();
        Registry.getInstance().readInt(38, offsetY);
        this.list.setTextInset(offsetX.value, offsetY.value);
        this.list.setSeparators(Colors.SKY, Colors.NIGHT, true);
        this.list.setFill(new RgbColor(), false);
        this.list.setTextColor(Colors.FOREGROUND);
        this.list.setHighlightColor(Colors.SELECTION_FILL);
        this.list.setFont(this.controller.getFont(11));
        this.list.setContentPlacement(Placement.TOP_LEFT);
        this.list.setBounds(r);
        this.list.setArrows(57, 56, this.titleBounds);
    }

    public void reset() {
        this.settings.saveState();
        super.reset();
    }

    /**
     * Frame, then list, then popup, so the popup paints over the list.
     */
    public void draw(Rect r) {
        this.renderer.beginPaint();
        this.drawFrame(r);
        if (this.list != null) {
            this.list.draw(this.renderer);
        }
        this.drawPopup(r);
        this.renderer.endPaint();
    }

    public boolean handleKey(EventCode code) {
        // The base screen gets each key first; only keys it leaves unhandled reach the list.
        if (super.handleKey(code)) {
            return true;
        }
        return this.list != null && this.repaintFor(this.list.handleEvent(code));
    }

    public boolean handleTouch(EventCode code, int x, int y) {
        if (super.handleTouch(code, x, y)) {
            return true;
        }
        return this.list != null && this.repaintFor(this.list.handlePointer(code, x, y));
    }

    /**
     * A list action of 0 means nothing changed; any other value repaints the whole screen and
     * counts as handled.
     */
    boolean repaintFor(int action) {
        if (action == 0) {
            return false;
        }
        this.renderer.repaintAll();
        return true;
    }
}
