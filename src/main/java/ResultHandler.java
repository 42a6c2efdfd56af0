public interface ResultHandler {
    ResultCode setListener(DataChunkListener callback);

    boolean start(Callback2 event);
}
