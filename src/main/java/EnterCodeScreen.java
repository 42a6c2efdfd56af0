public class EnterCodeScreen extends BaseScreen
{

    public EnterCodeScreen()
    {
        m_Settings = null;
        m_Input = null;
        m_Result = null;
        m_Editor = null;
        m_TextView = null;
        m_Disable = false;
        m_Bouto = false;
        m_TextView = new PagedTextView();
        m_Editor = new DigitEditor();
        m_Settings = ManualEntryStore.create();
    }

    public void layout()
    {
        super.layout();
        m_Result = new ImagePanel(32);
        m_Result.setPlacement(Placement.CENTER);
        Rect rect = new Rect(contentBounds);
        IntHolder rectholder = new IntHolder();
        Registry.getInstance().readInt(49, rectholder);
        rect.y = rectholder.value;
        m_Result.setBounds(rect);
        m_Input = new ImagePanel(30);
        m_Input.setBounds(m_Result.getBounds());
        m_Input.setPlacement(Placement.BOTTOM);
        m_Input.getBounds();
        RectHolder rectholder1 = new RectHolder();
        Registry.getInstance().readRect(34, rectholder1);
        m_Editor.setBounds(rectholder1.bounds);
        m_Editor.setContentPlacement(Placement.TOP);
        m_Editor.setMaxLength(32);
        m_Input.setPlacement(Placement.BOTTOM);
        addSoftKey(EventCode.KEY_FIRE, 7, EventCode.SOFTKEY_LEFT);
        addSoftKey(EventCode.KEY_CLEAR, 104, EventCode.SOFTKEY_RIGHT);
        addSoftKey(EventCode.KEY_BACK, 1, EventCode.SOFTKEY_RIGHT);
        hud.childAt(0).setHighlighted(true);
        hud.childAt(0).setEnabled(false);
        rect = new Rect(contentBounds);
        IntHolder intholder = new IntHolder();
        Registry.getInstance().readInt(33, intholder);
        rect.y = intholder.value;
        m_TextView.setBounds(rect);
        m_TextView.setContentPlacement(Placement.CENTER);
        m_TextView.setTextMode(Alignment.CENTER);
        m_TextView.setTextColor(Colors.SCREEN_TEXT);
        m_TextView.setFont(controller.getFont(14));
        m_TextView.setWrapMode(WrapMode.WRAP);
        m_TextView.setLineAlignment(Placement.CENTER);
        m_TextView.setTextId(33);
        m_Editor.setTextMode(Alignment.CENTER);
        m_Editor.setTextColor(Colors.EDITOR_TEXT);
        m_Editor.setText(new TextBuffer(""));
        m_Editor.setCursorMark(new TextBuffer("|"));
        m_Editor.setFont(controller.getFont(17));
        m_Editor.setMode(EditMode.NUMERIC);
        m_Editor.setLineAlignment(Placement.LEFT);
        m_Bouto = m_Settings.loadVisited() == ResultCode.SUCCESS;
        updateSoftKeys();
        if(renderer != null)
            renderer.repaintAll();
    }

    public void reset()
    {
        super.reset();
        m_Settings.saveVisited();
        m_Disable = true;
    }

    public boolean hasBand()
    {
        return true;
    }

    public void draw(Rect rect)
    {
        if(renderer == null)
            return;
        renderer.beginPaint();
        drawFrame(rect);
        if(m_TextView != null)
            m_TextView.draw(renderer);
        m_Result.paint(renderer);
        m_Input.paint(renderer);
        m_Editor.draw(renderer);
        drawPopup(rect);
        renderer.endPaint();
    }

    public void showKeypadHint()
    {
        reset();
        m_Editor.setText(new TextBuffer(""));
        showOverlayKey(98, EventCode.KEY_BACK, 1, true);
    }

    public void deleteChar()
    {
        m_Editor.handleKey(EventCode.KEY_DELETE);
        updateSoftKeys();
        renderer.repaintAll();
    }

    public boolean handleKey(EventCode ln)
    {
        if(hud != null && hud.childCount() > 0)
            hud.childAt(0).setEnabled(!m_Editor.isEmpty());
        if(super.handleKey(ln))
            return true;
        if(!m_Disable && m_Editor.handleKey(ln) != 0)
        {
            updateSoftKeys();
            renderer.repaintAll();
            return true;
        }
        int result = hud.dispatchKey(ln);
        if(result == 15019)
        {
            deleteChar();
            return true;
        }
        if(result != 0)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public boolean handleTouch(EventCode ln, int x, int y)
    {
        if(hud != null && hud.childCount() > 0)
            hud.childAt(0).setEnabled(!m_Editor.isEmpty());
        if(super.handleTouch(ln, x, y))
            return true;
        int result = hud.dispatchMouse(ln, x, y);
        if(result == 15019)
        {
            AppUtil.vibrateOnTap();
            deleteChar();
            return true;
        }
        if(result != 0)
            return true;
        InputModeHolder mode = new InputModeHolder();
        Registry.getInstance().readInputMode(mode);
        if(mode.mode == InputMode.TOUCH && !m_Bouto && ln == EventCode.POINTER_PRESSED && contentBounds.contains(new Point(x, y)))
            showKeypadHint();
        return false;
    }

    void updateSoftKeys()
    {
        if(m_Editor == null || hud == null)
        {
            return;
        } else
        {
            hud.childAt(1).setVisible(!m_Editor.isEmpty());
            hud.childAt(1).setEnabled(!m_Editor.isEmpty());
            hud.childAt(2).setVisible(m_Editor.isEmpty());
            hud.childAt(2).setEnabled(m_Editor.isEmpty());
            return;
        }
    }

    ManualEntryState m_Settings;
    ImagePanel m_Input;
    ImagePanel m_Result;
    DigitEditor m_Editor;
    PagedTextView m_TextView;
    boolean m_Disable;
    boolean m_Bouto;
}
