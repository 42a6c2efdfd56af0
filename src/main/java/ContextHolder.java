class ContextHolder extends Config2 {
    public RecordItem source;
    private final RecordBuffer owner;

    ContextHolder(RecordBuffer o, RecordItem r) {
        this.owner = o;
        this.source = r;
    }
}
