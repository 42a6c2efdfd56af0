class RecordEntry extends ListEntry {
    public RecordItem source;
    private final RecordBuffer owner;

    RecordEntry(RecordBuffer o, RecordItem r) {
        this.owner = o;
        this.source = r;
    }
}
