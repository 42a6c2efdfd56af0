public interface ResultHandler {
    ResultCode handle(DataChunkListener callback);

    boolean accept(Callback2 event);
}
