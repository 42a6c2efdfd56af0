// Locates a DataMatrix symbol in a grey image (0..127, rows bottom-up), samples its modules and decodes it.
public class DataMatrixLocator {
    public static int abortFlag = 0;

    /**
     * w and h are the image size and stride its row pitch; mid is the global middle grey set by
     * binarise, and tp is the row pitch of the per-cell threshold table thr.
     */
    int w, h, stride, mid, tp;
    byte[] img, thr;
    /**
     * Coordinates of the dark pixels in the area chosen by findArea; only the first count entries
     * are valid, and cx, cy is the centre of their bounding box.
     */
    int[] xs, ys;
    int count;
    int cx, cy;
    /**
     * Basis 1 of the coefficient cache holds the rotated frame set by the most recent project
     * call; toImage and sides map through it, so they depend on the final project call in search.
     */
    CoefficientCache cache = new CoefficientCache();
    DataMatrixDecoder decoder = new DataMatrixDecoder();

    // Returns the decoded text (Latin-1 chars) or null.
    String search(GrayImage g) {
        w = g.width;
        h = g.height;
        stride = g.stride;
        // Images under 32 pixels in either direction are rejected, so the 8x8 cell grids below
        // have at least four cells each way.
        if (w < 32 || h < 32) {
            return null;
        }
        // Rows are copied in reverse order, so img row y is source row h-1-y; only w bytes per row
        // are copied, and any stride padding stays zero.
        img = new byte[stride * h];
        for (int y = 0; y < h; y++) {
            System.arraycopy(g.pixels, (h - 1 - y) * stride, img, y * stride, w);
        }
        GridPoint size = new GridPoint(w, h);
        IntegralImage ii = new IntegralImage();
        ii.init(img, size, new GridPoint(), new EdgeRect(0, 0, w, h));
        binarise(size);
        if (!findArea(ii)) {
            return null;
        }
        int[] cs = angle();
        int c = cs[0], s = cs[1];
        // refine the angle in steps of 1 degree (moving on while the best is at the edge), 1/4 and 1/16
        for (int step = 1144, tries = 0; step >= 71; step >>= 2) {
            int bc = c, bs = s, bk = 0;
            long best = Long.MAX_VALUE;
            for (int k = -4; k <= 4; k++) {
                // cd approximates cos(d) as 1 - d*d/2 in the same scale, and d itself stands in
                // for sin(d), so c2, s2 is (c, s) turned by d.
                int d = k * step, cd = 65536 - d * d / 131072;
                int c2 = (int) (((long) c * cd - (long) s * d) >> 16), s2 = (int) (((long) s * cd + (long) c * d) >> 16);
                long v = project(c2, s2, null, null);
                if (v < best) {
                    best = v;
                    bc = c2;
                    bs = s2;
                    bk = k;
                }
            }
            c = bc;
            s = bs;
            // When the best of the one-degree pass is at k = -4 or 4, the step is raised so the
            // shift below leaves it at 1144 and the coarse pass repeats from the new angle, at
            // most 11 extra times.
            if (step == 1144 && bk * bk == 16 && ++tries < 12) {
                step <<= 2;
            }
        }
        // n (in pixels) offsets projected coordinates so they index the histograms from zero; 2n+2
        // bins leave room for the second bin that each sample touches.
        int n = w + h;
        int[] hp = new int[2 * n + 2], hq = new int[2 * n + 2];
        project(c, s, hp, hq);
        int[] ep = extent(hp), eq = extent(hq);
        // Bin indices go back to rotated-frame coordinates with 8 fractional bits, widened by half
        // a pixel on each side; the order top, right, bottom, left is the one sides expects.
        int p0 = (ep[0] - n) * 256 - 128, p1 = (ep[1] - n) * 256 + 128, q0 = (eq[0] - n) * 256 - 128, q1 = (eq[1] - n) * 256 + 128;
        return tryCandidates(sides(new int[] {q0, p1, q1, p0}), p1 - p0, q1 - q0);
    }

