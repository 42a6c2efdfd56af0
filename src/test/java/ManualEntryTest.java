import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ManualEntryTest {

    /** Enter code: a product number typed on the keypad, a wrong digit cleared, OK shows it as a product and keeps it in the history. */
    @Test
    public void typedProductNumberIsShownAndKept() throws Exception {
        String number = "4006381333931";
        Emulator.start();
        Emulator.post(15030);
        EnterCodeScreen entry = Emulator.await(EnterCodeScreen.class);
        for (int i = 0; i < number.length(); i++) {
            Emulator.key(number.charAt(i));
        }
        // One digit too many, so the clear key has one to remove.
        Emulator.key('7');
        assertEquals(number + "7", AppUtil.toJavaString(entry.m_Editor.text));
        Emulator.key(-7);
        assertEquals(number, AppUtil.toJavaString(entry.m_Editor.text));
        Emulator.paint();

        Emulator.key(-6);
        ResultScreen result = Emulator.await(ResultScreen.class);
        assertTrue(result.element instanceof ProductResult);
        assertEquals(number, AppUtil.toJavaString(((ProductResult) result.element).number));
        // Item 0 is the newest history entry. Its bytes are read as ISO-8859-1, one char per byte,
        // so the ASCII digits compare as typed.
        ByteSequence kept = Emulator.controller().getHistory().getItem(0).key;
        assertEquals(number, new String(kept.data, 0, kept.length, "ISO-8859-1"));
    }
}
