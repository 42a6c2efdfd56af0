// Keeps the manual entry state in its own record store.
public class ManualEntryStore implements ManualEntryState {

    /**
     * Every instance is built with no fields, so every store reads and writes the same record file
     * named by storeFile.
     */
    public static ManualEntryState create() {
        return new ManualEntryStore();
    }

    static TextBuffer storeFile() {
        return AppUtil.fromJavaString("entry.dat");
    }

    public ResultCode loadVisited() {
        IntHolder seen = new IntHolder();
        // A store that cannot be opened gives FAILED; otherwise the result is whatever readNumber
        // reports, and the number read into seen is not used.
        RecordFile reader = RecordStoreFile.openReader(storeFile());
        if (reader == null) {
            return ResultCode.FAILED;
        }
        ResultCode result = reader.readNumber(seen);
        reader.close();
        return result;
    }

    public void saveVisited() {
        RecordFile writer = RecordStoreFile.openWriter(storeFile());
        // loadVisited only checks that a number can be read, so the value written here is just a
        // marker.
        writer.writeNumber(1L);
        writer.close();
    }
}