    void binarise(GridPoint size) {
        // Thresholds are set per 8x8 cell; cp rounds the cell row length up to a multiple of 4 (13
        // cells give a pitch of 16), and the padding cells are left out when the global range is
        // taken.
        GridPoint cells = new GridPoint(w >> 3, h >> 3);
        int cp = (cells.x + 3) & ~3, n = cp * cells.y;
        byte[] max = new byte[n], min = new byte[n], max2 = new byte[n], min2 = new byte[n];
        for (int i = 0; i < n; i++) {
            // min starts at the brightest level so that each cell's minimum can only come down.
            min[i] = 127;
        }
        GrayImage.collectCellMaxMin(size, img, cells, 3, max, min);
        GrayImage.dilateMax(cells, max, max2);
        GrayImage.erodeMin(cells, min, min2);
        int hi = 0, lo = 127;
        for (int i = 0; i < n; i++) {
            if (i % cp < cells.x) {
                hi = Math.max(hi, max2[i]);
                lo = Math.min(lo, min2[i]);
            }
        }
        // mid lies half way between the largest max2 and the smallest min2 over real cells.
        mid = (hi + lo) >> 1;
        for (int i = 0; i < n; i++) {
            // A cell whose range is under 12 gets a threshold just outside its range: with mid =
            // 60, a = 100 and b = 95 give 94, a = 40 and b = 35 give 41, while a = 100 and b = 20
            // give the midpoint 60.
            int a = max2[i], b = min2[i];
            // flat cells become all light or all dark by the global middle
            min2[i] = (byte) (a - b < 12 ? (b > mid ? b - 1 : Math.min(a + 1, 127)) : (a + b) >> 1);
        }
        GrayImage.limitSteps(cells, min2);
        // The thresholds stay in thr with pitch tp for light(); thresholdBits then records the
        // result in img, whose bit 0 findArea reads as the dark flag (0 is dark).
        thr = min2;
        tp = cp;
        GrayImage.thresholdBits(size, img, 3, cells, min2);
    }

