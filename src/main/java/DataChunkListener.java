public interface DataChunkListener {
    void onDataReceived(ResultHandler src, int reason, Mode mode, int flags, byte[] data, int len);
}
