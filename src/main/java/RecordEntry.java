/**
 * List entry holding one RecordItem together with the HistoryList that owns it.
 */
class RecordEntry extends ListEntry {
    public RecordItem record;
    private final HistoryList owner;

    RecordEntry(HistoryList o, RecordItem r) {
        this.owner = o;
        this.record = r;
    }
}
