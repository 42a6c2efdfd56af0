/**
 * Single-line digit entry that keeps a cursor and a scroll start. handleKey edits the text or
 * moves the cursor, and it calls adjustScroll when the cursor leaves the view. getText builds the
 * displayed string from the view start with the cursor mark inserted. It scrolls first if the text
 * before the cursor is too wide, then trims the end to fit. Setting new text resets the cursor and
 * the view to the start.
 */
public class DigitEditor extends PagedTextView
{

    public DigitEditor()
    {
        m_Mode = EditMode.DIAL_CHARS;
        m_MaxLength = 0;
        m_Cursor = 0;
        m_ViewStart = 0;
        m_CursorMark = new TextBuffer();
    }

    public void setMode(EditMode mode)
    {
        m_Mode = mode;
    }

    /**
     * 0 means no limit, as insertChar checks.
     */
    public void setMaxLength(int max)
    {
        m_MaxLength = max;
    }

    public TextBuffer getText()
    {
        boolean flag = PagedTextView.debugFlag;
        // Without a font or a width nothing is measured, and the raw text is returned without the
        // cursor mark.
        if(font == null || bounds.width == 0)
            return text;
        TextBuffer textbuffer = text.mid(m_ViewStart, m_Cursor - m_ViewStart);
        textbuffer.append(m_CursorMark);
        IntHolder intholder = new IntHolder(0);
        font.measureText(textbuffer, intholder);
        // If the text from the view start to the cursor, plus the mark, does not fit, the view is
        // scrolled to the cursor.
        if(intholder.value >= computeBounds(false).width)
            adjustScroll();
        TextBuffer textbuffer1 = text.mid(m_ViewStart, text.length() - m_ViewStart);
        TextBuffer textbuffer2 = new TextBuffer();
        textbuffer2.append(textbuffer1.left(m_Cursor - m_ViewStart));
        textbuffer2.append(m_CursorMark);
        textbuffer2.append(textbuffer1.right(textbuffer1.length() - (m_Cursor - m_ViewStart)));
        TextBuffer textbuffer3 = textbuffer2;
        // Characters are dropped from the end until the string is narrower than the bounds or
        // empty.
        do
        {
            if(textbuffer3.length() <= 0)
                break;
            font.measureText(textbuffer3, intholder);
            if(intholder.value < computeBounds(false).width)
                break;
            textbuffer3 = textbuffer3.left(textbuffer3.length() - 1);
        } while(!flag);
        return textbuffer3;
    }

    /**
     * Returns 15016 when the key is handled and 0 otherwise; 1003 to 1006 move the cursor left,
     * right, home and end, and 1019 deletes before the cursor.
     */
    public int handleKey(EventCode code)
    {
        switch(code.code)
        {
        case 1003:
            if(m_Cursor > 0)
                m_Cursor--;
            break;

        case 1004:
            if(m_Cursor < text.length())
                m_Cursor++;
            break;

        case 1005:
            m_Cursor = 0;
            break;

        case 1006:
            m_Cursor = text.length();
            break;

        case 1007:
        case 1008:
        case 1009:
        case 1010:
        case 1011:
        case 1012:
        case 1013:
        case 1014:
        case 1015:
        case 1016:
            // digit keys '0'..'9'
            insertChar((char)(code.code - 1007 + 48));
            break;

        // '*' and '#' are inserted only in DIAL_CHARS mode; in other modes the key is still
        // reported as handled.
        case 1017:
            if(m_Mode != EditMode.DIAL_CHARS)
                break;
            insertChar('*');
            break;

        case 1018:
            if(m_Mode != EditMode.DIAL_CHARS)
                break;
            insertChar('#');
            break;

        case 1019:
            deleteChar();
            break;

        default:
            return 0;
        }
        // Moves that put the cursor left of the view bring it back into view.
        if(m_Cursor < m_ViewStart)
            adjustScroll();
        return 15016;
    }

    public int handlePointer(EventCode code, int x, int y)
    {
        return 0;
    }

    public void setTextId(int id)
    {
        m_Cursor = 0;
        m_ViewStart = 0;
        super.setTextId(id);
    }

    public void setText(TextBuffer text)
    {
        m_Cursor = 0;
        m_ViewStart = 0;
        super.setText(text);
    }

    public void setCursorMark(TextBuffer separator)
    {
        m_CursorMark = separator;
    }

    void insertChar(char c)
    {
        // Inserting moves the cursor past the new character.
        if(m_MaxLength == 0 || text.length() < m_MaxLength)
        {
            TextBuffer textbuffer = new TextBuffer();
            textbuffer.appendChar(c);
            text.insert(textbuffer, m_Cursor++);
        }
    }

    void deleteChar()
    {
        // Deletes the character before the cursor; nothing happens at position 0.
        if(m_Cursor > 0)
            text.removeCharAt(--m_Cursor);
    }

    Rect computeBounds(boolean padded)
    {
        Rect rect = new Rect(bounds);
        // The padded rectangle is moved up and left by 2 + padding and grown by twice the padding;
        // the unpadded one is a copy of bounds.
        if(padded)
        {
            rect.translate(new IntPoint(-2 - padding, -2 - padding));
            rect.grow(new IntPoint(2 * padding, 2 * padding));
        }
        return rect;
    }

    void adjustScroll()
    {
        // The view starts one character before the cursor and moves left while the text up to the
        // cursor measures under half the width, stopping at 0.
        m_ViewStart = m_Cursor > 0 ? m_Cursor - 1 : 0;
        IntHolder intholder;
        TextBuffer textbuffer;
        do
        {
            textbuffer = text.mid(m_ViewStart, m_Cursor - m_ViewStart);
            intholder = new IntHolder(0);
            font.measureText(textbuffer, intholder);
        } while(intholder.value < computeBounds(false).width / 2 && m_ViewStart > 0 && --m_ViewStart >= 0);
    }

    public boolean isEmpty()
    {
        return text.length() == 0;
    }

    EditMode m_Mode;
    int m_MaxLength;
    int m_Cursor;
    int m_ViewStart;
    TextBuffer m_CursorMark;
}
