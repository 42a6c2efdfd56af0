// DataMatrix Reed-Solomon over GF(256), polynomial 0x12D, generator roots a^1..a^n.
public class ReedSolomonDecoder {
    /**
     * exp has 512 entries, twice the 255 non-zero powers, so exp[log a + log b] in mul and div
     * needs no modulo.
     */
    static int[] exp = new int[512];
    static int[] log = new int[256];
    int nData;
    int nEcc;

    static {
        int x = 1;
        for (int i = 0; i < 255; i++) {
            // Each step multiplies x by a (a left shift) and reduces by 0x12D once it passes a
            // byte; for example 0x80 shifts to 0x100, and 0x100 ^ 0x12D = 0x2D.
            exp[i] = exp[i + 255] = x;
            log[x] = i;
            x <<= 1;
            if (x > 255) {
                x ^= 0x12D;
            }
        }
    }

    /**
     * kind is ignored here and in setup; setup must run before correct, since nData and nEcc start
     * at 0.
     */
    ReedSolomonDecoder(int kind) {
    }

    void setup(int kind, int nData, int nEcc) {
        this.nData = nData;
        this.nEcc = nEcc;
    }

    static int mul(int a, int b) {
        return a == 0 || b == 0 ? 0 : exp[log[a] + log[b]];
    }

    static int div(int a, int b) {
        // b must be non-zero because log[0] is never filled; adding 255 keeps the index
        // non-negative.
        return a == 0 ? 0 : exp[log[a] + 255 - log[b]];
    }

    // Bit arrays, 8 chars a codeword, most significant bit first; corrects in place,
    // returns the number of codewords corrected or -1 when the block is beyond repair.
    int correct(char[] dataBits, int dataOff, char[] eccBits, int eccOff, int unused) {
        int n = nData + nEcc;
        int[] cw = new int[n];
        for (int i = 0; i < n; i++) {
            for (int b = 0; b < 8; b++) {
                // Packs eight bit chars into each codeword, first bit highest; data codewords come
                // before check codewords, so cw[0] is the highest-power coefficient.
                cw[i] = cw[i] << 1 | (i < nData ? dataBits[dataOff + i * 8 + b] : eccBits[eccOff + (i - nData) * 8 + b]) & 1;
            }
        }
        int[] s = new int[nEcc];
        boolean clean = true;
        for (int j = 0; j < nEcc; j++) {
            for (int i = 0; i < n; i++) {
                // Horner evaluation of the received polynomial at a^(j+1); if all syndromes are
                // zero, the block is returned unchanged.
                s[j] = mul(s[j], exp[j + 1]) ^ cw[i];
            }
            clean &= s[j] == 0;
        }
        if (clean) {
            return 0;
        }
        // Berlekamp-Massey: error locator lambda
        int[] lambda = new int[nEcc + 1], prev = new int[nEcc + 1], t = new int[nEcc + 1];
        lambda[0] = prev[0] = 1;
        int len = 0, shift = 1, bPrev = 1;
        for (int k = 0; k < nEcc; k++) {
            int d = s[k];
            for (int i = 1; i <= len; i++) {
                d ^= mul(lambda[i], s[k - i]);
            }
            if (d == 0) {
                shift++;
                continue;
            }
            System.arraycopy(lambda, 0, t, 0, nEcc + 1);
            int coef = div(d, bPrev);
            for (int i = shift; i <= nEcc; i++) {
                lambda[i] ^= mul(coef, prev[i - shift]);
            }
            if (2 * len <= k) {
                len = k + 1 - len;
                System.arraycopy(t, 0, prev, 0, nEcc + 1);
                bPrev = d;
                shift = 1;
            } else {
                shift++;
            }
        }
        // A locator of degree above nEcc/2 means more errors than the check codewords can locate.
        if (2 * len > nEcc) {
            return -1;
        }
        // omega = s * lambda mod x^nEcc
        int[] omega = new int[nEcc];
        for (int i = 0; i < nEcc; i++) {
            for (int j = 0; j <= i && j <= len; j++) {
                omega[i] ^= mul(s[i - j], lambda[j]);
            }
        }
        int found = 0;
        for (int pos = 0; pos < n; pos++) {
            // codeword pos stands at power p = n-1-pos; root test at x = a^-p
            int p = n - 1 - pos;
            // Computes a^-p as exp[255 - p mod 255]; the outer modulo maps p = 0 to exp[0] = 1
            // rather than exp[255].
            int xinv = exp[(255 - p % 255) % 255];
            int v = 0, dv = 0, ov = 0;
            for (int i = len; i >= 0; i--) {
                v = mul(v, xinv) ^ lambda[i];
            }
            if (v != 0) {
                continue;
            }
            for (int i = 1; i <= len; i += 2) {
                // In characteristic 2 the formal derivative keeps only odd terms, each lambda_i
                // times xinv^(i-1).
                dv ^= mul(lambda[i], exp[(log[xinv] * (i - 1)) % 255]);
            }
            for (int i = nEcc - 1; i >= 0; i--) {
                ov = mul(ov, xinv) ^ omega[i];
            }
            if (dv == 0) {
                return -1;
            }
            // Error value is omega(xinv) divided by lambda'(xinv), XORed into the codeword.
            cw[pos] ^= div(ov, dv);
            found++;
        }
        // Fewer roots than the locator degree means the errors cannot all be placed, so nothing is
        // written back.
        if (found != len) {
            return -1;
        }
        // Only data codewords are written back; eccBits keeps its received bits.
        for (int i = 0; i < nData; i++) {
            for (int b = 0; b < 8; b++) {
                dataBits[dataOff + i * 8 + b] = (char) (cw[i] >> (7 - b) & 1);
            }
        }
        return found;
    }
}
