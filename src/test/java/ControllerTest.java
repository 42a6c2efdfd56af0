import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ControllerTest {

    /** Splash, then the menu on its own; Help by its digit key (item 6), Back (right softkey) returns. */
    @Test
    public void startsToMenuAndFindsHelpAndBack() {
        Emulator.start();
        Emulator.toMenu();
        Emulator.paint();

        Emulator.key('6');
        MainMenuScreen help = Emulator.await(MainMenuScreen.class);
        assertTrue(AppUtil.toJavaString(help.menu2.getText()).startsWith("Barcode Reader reads"));
        Emulator.paint();

        Emulator.key(-7);
        Emulator.await(MenuScreen.class);
        assertSame(KeyCode.KEY_F, Emulator.controller().getLastKey());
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
        assertSame(EventCode.CODE_0, Registry.toEventCode(-100));
    }
}
