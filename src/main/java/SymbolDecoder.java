/**
 * Decoder that takes a result listener and starts decoding an ImageBuffer.
 */
public interface SymbolDecoder {
    ResultCode setListener(DecodeListener callback);

    boolean start(ImageBuffer event);
}
