// A real number held as signed Q32.32 in a long.
public class Fixed {
    /**
     * Shared instance: never pass it as an out argument or to set, addTo or mulAssign, since those
     * overwrite their target.
     */
    static final Fixed ZERO = new Fixed();
    /**
     * divRaw(1, 1) gives q = 1 shifted left 32 times, so the raw value is 1 << 32.
     */
    static final Fixed ONE = fromRatio(1L, 1L);
    long value;

    public Fixed() {
        value = 0;
    }

    void set(Fixed other) {
        value = other.value;
    }

    static long raw(Fixed f) {
        return f.value;
    }

    // (a * b) >> 32 from the 32-bit halves, so the 128-bit product never overflows
    static long mulRaw(long a, long b) {
        // Signed high half and unsigned low half, so a = ah * 2^32 + al.
        long ah = a >> 32, al = a & 0xFFFFFFFFL, bh = b >> 32, bl = b & 0xFFFFFFFFL;
        // Only the top 32 bits of al * bl count, so the lowest fraction bits are truncated; for
        // 1.5 * 2.0, ah=1, al=2^31, bh=2 and bl=0 give (2 << 32) + 2^32, which is raw 3.0.
        return ((ah * bh) << 32) + ah * bl + al * bh + ((al * bl) >>> 32);
    }

    // (a << 32) / b by shift and subtract; 0 when b is 0
    static long divRaw(long a, long b) {
        if (b == 0) {
            return 0;
        }
        // The sign is applied at the end, so the loop works on magnitudes and the result rounds
        // toward zero.
        boolean neg = (a < 0) != (b < 0);
        long n = a < 0 ? -a : a, d = b < 0 ? -b : b;
        // The whole part comes first, then each pass appends one fraction bit; for fromRatio(1, 2)
        // the first pass has r=2 >= 2 and sets q=1, and 31 more shifts give 1 << 31, which is 0.5.
        long q = n / d, r = n % d;
        for (int i = 0; i < 32; i++) {
            r <<= 1;
            q <<= 1;
            if (r >= d) {
                r -= d;
                q |= 1;
            }
        }
        return neg ? -q : q;
    }

    static void mul(Fixed a, Fixed b, Fixed out) {
        out.value = mulRaw(a.value, b.value);
    }

    static Fixed mul(Fixed a, Fixed b) {
        Fixed r = new Fixed();
        r.value = mulRaw(a.value, b.value);
        return r;
    }

    static void mulAssign(Fixed a, Fixed b) {
        a.value = mulRaw(a.value, b.value);
    }

    static void addTo(Fixed a, Fixed b) {
        a.value += b.value;
    }

    static Fixed add(Fixed a, Fixed b) {
        Fixed r = new Fixed();
        r.value = a.value + b.value;
        return r;
    }

    static Fixed sub(Fixed a, Fixed b) {
        Fixed r = new Fixed();
        r.value = a.value - b.value;
        return r;
    }

    static void divide(Fixed a, Fixed b, Fixed out) {
        out.value = divRaw(a.value, b.value);
    }

    static Fixed divide(Fixed a, Fixed b) {
        Fixed r = new Fixed();
        r.value = divRaw(a.value, b.value);
        return r;
    }

    static Fixed fromRatio(long n, long d) {
        Fixed r = new Fixed();
        r.value = divRaw(n, d);
        return r;
    }
}
