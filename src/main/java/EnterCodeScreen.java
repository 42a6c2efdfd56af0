/**
 * Screen for typing a numeric code of up to 32 digits into a DigitEditor drawn over two image
 * panels, below a centered hint text. Keys go first to the base screen, then to the editor while
 * the screen is open, then to the soft-key hud; touches skip the editor. A stored visited flag,
 * read in layout and written in reset, decides whether a touch in the content area pops up the
 * keypad hint. updateSoftKeys runs after each edit so that the hud follows whether the editor is
 * empty.
 */
public class EnterCodeScreen extends BaseScreen
{

    public EnterCodeScreen()
    {
        m_EntryState = null;
        m_InputBox = null;
        m_Panel = null;
        m_Editor = null;
        m_Hint = null;
        m_Closed = false;
        m_HintSeen = false;
        m_Hint = new PagedTextView();
        m_Editor = new DigitEditor();
        m_EntryState = ManualEntryStore.create();
    }

    public void layout()
    {
        super.layout();
        m_Panel = new ImagePanel(32);
        m_Panel.setPlacement(Placement.CENTER);
        Rect rect = new Rect(contentBounds);
        IntHolder rectholder = new IntHolder();
        Registry.getInstance().readInt(49, rectholder);
        rect.y = rectholder.value;
        m_Panel.setBounds(rect);
        m_InputBox = new ImagePanel(30);
        // The input box shares the panel's bounds and sits at their bottom edge.
        m_InputBox.setBounds(m_Panel.getBounds());
        m_InputBox.setPlacement(Placement.BOTTOM);
        m_InputBox.getBounds();
        RectHolder rectholder1 = new RectHolder();
        Registry.getInstance().readRect(34, rectholder1);
        m_Editor.setBounds(rectholder1.bounds);
        m_Editor.setContentPlacement(Placement.TOP);
        m_Editor.setMaxLength(32);
        m_InputBox.setPlacement(Placement.BOTTOM);
        addSoftKey(EventCode.CMD_ENTER, 7, EventCode.SOFTKEY_LEFT);
        // Clear and back both go on the right slot; updateSoftKeys keeps exactly one of hud
        // children 1 and 2 visible.
        addSoftKey(EventCode.CMD_CLEAR, 104, EventCode.SOFTKEY_RIGHT);
        addSoftKey(EventCode.KEY_BACK, 1, EventCode.SOFTKEY_RIGHT);
        // Child 0 starts highlighted but disabled because the editor starts empty; handleKey and
        // handleTouch enable it once text exists.
        hud.childAt(0).setHighlighted(true);
        hud.childAt(0).setEnabled(false);
        rect = new Rect(contentBounds);
        IntHolder intholder = new IntHolder();
        Registry.getInstance().readInt(33, intholder);
        rect.y = intholder.value;
        m_Hint.setBounds(rect);
        m_Hint.setContentPlacement(Placement.CENTER);
        m_Hint.setTextMode(Alignment.CENTER);
        m_Hint.setTextColor(Colors.SCREEN_TEXT);
        m_Hint.setFont(controller.getFont(14));
        m_Hint.setWrapMode(WrapMode.WRAP);
        m_Hint.setLineAlignment(Placement.CENTER);
        m_Hint.setTextId(33);
        m_Editor.setTextMode(Alignment.CENTER);
        m_Editor.setTextColor(Colors.EDITOR_TEXT);
        m_Editor.setText(new TextBuffer(""));
        m_Editor.setCursorMark(new TextBuffer("|"));
        m_Editor.setFont(controller.getFont(17));
        m_Editor.setMode(EditMode.NUMERIC);
        m_Editor.setLineAlignment(Placement.LEFT);
        // Any result other than SUCCESS leaves the hint unseen, so a later touch can still show
        // it.
        m_HintSeen = m_EntryState.loadVisited() == ResultCode.SUCCESS;
        updateSoftKeys();
        if(renderer != null)
            renderer.repaintAll();
    }

    public void reset()
    {
        super.reset();
        // Saving the visited flag and setting m_Closed stops handleKey from passing further keys
        // to the editor.
        m_EntryState.saveVisited();
        m_Closed = true;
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
        if(m_Hint != null)
            m_Hint.draw(renderer);
        m_Panel.paint(renderer);
        m_InputBox.paint(renderer);
        m_Editor.draw(renderer);
        drawPopup(rect);
        renderer.endPaint();
    }

    public void showKeypadHint()
    {
        // Goes through reset, so showing the hint also saves the visited flag and closes the
        // editor before the text is cleared.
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
        // Enables child 0 from the editor state before this key is processed, so it reflects the
        // text as it was before the key.
        if(hud != null && hud.childCount() > 0)
            hud.childAt(0).setEnabled(!m_Editor.isEmpty());
        if(super.handleKey(ln))
            return true;
        // Any nonzero editor result consumes the key after the soft keys and the screen are
        // refreshed.
        if(!m_Closed && m_Editor.handleKey(ln) != 0)
        {
            updateSoftKeys();
            renderer.repaintAll();
            return true;
        }
        int result = hud.dispatchKey(ln);
        // A hud result of 15019 goes to deleteChar; other nonzero results count as handled with
        // nothing more done.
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
        // The hint appears only in touch input mode, only while it has not been seen, and only for
        // a press inside contentBounds.
        if(mode.mode == InputMode.TOUCH && !m_HintSeen && ln == EventCode.POINTER_PRESSED && contentBounds.contains(new Point(x, y)))
            showKeypadHint();
        return false;
    }

    /**
     * With no editor or hud there is nothing to toggle; otherwise children 1 and 2 swap their
     * visibility and enabled state depending on whether the editor is empty.
     */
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

    ManualEntryState m_EntryState;
    ImagePanel m_InputBox;
    ImagePanel m_Panel;
    DigitEditor m_Editor;
    PagedTextView m_Hint;
    /**
     * Set by reset and never cleared in this class; once true, keys bypass the editor.
     */
    boolean m_Closed;
    boolean m_HintSeen;
}
