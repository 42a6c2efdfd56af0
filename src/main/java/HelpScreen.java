/**
 * Shows the help text in a centered, wrapping text view that scrolls by page. layout places the
 * view inside the content area and loads the text from ResourceManager. Key and touch events reach
 * the base screen first and then the view, and a view result of 15016 triggers a full repaint.
 */
public class HelpScreen extends BaseScreen {
    PagedTextView menu2 = null;

    public HelpScreen() {
        this.menu2 = new PagedTextView();
        this.setBadge(35);
    }

    public void layout() {
        super.layout();
        this.addSoftKey(EventCode.CODE_15000, 1, EventCode.CODE_1001);

        // The view is inset by width/40 on each side and by 5 pixels at top and bottom, so a
        // content width of 400 gives x + 10 and width 380.
        this.menu2.setBounds(new Rect(
                this.contentBounds.x + this.contentBounds.getWidth() / 40,
                this.contentBounds.y + 5,
                this.contentBounds.width - this.contentBounds.getWidth() / 20,
                this.contentBounds.height - 10));
        this.menu2.setContentPlacement(Placement.CENTER);
        this.menu2.setTextMode(Alignment.CENTER);
        this.menu2.setTextColor(Colors.SCREEN_TEXT);
        this.menu2.setFont(this.controller.getFont(13));
        this.menu2.setWrapMode(WrapMode.WRAP);
        this.menu2.setLineAlignment(Placement.CENTER);
        this.menu2.setArrows(57, 56, this.titleBounds);
        this.menu2.setScrollMode(ScrollMode.PAGE);

        TextBuffer img = ResourceManager.getInstance().getHelpText();
        // When no help text is available, the view is left without text.
        if (img != null) {
            this.menu2.setText(img);
        }
        if (this.renderer != null) {
            this.renderer.repaintAll();
        }
    }

    public void reset() {
        super.reset();
    }

    public void draw(Rect r) {
        if (this.renderer == null) return;
        this.renderer.beginPaint();
        this.drawFrame(r);
        if (this.menu2 != null) {
            this.menu2.draw(this.renderer);
        }
        // The popup is drawn after the text view so that it appears above it.
        this.drawPopup(r);
        this.renderer.endPaint();
    }

    public boolean handleKey(EventCode code) {
        if (super.handleKey(code)) return true;
        int action = this.menu2.dispatchKey(code);
        if (action == 15016) {
            this.renderer.repaintAll();
            return true;
        }
        // Any other view result leaves the key unhandled.
        return false;
    }

    public boolean handleTouch(EventCode code, int x, int y) {
        if (super.handleTouch(code, x, y)) return true;
        int action = this.menu2.dispatchMouse(code, x, y);
        if (action == 15016) {
            this.renderer.repaintAll();
            return true;
        }
        return false;
    }
}
