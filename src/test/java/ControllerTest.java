/*
 * Checks the app's shell: key navigation from the menu to Help and back, reading the whole
 * language table through a class loader whose streams under-report their size, and the mapping of
 * MIDP key codes to EventCode values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

public class ControllerTest {

    /** Splash, then the menu on its own; Help by its digit key (item 6), Back (right softkey) returns. */
    @Test
    public void startsToMenuAndFindsHelpAndBack() {
        Emulator.start();
        Emulator.toMenu();
        Emulator.paint();

        // The digit is passed as its char code, the way AppCanvas receives digit keys.
        Emulator.key('6');
        HelpScreen help = Emulator.await(HelpScreen.class);
        assertTrue(AppUtil.toJavaString(help.menu2.getText()).startsWith("Barcode Reader reads"));
        Emulator.paint();

        Emulator.key(-7);
        Emulator.await(MenuScreen.class);
        // After Back, the controller still remembers Help as the last menu choice.
        assertSame(MenuChoice.HELP, Emulator.controller().getLastMenuChoice());
    }

    /** The language file is read to its end, also from a stream that reports fewer bytes available, as a jar's may. */
    @Test
    public void readsTheWholeLanguageFile() throws Exception {
        ClassLoader app = getClass().getClassLoader();
        // LanguageTable is defined by this child loader from the parent's bytes, so its resource
        // reads go to the override below; every other class comes from the parent.
        ClassLoader loader = new ClassLoader(app) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals("LanguageTable")) {
                    return super.loadClass(name, resolve);
                }
                try (java.io.InputStream in = app.getResourceAsStream("LanguageTable.class")) {
                    byte[] b = in.readAllBytes();
                    return defineClass(name, b, 0, b.length);
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            public java.io.InputStream getResourceAsStream(String name) {
                // Every stream claims 512 bytes available whatever its length, so code that sizes
                // its read by available() would stop early.
                return new java.io.FilterInputStream(app.getResourceAsStream(name)) {
                    public int available() {
                        return 512;
                    }
                };
            }
        };
        // Built reflectively because this LanguageTable is a different class from the parent's;
        // the cast to Hashtable works because both loaders share that class.
        Hashtable<?, ?> texts = (Hashtable<?, ?>) loader.loadClass("LanguageTable").getConstructor(String.class).newInstance("/lang/en.txt");
        assertEquals("Reading the code...", texts.get("106"));
    }

    /** MicroEmulator's keys: softkeys, fire and arrows by game action, digits, * and #; others are no event. */
    @Test
    public void mapsDeviceKeys() {
        Emulator.start();
        assertSame(EventCode.CODE_1000, Registry.toEventCode(-6));
        assertSame(EventCode.CODE_1001, Registry.toEventCode(-7));
        assertSame(EventCode.CODE_1002, Registry.toEventCode(-5));
        assertSame(EventCode.CODE_1005, Registry.toEventCode(-1));
        assertSame(EventCode.CODE_1019, Registry.toEventCode(-8));
        assertSame(EventCode.CODE_1007, Registry.toEventCode('0'));
        assertSame(EventCode.CODE_1016, Registry.toEventCode('9'));
        assertSame(EventCode.CODE_1018, Registry.toEventCode('#'));
        // An unknown key code gives CODE_0 rather than failing.
        assertSame(EventCode.CODE_0, Registry.toEventCode(-100));
    }
}
