/**
 * Shows a logo above centered, wrapped text. layout places both widgets in the viewport, each
 * moved vertically by its own Registry value, adds a back soft key on the right, and builds the
 * text from four resource strings, a fixed literal and the platform name read from the Registry,
 * with line breaks chosen by the reported orientation. draw paints frame, logo, text and popup
 * inside one beginPaint/endPaint pair.
 */
public class AboutScreen extends BaseScreen {
	ImagePanel logo = null;
    PagedTextView body = null;

    public AboutScreen() {
        body = new PagedTextView();
        logo = new ImagePanel(29);
        setBadge(28);
    }

    public void layout() {
        super.layout();

        Rect bounds = new Rect(viewport);
        IntHolder translation = new IntHolder();
        Registry.getInstance().readInt(31, translation);
        // readInt fills the holder, and the rectangle keeps the viewport size and moves only
        // vertically by that value.
        bounds.translate(new IntPoint(0, translation.value));
        logo.setBounds(bounds);
        logo.setPlacement(Placement.CENTER);

        addSoftKey(EventCode.KEY_BACK, 1, EventCode.SOFTKEY_RIGHT);

        bounds = new Rect(viewport);
        translation = new IntHolder();
        Registry.getInstance().readInt(32, translation);
        // A separate Registry value lets the text sit at a different height from the logo.
        bounds.translate(new IntPoint(0, translation.value));
        body.setBounds(bounds);
        body.setContentPlacement(Placement.CENTER);
        body.setTextMode(Alignment.CENTER);
        body.setTextColor(Colors.SCREEN_TEXT);
        body.setFont(controller.getFont(10));
        body.setWrapMode(WrapMode.WRAP);
        body.setLineAlignment(Placement.CENTER);

        TextBuffer text = new TextBuffer();
        TextBuffer bestScore = ResourceManager.getInstance().getText(26);
        TextBuffer label = ResourceManager.getInstance().getText(27);

        TextBuffer result = ResourceManager.getInstance().getText(28);
        TextBuffer timeLabel = ResourceManager.getInstance().getText(29);

        AlignmentHolder alignment = new AlignmentHolder();
        Registry.getInstance().readOrientation(alignment);

        TextHolder time = new TextHolder();
        Registry.getInstance().readPlatformName(time);

        buildText: {
            // With Alignment.STRETCH the first two strings share a line and the literal and
            // platform name follow the fourth string. Otherwise, or when BaseScreen.showBorders is
            // nonzero, the stacked form below is appended, with a blank line after the second
            // string.
            if (alignment.alignment == Alignment.STRETCH) {
                text.append(bestScore);
                text.appendString(" ");
                text.append(label);
                text.appendString("\n");
                text.append(result);
                text.appendString("\n");
                text.append(timeLabel);
                text.appendString("1.64");
                text.appendString(" ");
                text.append(time.text);
                if (BaseScreen.showBorders == 0) {
                    break buildText;
                }
            }
            text.append(bestScore);
            text.appendString("\n");
            text.append(label);
            text.appendString("\n\n");
            text.append(result);
            text.appendString("\n");
            text.append(timeLabel);
            text.appendString("1.64");
            text.appendString("\n");
            text.append(time.text);
        }

        body.setText(text);

        // Repaint only with a renderer attached; draw likewise returns early without one.
        if (renderer != null) {
            renderer.repaintAll();
        }
    }

    public void reset() {
        super.reset();
    }

    public void draw(Rect bounds) {
        if (renderer == null) return;

        renderer.beginPaint();
        drawFrame(bounds);
        logo.paint(renderer);
        if (body != null) {
            body.draw(renderer);
        }
        // The popup is painted after all the content.
        drawPopup(bounds);
        renderer.endPaint();
    }
}
