class RecordEntry extends ListEntry {
    public RecordItem source;
    private final HistoryList owner;

    RecordEntry(HistoryList o, RecordItem r) {
        this.owner = o;
        this.source = r;
    }
}
