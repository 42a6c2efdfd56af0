public class ClearHistoryScreen extends BaseScreen
{

    public ClearHistoryScreen()
    {
        header = null;
        menu = null;
        header = new PagedTextView();
        menu = new ButtonGroup();
        setBadge(33);
    }

    public void layout()
    {
        super.layout();
        addSoftKey(EventCode.KEY_CLOSE, 1, EventCode.SOFTKEY_RIGHT);
        header.setBounds(new Rect(contentBounds.x + contentBounds.getWidth() / 40, contentBounds.y + contentBounds.getHeight() / 40, contentBounds.width - contentBounds.getWidth() / 20, contentBounds.height - contentBounds.getHeight() / 20));
        header.setContentPlacement(Placement.CENTER);
        header.setTextMode(Alignment.CENTER);
        header.setTextColor(Colors.SCREEN_TEXT);
        header.setFont(controller.getFont(12));
        header.setWrapMode(WrapMode.WRAP);
        header.setLineAlignment(Placement.CENTER);
        header.setTextId(31);
        menu.setBackgroundId(32);
        menu.setPlacement(Placement.TOP);
        Rect rect = new Rect(contentBounds);
        IntHolder intholder = new IntHolder();
        Registry.getInstance().readInt(17, intholder);
        rect.y = intholder.value;
        menu.setBounds(rect);
        menu.setTextPlacement(Placement.BOTTOM);
        menu.setFont(controller.getFont(7));
        menu.setTextMode(Alignment.CENTER);
        menu.setTextColor(Colors.BUTTON_TEXT);
        menu.addItem(15040, 38, 8, 9);
        menu.selectItem(0);
        IntHolder intholder1 = new IntHolder();
        Registry.getInstance().readInt(39, intholder1);
        IntHolder intholder2 = new IntHolder();
        Registry.getInstance().readInt(40, intholder2);
        menu.setTextOffset(intholder1.value, intholder2.value);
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
        if(header != null)
            header.draw(renderer);
        if(menu != null)
            menu.paint(renderer);
        drawPopup(rect);
        renderer.endPaint();
    }

    public boolean handleKey(EventCode ln)
    {
        if(super.handleKey(ln))
            return true;
        int result = menu.handleEvent(ln);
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
        int result = menu.handlePointer(ln, x, y);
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

    PagedTextView header;
    ButtonGroup menu;
}
