/**
 * Screen that shows a centered, wrapped question text above a single-item button group. Key and
 * touch input goes to the base screen first and then to the buttons. layout sizes both widgets
 * from contentBounds and registry values and adds the group's item. draw then paints the frame,
 * the text, the buttons and the popup in that order, so the popup ends up on top.
 */
public class ClearHistoryScreen extends BaseScreen
{

    public ClearHistoryScreen()
    {
        questionText = null;
        buttons = null;
        questionText = new PagedTextView();
        buttons = new ButtonGroup();
        setBadge(33);
    }

    public void layout()
    {
        super.layout();
        addSoftKey(EventCode.KEY_BACK, 1, EventCode.SOFTKEY_RIGHT);
        // Insets the text by 1/40 of the content size on each side: a 240-wide area gives an x
        // offset of 6 and a width of 228.
        questionText.setBounds(new Rect(contentBounds.x + contentBounds.getWidth() / 40, contentBounds.y + contentBounds.getHeight() / 40, contentBounds.width - contentBounds.getWidth() / 20, contentBounds.height - contentBounds.getHeight() / 20));
        questionText.setContentPlacement(Placement.CENTER);
        questionText.setTextMode(Alignment.CENTER);
        questionText.setTextColor(Colors.SCREEN_TEXT);
        questionText.setFont(controller.getFont(12));
        questionText.setWrapMode(WrapMode.WRAP);
        questionText.setLineAlignment(Placement.CENTER);
        questionText.setTextId(31);
        buttons.setBackgroundId(32);
        buttons.setPlacement(Placement.TOP);
        Rect rect = new Rect(contentBounds);
        IntHolder intholder = new IntHolder();
        Registry.getInstance().readInt(17, intholder);
        // The buttons keep the content width and height but start at a y read from the registry
        // rather than at contentBounds.y.
        rect.y = intholder.value;
        buttons.setBounds(rect);
        buttons.setTextPlacement(Placement.BOTTOM);
        buttons.setFont(controller.getFont(7));
        buttons.setTextMode(Alignment.CENTER);
        buttons.setTextColor(Colors.BUTTON_TEXT);
        buttons.addItem(15040, 38, 8, 9);
        // Preselect the one item added above.
        buttons.selectItem(0);
        IntHolder intholder1 = new IntHolder();
        Registry.getInstance().readInt(39, intholder1);
        IntHolder intholder2 = new IntHolder();
        Registry.getInstance().readInt(40, intholder2);
        buttons.setTextOffset(intholder1.value, intholder2.value);
        if(renderer != null)
            renderer.repaintAll();
    }

    public void reset()
    {
        super.reset();
    }

    public void draw(Rect rect)
    {
        if(renderer == null)
            return;
        renderer.beginPaint();
        drawFrame(rect);
        if(questionText != null)
            questionText.draw(renderer);
        if(buttons != null)
            buttons.paint(renderer);
        drawPopup(rect);
        renderer.endPaint();
    }

    public boolean handleKey(EventCode ln)
    {
        if(super.handleKey(ln))
            return true;
        int result = buttons.handleEvent(ln);
        // A zero result returns false unless showBorders is nonzero, in which case zero falls
        // through to sendCommand and the key counts as handled; 15014 only repaints; any other
        // result is sent as a command.
        switch(result)
        {
        case 0:
            if(showBorders != 0)
                break;
            return false;
        case 15014:
            renderer.repaintAll();
            return true;
        }
        sendCommand(result);
        return true;
    }

    public boolean handleTouch(EventCode ln, int x, int y)
    {
        if(super.handleTouch(ln, x, y))
            return true;
        int result = buttons.handlePointer(ln, x, y);
        // Same result handling as handleKey, applied to pointer events.
        switch(result)
        {
        case 0:
            if(showBorders != 0)
                break;
            return false;

        case 15014: 
            renderer.repaintAll();
            return true;
        }
        sendCommand(result);
        return true;
    }

    PagedTextView questionText;
    ButtonGroup buttons;
}
