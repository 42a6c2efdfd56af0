/**
 * Receives one decode outcome: reason, symbology, flags and data bytes.
 */
public interface DecodeListener {
    void onDecoded(SymbolDecoder src, int reason, Symbology mode, int flags, byte[] data, int len);
}