    // Largest connected group of 8x8 cells with ink (dark or varied); collects its dark pixels.
    boolean findArea(IntegralImage ii) {
        int cw = w >> 3, ch = h >> 3;
        int[] lab = new int[cw * ch], st = new int[3], stack = new int[cw * ch];
        EdgeRect r = new EdgeRect();
        for (int i = 0; i < cw * ch; i++) {
            r.left = (i % cw) << 3;
            r.top = (i / cw) << 3;
            r.right = r.left + 8;
            r.bottom = r.top + 8;
            ii.getRegionStats(r, st);
            // Taking st[1] as the sum and st[2] as the sum of squares of the cell's 64 pixels, var
            // is their variance and st[1]/64 their mean; cells marked -1 are candidates and 0 is
            // background.
            int var = (st[2] - st[1] * st[1] / 64) / 64;
            if (var > 64 || st[1] / 64 < mid) {
                lab[i] = -1;
            }
        }
        // Labelling is a flood fill over a 5x5 neighbourhood, so candidate cells up to one
        // background cell apart join one group; each cell is labelled before it is pushed, so the
        // stack holds at most cw*ch entries.
        int best = 0, bestN = 0, label = 0;
        for (int i = 0; i < cw * ch; i++) {
            if (lab[i] != -1) {
                continue;
            }
            int sp = 0, cnt = 0;
            lab[i] = ++label;
            stack[sp++] = i;
            while (sp > 0) {
                int c = stack[--sp];
                cnt++;
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        int x = c % cw + dx, y = c / cw + dy;
                        if (x >= 0 && y >= 0 && x < cw && y < ch && lab[y * cw + x] == -1) {
                            lab[y * cw + x] = label;
                            stack[sp++] = y * cw + x;
                        }
                    }
                }
            }
            // Ties keep the earlier group, because only a strictly larger count replaces it.
            if (cnt > bestN) {
                bestN = cnt;
                best = label;
            }
        }
        if (bestN < 4) {
            return false;
        }
        // Each cell has 64 pixels, so bestN*64 entries hold every dark pixel of the group.
        xs = new int[bestN * 64];
        ys = new int[bestN * 64];
        count = 0;
        int x0 = w, y0 = h, x1 = 0, y1 = 0;
        for (int y = 0; y < ch * 8; y++) {
            for (int x = 0; x < cw * 8; x++) {
                if (lab[(y >> 3) * cw + (x >> 3)] == best && (img[y * stride + x] & 1) == 0) {
                    xs[count] = x;
                    ys[count++] = y;
                    x0 = Math.min(x0, x);
                    y0 = Math.min(y0, y);
                    x1 = Math.max(x1, x);
                    y1 = Math.max(y1, y);
                }
            }
        }
        cx = (x0 + x1) >> 1;
        cy = (y0 + y1) >> 1;
        return count > 16;
    }

    // Grid angle (mod 90) as cos, sin with 16 fractional bits, from Sobel gradients: sum of |g|^4 at 4 times the angle.
    int[] angle() {
        long c4 = 0, s4 = 0;
        for (int i = 0; i < count; i++) {
            int o = ys[i] * stride + xs[i];
            // Border pixels are skipped because the Sobel window needs a neighbour on every side.
            if (xs[i] < 1 || ys[i] < 1 || xs[i] >= w - 1 || ys[i] >= h - 1) {
                continue;
            }
            for (int k = 0; k < 4; k++) {
                // the dark pixel and its right, lower and lower-right neighbours
                int q = o + (k & 1) + (k >> 1) * stride;
                if ((k & 1) + xs[i] >= w - 1 || (k >> 1) + ys[i] >= h - 1) {
                    continue;
                }
                long gx = img[q - stride + 1] + 2 * img[q + 1] + img[q + stride + 1] - img[q - stride - 1] - 2 * img[q - 1] - img[q + stride - 1];
                long gy = img[q + stride - 1] + 2 * img[q + stride] + img[q + stride + 1] - img[q - stride - 1] - 2 * img[q - stride] - img[q - stride + 1];
                // Squaring the gradient as a complex number twice gives |g|^4 at four times its
                // direction, so edges 90 degrees apart add up instead of cancelling.
                long c2 = gx * gx - gy * gy, s2 = 2 * gx * gy;
                c4 += c2 * c2 - s2 * s2;
                s4 += 2 * c2 * s2;
            }
        }
        // Halving both keeps them under 2^24, so the sum of their squares stays below 2^49 and
        // fits in a long; the direction of (c4, s4) is what is used, and halving both keeps it
        // apart from rounding.
        while (Math.abs(c4) >= 1L << 24 || Math.abs(s4) >= 1L << 24) {
            c4 >>= 1;
            s4 >>= 1;
        }
        long r = isqrt(c4 * c4 + s4 * s4);
        int[] cs = {65536, 0};
        // With no gradient at all r is 0, and the angle defaults to 0 (cos 65536, sin 0).
        if (r > 0) {
            cs[0] = (int) (c4 * 65536 / r);
            cs[1] = (int) (s4 * 65536 / r);
        }
        // Two half-angle steps turn four times the angle back into the angle: cos(a/2) = sqrt((1 +
        // cos a)/2), which at 16 fractional bits is isqrt((65536 + c) << 15); sin takes the sign
        // of the previous sin.
        for (int k = 0; k < 2; k++) {
            int c = cs[0];
            cs[0] = (int) isqrt((65536L + c) << 15);
            cs[1] = (cs[1] < 0 ? -1 : 1) * (int) isqrt((65536L - c) << 15);
        }
        return cs;
    }

    /**
     * Floor square root of a non-negative n by the bit-pair method, with b starting at the largest
     * power of 4 not above n. For n = 10, b = 4 gives r = 4 and n = 6, then b = 1 gives r = 3 and
     * n = 1, so 3 is returned.
     */
    static long isqrt(long n) {
        long r = 0, b = 1L << 62;
        while (b > n) {
            b >>= 2;
        }
        while (b != 0) {
            if (n >= r + b) {
                n -= r + b;
                r = (r >> 1) + b;
            } else {
                r >>= 1;
            }
            b >>= 2;
        }
        return r;
    }

    // Sets basis 1 to the rotation by (c, s) about the area's centre; returns the area of the dark pixels'
    // bounding box along both rotated axes (smallest when aligned) and, if hp is given, histograms them.
    long project(int c, int s, int[] hp, int[] hq) {
        PerspectiveMapper pm = new PerspectiveMapper();
        pm.setAffine(new Fixed[] {Fixed.fromRatio(cx, 1), Fixed.fromRatio(cy, 1), Fixed.fromRatio(c, 65536),
                Fixed.fromRatio(s, 65536), Fixed.fromRatio(-s, 65536), Fixed.fromRatio(c, 65536)});
        CoefficientCache.setBasis(1, pm);
        // n is w+h with 8 fractional bits, added so that p and q are non-negative for points
        // within w+h pixels of the centre.
        int n = w + h << 8, p0 = 1 << 30, p1 = 0, q0 = p0, q1 = 0;
        for (int i = 0; i < count; i++) {
            cache.inversePoint(0, 1, xs[i] << 8, ys[i] << 8);
            int p = cache.pointBuffer[0] + n, q = cache.pointBuffer[1] + n;
            p0 = Math.min(p0, p);
            p1 = Math.max(p1, p);
            q0 = Math.min(q0, q);
            q1 = Math.max(q1, q);
            // For p = 448 (1.75 bins), bin 1 gets 64 and bin 2 gets 192, so each pixel adds 256 in
            // all.
            if (hp != null) {
                // each pixel shared linearly between its two nearest bins
                hp[p >> 8] += 256 - (p & 255);
                hp[(p >> 8) + 1] += p & 255;
                hq[q >> 8] += 256 - (q & 255);
                hq[(q >> 8) + 1] += q & 255;
            }
        }
        return (long) (p1 - p0) * (q1 - q0);
    }

    // First and last bin holding at least an eighth of the fullest bin.
    static int[] extent(int[] hist) {
        int peak = 0;
        for (int i = 0; i < hist.length; i++) {
            peak = Math.max(peak, hist[i]);
        }
        // The threshold is at least 512, two whole pixels' weight; a peak of 8000 gives 1000. If
        // no bin reaches it, both ends meet at the last bin.
        int t = Math.max(512, peak / 8), lo = 0, hi = hist.length - 1;
        while (lo < hi && hist[lo] < t) {
            lo++;
        }
        while (hi > lo && hist[hi] < t) {
            hi--;
        }
        return new int[] {lo, hi};
    }

    /**
     * Maps the rotated-frame point (p, q) through basis 1 back to image coordinates and stores
     * them at out[at] and out[at+1].
     */
    void toImage(int p, int q, int[] out, int at) {
        int[] pt = new int[2];
        cache.pointBuffer[0] = p;
        cache.pointBuffer[1] = q;
        cache.forwardPoint(0, 1, pt);
        out[at] = pt[0];
        out[at + 1] = pt[1];
    }

    // Scores every size and orientation that fits the rectangle by its border, then refines
    // and decodes the best few. Orientation o puts the grid's top-left at rectangle corner o.
    String tryCandidates(int[] rc, int wp, int wq) {
        int[][] ms = DataMatrixDecoder.matrixSizes;
        int[] top = new int[4], topScore = new int[4];
        for (int i = 0; i < 4; i++) {
            top[i] = -1;
        }
        for (int i = 0; i < ms.length; i++) {
            for (int o = 0; o < 4; o++) {
                int rows = ms[i][0], cols = ms[i][1];
                // mx and my are the module width and height in 1/256 pixel; even orientations lay
                // columns along p, odd ones along q. An 80x80 pixel rectangle (20480 each) with a
                // 10x10 size gives 2048, 8 pixels per module.
                int mx = ((o & 1) == 0 ? wp : wq) / cols, my = ((o & 1) == 0 ? wq : wp) / rows;
                // Sizes whose module sides differ by more than a fifth of the larger one, or are
                // under one pixel, are skipped.
                if (5 * Math.abs(mx - my) > Math.max(mx, my) || Math.min(mx, my) < 256) {
                    continue;
                }
                // Dividing by the sample count makes scores of different sizes comparable.
                int sc = score(corners(rc, o), rows, cols, 1) / border(rows, cols, 1);
                // Insertion into a four-entry list kept in falling score order; top stores the
                // size index times 4 plus the orientation.
                for (int j = 0; j < 4; j++) {
                    if (top[j] < 0 || sc > topScore[j]) {
                        for (int m = 3; m > j; m--) {
                            top[m] = top[m - 1];
                            topScore[m] = topScore[m - 1];
                        }
                        top[j] = i * 4 + o;
                        topScore[j] = sc;
                        break;
                    }
                }
            }
        }
        // Candidates are tried best first, and the first that decodes (decode returns 0) wins.
        for (int j = 0; j < 4 && top[j] >= 0; j++) {
            int rows = ms[top[j] >> 2][0], cols = ms[top[j] >> 2][1];
            int[] k = corners(rc, top[j] & 3);
            refine(k, rows, cols, ((top[j] & 1) == 0 ? wp : wq) / cols);
            PerspectiveMapper m = gridMap(k, rows, cols);
            char[][] grid = new char[rows][cols];
            int[] pt = new int[2];
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    m.mapPoint(c * 256 + 128, r * 256 + 128, pt);
                    // Module centres are sampled at +128, half a module in; a dark sample becomes
                    // 1.
                    grid[r][c] = (char) (light(pt) < 0 ? 1 : 0);
                }
            }
            if (decoder.decode(cols, rows, grid) == 0) {
                return decoder.getResult();
            }
        }
        return null;
    }

    /**
     * Rotates the corner list so that corner o comes first, keeping the cyclic order TL, TR, BR,
     * BL of the output of sides.
     */
    static int[] corners(int[] rc, int o) {
        int[] k = new int[8];
        for (int j = 0; j < 4; j++) {
            k[2 * j] = rc[2 * ((o + j) & 3)];
            k[2 * j + 1] = rc[2 * ((o + j) & 3) + 1];
        }
        return k;
    }

    // Maps grid coordinates (columns, rows; 8 fractional bits) to the image through corners TL, TR, BR, BL.
    static PerspectiveMapper gridMap(int[] k, int rows, int cols) {
        PerspectiveMapper quad = new PerspectiveMapper();
        // setSquareToQuad gets the corners as TL, BL, TR, BR, and the affine step scales grid
        // coordinates by 1/cols and 1/rows so the grid spans the unit square.
        quad.setSquareToQuad(point(k, 0), point(k, 3), point(k, 1), point(k, 2));
        PerspectiveMapper m = new PerspectiveMapper();
        m.setAffine(new Fixed[] {Fixed.ZERO, Fixed.ZERO, Fixed.fromRatio(1, cols), Fixed.ZERO, Fixed.ZERO, Fixed.fromRatio(1, rows)});
        m.composeWith(quad);
        m.computeCoefficients();
        return m;
    }

    /**
     * Turns corner j of k, which has 8 fractional bits, into a Fixed pair in pixels.
     */
    static Fixed[] point(int[] k, int j) {
        return new Fixed[] {Fixed.fromRatio(k[2 * j], 256), Fixed.fromRatio(k[2 * j + 1], 256)};
    }

    // Grey level at a point (8 fractional bits in and out), bilinear, less the local threshold: below 0 is dark.
    int light(int[] pt) {
        // Clamping keeps x>>8 at most w-2 and y>>8 at most h-2, so all four neighbours read below
        // stay inside the image.
        int x = Math.max(0, Math.min(pt[0], (w - 1 << 8) - 1)), y = Math.max(0, Math.min(pt[1], (h - 1 << 8) - 1));
        int fx = x & 255, fy = y & 255, o = (y >> 8) * stride + (x >> 8);
        int top = img[o] * (256 - fx) + img[o + 1] * fx, bot = img[o + stride] * (256 - fx) + img[o + stride + 1] * fx;
        // The cell index is pixel/8 (coordinate >> 11), clamped to the last full cell, and the
        // threshold is scaled by 256 to match; a grey of 50.5 (12928) against a threshold of 60
        // (15360) gives -2432, which is dark.
        return (top * (256 - fy) + bot * fy >> 8) - (thr[Math.min(y >> 11, (h >> 3) - 1) * tp + Math.min(x >> 11, (w >> 3) - 1)] << 8);
    }

    // Puts each half of each side v = {top, right, bottom, left} of the rectangle (rotated frame) on the grey
    // edge found within 4 pixels, half way from the light outside to the darkest inside; returns the corners.
    int[] sides(int[] v) {
        int[] e = new int[8], m = new int[8], pt = new int[2], prof = new int[33], rc = new int[8];
        for (int j = 0; j < 8; j++) {
            // side 0..3 is top, right, bottom, left, and out is the outward sign across it; u0 and
            // len give the span along the side, taken from the two perpendicular sides.
            int side = j >> 1, out = side == 0 || side == 3 ? -1 : 1, u0 = v[(side & 1) * 3 ^ 3], len = v[(side & 1) + 1] - u0;
            int hi = -1 << 30, lo = 1 << 30, k = 1;
            // m[j] is the middle of this half, a quarter or three quarters of the way along the
            // side.
            m[j] = u0 + len * (2 * (j & 1) + 1) / 4;
            // Profile i runs across the side in quarter-pixel steps, from 4 pixels outside (i = 0)
            // to 4 inside (i = 32); each value sums samples every half pixel along the half,
            // skipping a sixteenth of the side at each end.
            for (int i = 0; i < 33; i++) {
                prof[i] = 0;
                for (int u = u0 + len * (j & 1) / 2 + len / 16; u < u0 + len * ((j & 1) + 1) / 2 - len / 16; u += 128) {
                    cache.pointBuffer[1 - (side & 1)] = v[side] - out * (i - 16) * 64;
                    cache.pointBuffer[side & 1] = u;
                    cache.forwardPoint(0, 1, pt);
                    prof[i] += light(pt);
                }
                hi = i <= 16 ? Math.max(hi, prof[i]) : hi;
                lo = i >= 16 ? Math.min(lo, prof[i]) : lo;
            }
            // k is the first offset where the profile falls below the midpoint of hi and lo.
            while (k < 32 && prof[k] >= (hi + lo) / 2) {
                k++;
            }
            // Linear interpolation between k-1 and k; a crossing exactly at offset 16 gives e[j] =
            // v[side], and Math.max keeps the divisor at least 1 when the step is flat.
            e[j] = v[side] - out * ((k - 17) * 64 + 64 * (prof[k - 1] - (hi + lo) / 2) / Math.max(1, prof[k - 1] - prof[k]));
        }
        for (int i = 0; i < 4; i++) {
            // corner i where its horizontal and vertical sides cross
            int hs = i & 2, vs = i == 1 || i == 2 ? 1 : 3, p = v[vs], q = v[hs];
            // Three rounds of alternately putting q on the horizontal side's line and p on the
            // vertical side's line close in on their crossing; each line runs through its two
            // half-side points (m, e).
            for (int t = 0; t < 3; t++) {
                q = e[2 * hs] + (int) ((long) (p - m[2 * hs]) * (e[2 * hs + 1] - e[2 * hs]) / (m[2 * hs + 1] - m[2 * hs]));
                p = e[2 * vs] + (int) ((long) (q - m[2 * vs]) * (e[2 * vs + 1] - e[2 * vs]) / (m[2 * vs + 1] - m[2 * vs]));
            }
            toImage(p, q, rc, 2 * i);
        }
        return rc;
    }

    /**
     * Number of samples score takes: the outer ring of grid modules and the ring just outside it
     * hold 4*(rows+cols) modules, 80 for a 10x10 grid, each sampled sub*sub times.
     */
    static int border(int rows, int cols, int sub) {
        return 4 * (rows + cols) * sub * sub;
    }

    // Contrast of samples with the finder L, the timing edges and the light ring around them (dark where
    // dark is wanted, light where light is); sub x sub samples a module, 0.16 module apart.
    int score(int[] k, int rows, int cols, int sub) {
        PerspectiveMapper m = gridMap(k, rows, cols);
        int[] pt = new int[2];
        int hits = 0;
        for (int r = -1; r <= rows; r++) {
            for (int c = -1; c <= cols; c++) {
                // Interior modules are skipped by jumping c to cols-2, so the loop resumes at the
                // right edge column.
                if (r > 0 && r < rows - 1 && c > 0 && c < cols - 1) {
                    c = cols - 2;
                    continue;
                }
                // Light is wanted outside the grid; the left column and bottom row are dark, the
                // top row is dark at even columns and the right column at odd rows, and the left
                // and bottom rules win where they overlap.
                int want = r < 0 || c < 0 || r >= rows || c >= cols ? 0
                        : c == 0 || r == rows - 1 ? 1 : r == 0 ? 1 - (c & 1) : r & 1;
                for (int t = 0; t < sub * sub; t++) {
                    int dx = sub == 1 ? 0 : (t % sub - 1) * 40, dy = sub == 1 ? 0 : (t / sub - 1) * 40;
                    m.mapPoint(c * 256 + 128 + dx, r * 256 + 128 + dy, pt);
                    // Because light is negative for dark, a match raises hits in either case.
                    hits += want == 1 ? -light(pt) : light(pt);
                }
            }
        }
        return hits;
    }

    // Hill-climbs the four corners on the border score, halving the step down to 1/8 pixel.
    void refine(int[] k, int rows, int cols, int module) {
        int best = score(k, rows, cols, 3);
        // The step is in 1/256 pixel, starting at half a module but at least 32 (1/8 pixel), so a
        // module of 2048 runs from 1024 down to 32. It halves only after a full pass over all
        // eight coordinates moves nothing, and each accepted move strictly raises the score.
        for (int step = Math.max(module / 2, 32); step >= 32; ) {
            boolean moved = false;
            for (int j = 0; j < 8; j++) {
                for (int d = -1; d <= 1; d += 2) {
                    // A move that does not raise the score is undone.
                    k[j] += d * step;
                    int sc = score(k, rows, cols, 3);
                    if (sc > best) {
                        best = sc;
                        moved = true;
                    } else {
                        k[j] -= d * step;
                    }
                }
            }
            if (!moved) {
                step >>= 1;
            }
        }
    }
}
