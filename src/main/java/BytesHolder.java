/**
 * Mutable holder through which a method can return a byte array.
 */
public class BytesHolder {

    public byte data[] = null;
}
