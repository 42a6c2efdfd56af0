/**
 * The settings list (the Controller's SettingsStore); the values are saved
 * when the screen is left.
 */
public class SettingsScreen extends BaseScreen {
    SettingsStore settings = null;
    ExtendedSettingsListView list = null;

    public SettingsScreen(SettingsStore settings) {
        this.settings = settings;
        this.setBadge(33);
    }

    public void layout() {
        super.layout();
        this.dispatchHud(EventCode.CODE_15000, 1, EventCode.CODE_1001);
        this.list = new ExtendedSettingsListView(this.settings);

        Rect r = new Rect(this.contentBounds);
        r.y -= 1;
        r.height += 1;
        IntHolder offsetX = new IntHolder();
        Registry.getInstance().handleIndexed(37, offsetX);
        IntHolder offsetY = new IntHolder();
        Registry.getInstance().handleIndexed(38, offsetY);
        this.list.setCellSize(offsetX.value, offsetY.value);
        this.list.setBackgrounds(Colors.SKY, Colors.NIGHT, true);
        this.list.setItems(new RgbColor(), false);
        this.list.setLayout(Colors.FOREGROUND);
        this.list.setHighlightLayout(Colors.PRIMARY);
        this.list.setMeasurer(this.controller.getFont(11));
        this.list.setStyle(Placement.FILL);
        this.list.setBounds(r);
        this.list.setArrows(57, 56, this.titleBounds);
    }

    public void reset() {
        this.settings.saveState();
        super.reset();
    }

    public void draw(Rect r) {
        this.renderer.createDefault();
        this.drawOverlays(r);
        if (this.list != null) {
            this.list.draw(this.renderer);
        }
        this.drawPopup(r);
        this.renderer.createEmpty();
    }

    public boolean handleKey(EventCode code) {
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

    boolean repaintFor(int action) {
        if (action == 0) {
            return false;
        }
        this.renderer.createInitial();
        return true;
    }
}
