/*
 * Exercises HistoryList, FavouritesList, RecordStoreFile and SettingsStore against the emulator's
 * RMS. Before each test the three stores are deleted, so every test starts with nothing saved. The
 * read and write helpers handle a store's first record as UTF-8 text, to check the line-per-value
 * format or to plant damaged data. Persistence is checked by saving, then loading into a new
 * object with the same limit or defaults.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The record stores; the MIDlet runs for MicroEmulator's RMS, its own lists are not touched. */
public class RecordsTest {

    @Before
    public void clean() {
        Emulator.start();
        delete("history.dat");
        delete("favourites.dat");
        delete("settings.dat");
    }

    /**
     * Deleting a store that does not exist throws; every exception is ignored, so cleanup also
     * works on an empty RMS.
     */
    static void delete(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    /** The single record of a store, as text. */
    static String read(String name) throws Exception {
        // false requires the store to exist; RMS record IDs start at 1, so 1 is the first record
        // added.
        RecordStore store = RecordStore.openRecordStore(name, false);
        try {
            return new String(store.getRecord(1), "UTF-8");
        } finally {
            store.closeRecordStore();
        }
    }

    static void write(String name, String record) throws Exception {
        delete(name);
        RecordStore store = RecordStore.openRecordStore(name, true);
        byte[] b = record.getBytes("UTF-8");
        store.addRecord(b, 0, b.length);
        store.closeRecordStore();
    }

    static ByteSequence seq(String text, Symbology mode) throws Exception {
        byte[] b = text.getBytes("UTF-8");
        // Flags 7, so a reload can show that the flags survive.
        return new ByteSequence(b, b.length, mode, 7);
    }

    static String text(HistoryList records, int i) throws Exception {
        ByteSequence key = records.getItem(i).key;
        return new String(key.getData(), 0, key.getLength(), "UTF-8");
    }

    @Test
    public void historyKeepsNewestFirstWithinLimitAcrossRestart() throws Exception {
        HistoryList history = new HistoryList(3, 0, 0);
        history.add(seq("A", Symbology.LINEAR), new DateTime());
        history.add(seq("B", Symbology.MATRIX), new DateTime());
        history.add(seq("Café", Symbology.MATRIX), new DateTime(2009, 5, 17, 12, 30, 0));
        // Re-adding A keeps three entries, A, Café, B, newest first; D then pushes out B, giving
        // D, A, Café.
        history.add(seq("A", Symbology.LINEAR), new DateTime());
        history.add(seq("D", Symbology.MATRIX), new DateTime());
        assertEquals(3, history.getCount());
        history.save();

        // oldest first on disk: the café entry, then A, then D
        String record = read("history.dat");
        // The record starts with 1 and the count 3, then the oldest entry's fields one per line;
        // its text is followed directly by the next value, with no newline between them.
        assertTrue(record, record.startsWith("1\n3\n5\n2\n7\n2009\n5\n17\n12\n30\nCafé1\n1\n7\n"));

        HistoryList restarted = new HistoryList(3, 0, 0);
        restarted.load();
        assertEquals(3, restarted.getCount());
        assertEquals("D", text(restarted, 0));
        assertEquals("A", text(restarted, 1));
        assertSame(Symbology.LINEAR, restarted.getItem(1).key.getType());
        assertEquals(7, restarted.getItem(1).key.getFlags());
        assertEquals("Café", text(restarted, 2));
        assertEquals(17, restarted.getItem(2).scanTime.day);
        // contains compares text only: A as MATRIX is found though it was saved as LINEAR, while B
        // is gone.
        assertTrue(restarted.contains(seq("A", Symbology.MATRIX)));
        assertFalse(restarted.contains(seq("B", Symbology.MATRIX)));
    }

    @Test
    public void historyIgnoresMissingOrOversizedStore() throws Exception {
        HistoryList history = new HistoryList(2, 0, 0);
        history.add(seq("X", Symbology.MATRIX), new DateTime());
        // load replaces what is in memory: with no store, the unsaved X is dropped.
        history.load();
        assertEquals(0, history.getCount());

        // A count of 3 with no entries after it, beyond this list's limit of 2, loads nothing.
        write("history.dat", "1\n3\n");
        history.load();
        assertEquals(0, history.getCount());
    }

    @Test
    public void fullFavouritesDropTheOldestOnlyForANewCode() throws Exception {
        FavouritesList favourites = new FavouritesList(2, 0, 0);
        favourites.add(seq("one", Symbology.MATRIX), new DateTime());
        favourites.add(seq("two", Symbology.MATRIX), new DateTime());
        assertFalse(favourites.getCount() < favourites.getLimit());

        // Re-adding one moves it to the front without dropping anything: two, one becomes one,
        // two.
        favourites.add(seq("one", Symbology.MATRIX), new DateTime());
        assertEquals("one", text(favourites, 0));
        assertEquals("two", text(favourites, 1));

        // A new code at the limit drops the last entry, two, leaving three, one.
        favourites.add(seq("three", Symbology.MATRIX), new DateTime());
        favourites.save();
        FavouritesList restarted = new FavouritesList(2, 0, 0);
        restarted.load();
        assertEquals(2, restarted.getCount());
        assertEquals("three", text(restarted, 0));
        assertEquals("one", text(restarted, 1));
        // Favourites use their own store, so the history still loads empty.
        HistoryList history = new HistoryList(2, 0, 0);
        history.load();
        assertEquals(0, history.getCount());
    }

    /** A writer that stored its record says so. */
    @Test
    public void writerReportsTheRecordStored() throws Exception {
        RecordFile writer = RecordStoreFile.openWriter(RecordStoreFile.historyFile());
        // Numbers are written as decimal text with a newline, so 1L is stored as a 1 and a
        // newline.
        writer.writeNumber(1L);
        assertSame(ResultCode.SUCCESS, writer.close());
        assertEquals("1\n", read("history.dat"));
    }

    static int read(SettingsStore settings, SettingId type) {
        SettingValue request = new SettingValue();
        settings.read(type, request);
        return request.value.toInt();
    }

    @Test
    public void settingsSaveAndLoad() throws Exception {
        // The defaults are 102 for sound and 201 for link action, as the reads before loadState
        // show.
        SettingsStore settings = new SettingsStore(102, 201);
        ((SettingEntry) settings.get(0)).item.config.setSelection(4);
        ((SettingEntry) settings.get(1)).item.config.selectValue(202);
        // setSelection(4) chose the sound stored as 105; the record holds 1, the count 2, then
        // both values in order.
        settings.saveState();
        assertEquals("1\n2\n105\n202\n", read("settings.dat"));

        SettingsStore restarted = new SettingsStore(102, 201);
        assertEquals(102, read(restarted, SettingId.SOUND));
        restarted.loadState();
        assertEquals(105, read(restarted, SettingId.SOUND));
        assertEquals(202, read(restarted, SettingId.LINK_ACTION));
    }

    @Test
    public void settingsKeepDefaultsForUnknownOrMismatchedData() throws Exception {
        // 999 is no allowed sound, so sound keeps 101 while the valid 202 still applies.
        write("settings.dat", "1\n2\n999\n202\n");
        SettingsStore settings = new SettingsStore(101, 201);
        settings.loadState();
        assertEquals(101, read(settings, SettingId.SOUND));
        assertEquals(202, read(settings, SettingId.LINK_ACTION));

        // The count 3 does not match the two settings, so the whole record is ignored and both
        // settings keep their defaults.
        write("settings.dat", "1\n3\n105\n202\n0\n");
        settings = new SettingsStore(101, 201);
        settings.loadState();
        assertEquals(101, read(settings, SettingId.SOUND));
        assertEquals(201, read(settings, SettingId.LINK_ACTION));
    }
}
