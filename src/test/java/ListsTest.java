/*
 * Sets lists and settings up under the MIDlet's lock, drives screens with posted commands and MIDP
 * keys, and reads each confirmation through prompt. Saved state is checked by loading a fresh list
 * or store from RMS. Two tests build ResultListView or SettingsListView by hand and send EventCode
 * values straight to them, and the settings test restores stored defaults in a finally block.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** History, favourites and settings screens, driven by keys in the running MIDlet. */
public class ListsTest {

    /**
     * UTF-8 bytes as a MATRIX ByteSequence with flags 0.
     */
    static ByteSequence seq(String text) throws Exception {
        byte[] b = text.getBytes("UTF-8");
        return new ByteSequence(b, b.length, Symbology.MATRIX, 0);
    }

    static String text(HistoryList records, int i) throws Exception {
        ByteSequence key = records.getItem(i).key;
        return new String(key.getData(), 0, key.getLength(), "UTF-8");
    }

    /**
     * The current screen's popup text, or null when no popup is open; ActionHandlerTest reads
     * errors through it too.
     */
    static String prompt() {
        PagedTextView popup = Emulator.screen().popup;
        return popup == null ? null : AppUtil.toJavaString(popup.getText());
    }

    @Test
    public void historyAddsToFullFavouritesAfterAskingAndFavouritesDeleteAfterAsking() throws Exception {
        Controller c = Emulator.start();
        HistoryList history = c.getHistory();
        FavouritesList favourites = c.getFavourites();
        // Favourites are filled to getLimit so the next add has to ask about replacing.
        synchronized (BarCodeDecoder.lock) {
            history.clear();
            history.add(seq("http://new.example.com"), new DateTime());
            favourites.clear();
            for (int i = 0; i < favourites.getLimit(); i++) {
                favourites.add(seq("fav" + i), new DateTime());
            }
        }
        Emulator.post(15029);
        Emulator.await(HistoryScreen.class);
        Emulator.key(-6);    // Options
        Emulator.key(-5);    // Add to favourites: the first button has the focus
        assertEquals("Favourites are full. Replace the oldest one?", prompt());
        // The question comes before any change.
        assertFalse(favourites.contains(seq("http://new.example.com")));
        Emulator.paint();

        // Replace drops the oldest favourite, fav0, and puts the new code at index 0.
        Emulator.key(-6);    // Replace
        assertEquals("Added to favourites.", prompt());
        assertEquals(favourites.getLimit(), favourites.getCount());
        assertEquals("http://new.example.com", text(favourites, 0));
        assertFalse(favourites.contains(seq("fav0")));
        // A second list loaded from RMS sees the change, so the replacement was saved at once.
        FavouritesList stored = new FavouritesList(favourites.getLimit(), 0, 0);
        stored.load();
        assertEquals(favourites.getLimit(), stored.getCount());
        assertEquals("http://new.example.com", text(stored, 0));
        Emulator.key(-5);    // fire closes the popup
        Emulator.key(-5);    // and opens the row again
        Emulator.await(ResultScreen.class);

        Emulator.post(15018);
        FavouritesScreen list = Emulator.await(FavouritesScreen.class);
        Emulator.paint();
        Emulator.key(-6);    // Options
        Emulator.key(-5);    // Delete: asks first
        assertEquals("Delete web link?", prompt());
        // Delete also asks first, leaving the count alone until confirmed.
        assertEquals(favourites.getLimit(), favourites.getCount());
        Emulator.key(-6);    // Delete
        assertEquals(favourites.getLimit() - 1, favourites.getCount());
        assertFalse(favourites.contains(seq("http://new.example.com")));
        // Deleting a favourite leaves the history's one entry alone.
        assertEquals(1, history.getCount());
        stored.load();
        assertEquals(favourites.getLimit() - 1, stored.getCount());
        assertSame(list, Emulator.screen());
    }

    /** A list cleared and refilled with fewer rows selects its first row again. */
    @Test
    public void refilledListSelectsAgain() {
        Emulator.start();
        ResultListView list = new ResultListView();
        list.setBounds(new Rect(0, 0, 240, 200));
        for (int i = 0; i < 3; i++) {
            list.addItem(ResultKind.TEXT, new TextBuffer("row " + i));
        }
        list.selectIndex(2);
        list.clearCells();
        list.addItem(ResultKind.TEXT, new TextBuffer("new row"));
        // Fire must act on the single new row, not on the index 2 left from before clearCells.
        assertEquals(15013, list.handleEvent(EventCode.CODE_1002));
    }

    /** Fire confirms a choice on a setting further down than its number of options, and closes the choices. */
    @Test
    public void choiceConfirmedOnALaterSetting() {
        Emulator.start();
        SettingsStore settings = new SettingsStore(101, 201);
        // The third entry is built on the second setting's config, so it has the same choices.
        Setting third = new Setting(((SettingEntry) settings.get(1)).item.config);
        settings.add(new SettingEntry(settings, new SettingRef(third)));
        SettingsListView list = new SettingsListView(settings);
        list.setFont(new WidgetsTest.FixedFont());
        list.setBounds(new Rect(0, 0, 240, 200));
        list.handleEvent(EventCode.CODE_1006);
        list.handleEvent(EventCode.CODE_1006);
        assertEquals(15013, list.handleEvent(EventCode.CODE_1002));    // open the choices
        list.handleEvent(EventCode.CODE_1006);
        assertEquals(15013, list.handleEvent(EventCode.CODE_1002));
        assertFalse(list.isExpanded());
        assertEquals(202, third.getValue());
    }

    @Test
    public void settingsChangedByKeysAreReadAndKeptWhenLeaving() throws Exception {
        Controller c = Emulator.start();
        // Settings are put back in finally, so a failure leaves no changed values stored for later
        // tests.
        try {
            Emulator.post(15024);
            Emulator.await(SettingsScreen.class);
            Emulator.paint();
            Emulator.key(-4);    // right: next sound
            Emulator.key(-2);    // down to the second setting
            Emulator.key(-5);    // open its choices
            Emulator.paint();
            Emulator.key(-2);
            Emulator.key(-5);    // "Open at once"
            Emulator.paint();
            // Both changes reach the controller's store before the screen is left.
            assertEquals(103, RecordsTest.read(c.getSettings(), SettingId.SOUND));
            assertSame(LinkOpenMode.OPEN_AT_ONCE, c.getLinkOpenMode());

            Emulator.key(-7);    // Back saves
            Emulator.await(MenuScreen.class);
            SettingsStore stored = new SettingsStore(101, 201);
            // A fresh store with other defaults reads the saved record, so matching values prove
            // that Back wrote them.
            stored.loadState();
            assertEquals(103, RecordsTest.read(stored, SettingId.SOUND));
            assertEquals(202, RecordsTest.read(stored, SettingId.LINK_ACTION));
        } finally {
            synchronized (BarCodeDecoder.lock) {
                // copyFrom then saveState writes sound 102 and link action 201 back to RMS.
                c.getSettings().copyFrom(new SettingsStore(102, 201));
                c.getSettings().saveState();
            }
        }
    }
}
