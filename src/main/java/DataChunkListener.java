public interface DataChunkListener {
    void onDataReceived(ResultHandler src, int reason, Symbology mode, int flags, byte[] data, int len);
}
