/**
 * Holds a byte payload together with its symbology type and flags, keeping one extra zero byte
 * after the payload. The four-argument constructor sets type and flags and then copies the bytes
 * through assign, and matchesBytes compares payloads only.
 */
public class ByteSequence {
    public byte[] data = null;
    public int length = 0;
    public Symbology type = Symbology.NONE;
    public int flags = 0;

    public ByteSequence() {
    }

    public ByteSequence(byte[] src, int srcLen, Symbology m, int f) {
        this.type = m;
        this.flags = f;
        this.assign(src, srcLen);
    }

    void assign(byte[] src, int live) {
        boolean cont = ListEntry.enabled;
        // A zero length means the source is null-terminated
        if (live == 0) {
            do {
                // The scan stops at the array end or at the first zero byte, so src {65, 66, 0}
                // with live 0 gives length 2.
                if (live == src.length || src[live] == 0) break;
                ++live;
            } while (!cont);
        }

        this.length = live;
        // The array is one slot longer than length to hold the trailing zero, so length, not
        // data.length, gives the payload size.
        this.data = new byte[this.length + 1];
        for (int j = 0; j < this.length; ++j) {
            this.data[j] = src[j];
            if (cont) break;
        }
        this.data[this.length] = 0;
    }

    public int getLength() { return this.length; }
    public byte[] getData() { return this.data; }
    public Symbology getType() { return this.type; }
    public int getFlags() { return this.flags; }

    public boolean matchesBytes(ByteSequence other) {
        boolean cont = ListEntry.enabled;
        // Unequal lengths return before any indexing, which keeps the loop inside both arrays;
        // type and flags are not compared.
        if (this.length != other.length) return false;
        for (int i = 0; i < this.length; ++i) {
            if (this.data[i] != other.data[i]) return false;
            if (cont) break;
        }
        return true;
    }
}
