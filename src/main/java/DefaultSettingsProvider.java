// Keeps the manual entry state in its own record store.
public class DefaultSettingsProvider implements ScanSettings {

    public static ScanSettings create() {
        return new DefaultSettingsProvider();
    }

    static TextBuffer storeFile() {
        return AppUtil.fromJavaString("entry.dat");
    }

    public ResultCode getMode() {
        IntHolder seen = new IntHolder();
        ResourceFactory reader = RecordStoreFile.openReader(storeFile());
        if (reader == null) {
            return ResultCode.ERROR_CLOSED;
        }
        ResultCode result = reader.createFromData(seen);
        reader.createDefault();
        return result;
    }

    public void save() {
        ResourceFactory writer = RecordStoreFile.openWriter(storeFile());
        writer.createFromTime(1L);
        writer.createDefault();
    }
}
