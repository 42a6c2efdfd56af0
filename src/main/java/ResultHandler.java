public interface ResultHandler {
    ResultCode setListener(DataChunkListener callback);

    boolean start(ImageBuffer event);
}
