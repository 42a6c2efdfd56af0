public interface DecodeListener {
    void onDataReceived(SymbolDecoder src, int reason, Symbology mode, int flags, byte[] data, int len);
}
