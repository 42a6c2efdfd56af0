import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WidgetsTest {

    /** Every character 6 pixels wide, lines 10 high. */
    static class FixedFont implements TextFont {
        public ResultCode getHeight(IntHolder h) {
            h.value = 10;
            return ResultCode.SUCCESS;
        }

        public ResultCode measureText(TextBuffer text, IntHolder w) {
            w.value = 6 * text.length();
            return ResultCode.SUCCESS;
        }
    }

    static PagedTextView view(int width, int height, String text) {
        PagedTextView view = new PagedTextView();
        view.setFont(new FixedFont());
        view.setWrapMode(WrapMode.WRAP);
        view.setBounds(new Rect(0, 0, width, height));
        view.setText(new TextBuffer(text));
        return view;
    }

    static String line(PagedTextView view, int i) {
        return AppUtil.toJavaString(((TextLineEntry) view.lines.get(i)).text);
    }

    /** Lines break at the last blank that fits; when they overflow the box, the last visible one ends with "...". */
    @Test
    public void wrapsAtBlanksAndMarksTheLastVisibleLine() {
        // 60 px at 6 px a character holds 10 characters. 20 px at 10 px a line shows two lines, so
        // the second line carries the marker.
        PagedTextView view = view(60, 20, "one two three four five six");
        assertEquals(4, view.lines.size());
        assertEquals("one two ", line(view, 0));
        assertEquals("three ...", line(view, 1));
        assertEquals("five six", line(view, 3));
        assertTrue(view.isPaged());
    }

    /** A word wider than the line is cut where it still fits. */
    @Test
    public void cutsALongWordWhereItFits() {
        // The cut comes after 9 characters, not the 10 that 60 px would hold.
        PagedTextView view = view(60, 40, "abcdefghijklm");
        assertEquals("abcdefghi", line(view, 0));
        assertEquals("jklm", line(view, 1));
    }

    /** A box lower than one line, or narrower than its border, lays out without failing. */
    @Test(timeout = 5000)
    public void boxTooSmallForALine() {
        // 5 px is below the 10 px line height, and the text counts as paged.
        assertTrue(view(60, 5, "one two three").isPaged());
        PagedTextView framed = view(60, 40, "one two three");
        // A 30 px border in a 60 px box leaves no room to wrap. The layout still ends, with one
        // line.
        framed.setBorder(new RgbColor(), 30, true);
        assertEquals(1, framed.lines.size());
    }

    /** Text from Java strings keeps accented letters. */
    @Test
    public void javaStringsKeepAccents() {
        assertEquals("Café Müller", AppUtil.toJavaString(AppUtil.fromJavaString("Café Müller")));
    }

    /** An arrow key on a menu group with no items yet moves nothing (and returns). */
    @Test(timeout = 5000)
    public void arrowOnAnEmptyGroup() {
        // 0 comes back instead of a loop over no items; the timeout catches a hang.
        assertEquals(0, new MenuGrid(3).handleEvent(EventCode.CODE_1006));
    }

    /** Without a background, a group of buttons is as wide as its widest and counts the last one's height. */
    @Test
    public void buttonGroupBoundsHoldTheLastButton() {
        ButtonGroup box = new ButtonGroup();
        box.setBounds(new Rect(0, 0, 100, 100));
        // Two buttons, 40 and 60 wide, each 10 high.
        for (int width = 40; width <= 60; width += 20) {
            ImageButton button = new ImageButton();
            button.setBounds(new Rect(0, 0, width, 10));
            box.items.add(new ButtonEntry(box, button));
        }
        assertEquals(60, box.getBounds().width);
        // The height is 30, more than the 20 the two buttons fill.
        assertEquals(30, box.getBounds().height);
    }

    /** The editor scrolls to keep the cursor (the separator) in view; Home moves it before the first digit. */
    @Test
    public void homeKeyPutsTheCursorFirst() {
        DigitEditor editor = new DigitEditor();
        editor.setFont(new FixedFont());
        editor.setBounds(new Rect(0, 0, 60, 20));
        editor.setCursorMark(new TextBuffer("|"));
        for (int i = 0; i < 12; i++) {
            // Twelve presses over nine codes give 123456789123. getText shows only the part
            // scrolled into view, with the cursor mark.
            editor.handleKey(EventCode.get(1008 + i % 9));
        }
        assertEquals("89123|", AppUtil.toJavaString(editor.getText()));
        assertEquals(15016, editor.handleKey(EventCode.CODE_1005));
        assertEquals("|12345678", AppUtil.toJavaString(editor.getText()));
    }
}
