/**
 * Holds a 2-D projective transform x' = (originX + xPerX·x + xPerY·y) / (1 + wPerX·x + wPerY·y),
 * with y' built the same way from the y terms, as eight Fixed coefficients. The builders
 * setSquareToQuad, setAffine, inverseFrom, composeWith and scaleLinear edit the Fixed fields.
 * computeCoefficients then caches them as raw longs, and mapPoint and interpolateSpan read only
 * those longs, so it must run again after any edit. interpolateSpan also keeps running row state
 * between calls: a step-0 call starts a row, and later calls advance it one row at a time.
 */
public class PerspectiveMapper {
    /**
     * The bracketed numbers match the slot order of setAffine's values array and of composeWith's
     * newParams.
     */
    Fixed originX = new Fixed();  // [0]
    Fixed originY = new Fixed();  // [1]
    Fixed xPerX = new Fixed();  // [2]
    Fixed yPerX = new Fixed();  // [3]
    Fixed xPerY = new Fixed();  // [4]
    Fixed yPerY = new Fixed();  // [5]
    Fixed wPerX = new Fixed();  // [6]
    Fixed wPerY = new Fixed();  // [7]
    /**
     * Raw-long copies set by computeCoefficients; the four linear terms are pre-shifted right by 8
     * bits.
     */
    long offsetX;
    long offsetY;
    long scaleXA;
    long scaleYA;
    long scaleXB;
    long scaleYB;
    long projectionW;
    long projectionV;
    /**
     * Running sums for interpolateSpan. The s* fields hold the origin plus the row term, and da*,
     * db* and dc* hold the column terms for the span's start, end and middle. copyFrom does not
     * copy them.
     */
    long sx0;
    long sy0;
    long sw0;
    long dax;
    long day;
    long daw;
    long dbx;
    long dby;
    long dbw;
    long dcx;
    long dcy;
    long dcw;

    PerspectiveMapper() {
        this.originX.set(Fixed.ZERO);
        this.originY.set(Fixed.ZERO);
        this.xPerX.set(Fixed.ONE);
        this.yPerX.set(Fixed.ZERO);
        this.xPerY.set(Fixed.ZERO);
        this.yPerY.set(Fixed.ONE);
        this.wPerX.set(Fixed.ZERO);
        this.wPerY.set(Fixed.ZERO);
    }

    void copyFrom(PerspectiveMapper mapper) {
        this.originX.set(mapper.originX);
        this.originY.set(mapper.originY);
        this.xPerX.set(mapper.xPerX);
        this.yPerX.set(mapper.yPerX);
        this.xPerY.set(mapper.xPerY);
        this.yPerY.set(mapper.yPerY);
        this.wPerX.set(mapper.wPerX);
        this.wPerY.set(mapper.wPerY);
        this.offsetX = mapper.offsetX;
        this.offsetY = mapper.offsetY;
        this.scaleXA = mapper.scaleXA;
        this.scaleYA = mapper.scaleYA;
        this.scaleXB = mapper.scaleXB;
        this.scaleYB = mapper.scaleYB;
        this.projectionW = mapper.projectionW;
        this.projectionV = mapper.projectionV;
    }

    /**
     * Must run after any change to the Fixed fields and before mapPoint or interpolateSpan. With
     * both perspective terms zero, projectionW and projectionV are 0, every divisor stays exactly
     * 16777216 (2^24), and the map is affine.
     */
    void computeCoefficients() {
        this.offsetX = Fixed.raw(this.originX);
        this.offsetY = Fixed.raw(this.originY);
        this.scaleXA = Fixed.raw(this.xPerX) >> 8;
        this.scaleYA = Fixed.raw(this.yPerX) >> 8;
        this.scaleXB = Fixed.raw(this.xPerY) >> 8;
        this.scaleYB = Fixed.raw(this.yPerY) >> 8;
        this.projectionW = Fixed.raw(this.wPerX);
        this.projectionV = Fixed.raw(this.wPerY);
    }

    void mapPoint(int x, int y, int[] out) {
        // The denominator is 2^24 plus the perspective sum shifted down 16 bits, narrowed to int.
        // Inputs are widened to long so the products are computed in 64 bits. A zero divisor
        // throws ArithmeticException.
        int divisor = (int) (16777216L + ((this.projectionW * ((long) x)) + (this.projectionV * ((long) y)) >> 16));
        // Both outputs share the one divisor; long division truncates toward zero.
        out[0] = (int) ((((this.offsetX + (((long) x) * this.scaleXA)) + (((long) y) * this.scaleXB)) / ((long) divisor)));
        out[1] = (int) ((((this.offsetY + (((long) x) * this.scaleYA)) + (this.scaleYB * ((long) y))) / ((long) divisor)));
    }

    // Maps a span through the projection, fitting a parabola through its two ends and its middle.
    void interpolateSpan(int p0, int p1, int p2, int[] xOutArr, int[] yOutArr, int step) {
        int val = DataMatrixLocator.abortFlag;
        // p0 and p1 are the span's start and end columns and p2 its row. Results fill xOutArr and
        // yOutArr at 0..width, so both need at least width + 1 entries; a negative width writes
        // nothing.
        int width = p1 - p0;
        int divisor = width == 0 ? 1 : width;  // width 0: the one sample is the middle (xC, yC)

        // Step 0 rebuilds the sums for row p2 with inputs shifted left 8 bits. The middle column
        // uses (p0 + p1) << 7, which is their average shifted by 8 without a separate halving.
        if (step == 0) {
            this.sx0 = this.offsetX + (((long) (p2 << 8)) * this.scaleXB);
            this.sy0 = this.offsetY + (((long) (p2 << 8)) * this.scaleYB);
            this.sw0 = this.projectionV * ((long) (p2 << 8));
            long dax = this.scaleXA * ((long) (p0 << 8));
            long day = this.scaleYA * ((long) (p0 << 8));
            long daw = this.projectionW * ((long) (p0 << 8));
            long dbx = this.scaleXA * ((long) (p1 << 8));
            long dby = this.scaleYA * ((long) (p1 << 8));
            long dbw = this.projectionW * ((long) (p1 << 8));
            this.dax = dax;
            long dcx = this.scaleXA * ((long) ((p0 + p1) << 7));
            this.day = day;
            this.daw = daw;
            this.dbx = dbx;
            this.dby = dby;
            this.dbw = dbw;
            this.dcx = dcx;
            this.dcy = this.scaleYA * ((long) ((p0 + p1) << 7));
            this.dcw = this.projectionW * ((long) ((p0 + p1) << 7));
            if (val != 0) {
                this.sx0 += this.scaleXB << 8;
                this.sy0 += this.scaleYB << 8;
                this.sw0 += this.projectionV << 8;
            }
        } else {
            // Any nonzero step advances exactly one row whatever its value, so calls must go row
            // by row after the step-0 call.
            this.sx0 += this.scaleXB << 8;
            this.sy0 += this.scaleYB << 8;
            this.sw0 += this.projectionV << 8;
        }

        // Projects the start (A), end (B) and middle (C) columns exactly, each with its own
        // perspective divisor.
        long sw0 = this.sw0 + this.daw;
        int xA = (int) ((this.sx0 + this.dax) / ((sw0 >> 16) + 16777216L));
        int yA = (int) ((this.sy0 + this.day) / ((sw0 >> 16) + 16777216L));
        int xB = (int) ((this.sx0 + this.dbx) / ((this.sw0 + this.dbw >> 16) + 16777216L));
        int yB = (int) ((this.sy0 + this.dby) / ((this.sw0 + this.dbw >> 16) + 16777216L));
        int xC = (int) ((this.sx0 + this.dcx) / ((this.sw0 + this.dcw >> 16) + 16777216L));
        int yC = (int) ((this.sy0 + this.dcy) / ((this.sw0 + this.dcw >> 16) + 16777216L));
        // Fits a parabola through A, C and B. halfDx is half the end-to-end change, and dx2 is how
        // far C sits from the straight line between A and B; it is 0 when the projection is linear
        // along the span.
        int halfDx = (xB - xA) / 2;
        int dx2 = (xB - xC) - halfDx;
        int halfDy = (yB - yA) / 2;
        int dy2 = (yB - yC) - halfDy;
        // mid runs from -width to width in steps of 2. i = 0 gives xC + dx2 - halfDx, which is xA
        // when xB - xA is even, and i = width gives xB. Example: xA 10, xB 20, xC 16, width 4
        // gives halfDx 5, dx2 -1 and outputs 10, 14, 16, 18, 20.
        for (int i = 0; i <= width; i++) {
            int mid = (i << 1) - width;
            xOutArr[i] = ((dx2 * mid * mid) / divisor + halfDx * mid) / divisor + xC;
            yOutArr[i] = ((dy2 * mid * mid) / divisor + halfDy * mid) / divisor + yC;
            if (val != 0) {
                return;
            }
        }
    }

    /**
     * Replaces this with the matrix product mapper × this, meaning this transform applied first
     * and mapper after; mapper is only read. The cached long coefficients are not refreshed, so
     * computeCoefficients must follow.
     */
    void composeWith(PerspectiveMapper mapper) {
        int val = DataMatrixLocator.abortFlag;
        PerspectiveMapper this_pm = this;
        // newParams holds the nine unnormalised product entries in field order, with slot 8 the
        // constant of the w row; temps are scratch outputs for Fixed.mul.
        Fixed[] newParams = new Fixed[9];
        Fixed[] temps = new Fixed[3];
        for (int i = 0; i < 3; i++) {
            temps[i] = new Fixed();
            if (val != 0) {
                break;
            }
        }
        Fixed.mul(mapper.xPerX, this_pm.originX, temps[0]);
        Fixed.mul(mapper.xPerY, this_pm.originY, temps[1]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[0] = Fixed.add(temps[0], mapper.originX);
        Fixed.mul(mapper.yPerX, this_pm.originX, temps[0]);
        Fixed.mul(mapper.yPerY, this_pm.originY, temps[1]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[1] = Fixed.add(temps[0], mapper.originY);
        Fixed.mul(mapper.xPerX, this_pm.xPerX, temps[0]);
        Fixed.mul(mapper.xPerY, this_pm.yPerX, temps[1]);
        Fixed.mul(mapper.originX, this_pm.wPerX, temps[2]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[2] = Fixed.add(temps[0], temps[2]);
        Fixed.mul(mapper.yPerX, this_pm.xPerX, temps[0]);
        Fixed.mul(mapper.yPerY, this_pm.yPerX, temps[1]);
        Fixed.mul(mapper.originY, this_pm.wPerX, temps[2]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[3] = Fixed.add(temps[0], temps[2]);
        Fixed.mul(mapper.xPerX, this_pm.xPerY, temps[0]);
        Fixed.mul(mapper.xPerY, this_pm.yPerY, temps[1]);
        Fixed.mul(mapper.originX, this_pm.wPerY, temps[2]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[4] = Fixed.add(temps[0], temps[2]);
        Fixed.mul(mapper.yPerX, this_pm.xPerY, temps[0]);
        Fixed.mul(mapper.yPerY, this_pm.yPerY, temps[1]);
        Fixed.mul(mapper.originY, this_pm.wPerY, temps[2]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[5] = Fixed.add(temps[0], temps[2]);
        Fixed.mul(mapper.wPerX, this_pm.xPerX, temps[0]);
        Fixed.mul(mapper.wPerY, this_pm.yPerX, temps[1]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[6] = Fixed.add(temps[0], this_pm.wPerX);
        Fixed.mul(mapper.wPerX, this_pm.xPerY, temps[0]);
        Fixed.mul(mapper.wPerY, this_pm.yPerY, temps[1]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[7] = Fixed.add(temps[0], this_pm.wPerY);
        Fixed.mul(mapper.wPerX, this_pm.originX, temps[0]);
        Fixed.mul(mapper.wPerY, this_pm.originY, temps[1]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[8] = Fixed.add(temps[0], Fixed.ONE);
        // Nothing in this is written until all nine entries exist, because every entry reads the
        // old coefficients. Dividing by entry 8 brings the w constant back to 1, the implicit 1 of
        // the mapping formula.
        Fixed.divide(newParams[0], newParams[8], this_pm.originX);
        Fixed.divide(newParams[1], newParams[8], this_pm.originY);
        Fixed.divide(newParams[2], newParams[8], this_pm.xPerX);
        Fixed.divide(newParams[3], newParams[8], this_pm.yPerX);
        Fixed.divide(newParams[4], newParams[8], this_pm.xPerY);
        Fixed.divide(newParams[5], newParams[8], this_pm.yPerY);
        Fixed.divide(newParams[6], newParams[8], this_pm.wPerX);
        Fixed.divide(newParams[7], newParams[8], this_pm.wPerY);
        if (Widget.instanceCount != 0) {
            DataMatrixLocator.abortFlag = val + 1;
        }
    }

    /**
     * Sets this to the inverse of mapper via the adjugate of its 3×3 matrix, whose w constant is
     * 1. mapper is only read, and computeCoefficients is needed afterwards.
     */
    void inverseFrom(PerspectiveMapper mapper) {
        Fixed fc = mapper.xPerX;
        Fixed fe = mapper.xPerY;
        Fixed fa = mapper.originX;
        Fixed fd = mapper.yPerX;
        Fixed ff = mapper.yPerY;
        Fixed fb = mapper.originY;
        Fixed fg = mapper.wPerX;
        Fixed fh = mapper.wPerY;
        Fixed one = Fixed.ONE;

        Fixed cofC = Fixed.sub(Fixed.mul(fb, fh), Fixed.mul(ff, one));
        Fixed cofE = Fixed.sub(Fixed.mul(fe, one), Fixed.mul(fa, fh));
        Fixed cofA = Fixed.sub(Fixed.mul(fa, ff), Fixed.mul(fe, fb));
        Fixed cofD = Fixed.sub(Fixed.mul(fd, one), Fixed.mul(fb, fg));
        Fixed cofF = Fixed.sub(Fixed.mul(fa, fg), Fixed.mul(fc, one));
        Fixed cofB = Fixed.sub(Fixed.mul(fc, fb), Fixed.mul(fa, fd));
        Fixed cofG = Fixed.sub(Fixed.mul(ff, fg), Fixed.mul(fd, fh));
        Fixed cofH = Fixed.sub(Fixed.mul(fc, fh), Fixed.mul(fe, fg));
        // det is the negative of the adjugate's constant entry, so dividing every cofactor by it
        // leaves the inverse's w constant at 1. Identity check: xPerX = yPerY = 1 and the rest 0
        // give det = -1 and cofC = cofF = -1, so xPerX and yPerY come out 1.
        Fixed det = Fixed.sub(Fixed.mul(fd, fe), Fixed.mul(fc, ff));

        this.originX.set(Fixed.divide(cofA, det));
        this.originY.set(Fixed.divide(cofB, det));
        this.xPerX.set(Fixed.divide(cofC, det));
        this.yPerX.set(Fixed.divide(cofD, det));
        this.xPerY.set(Fixed.divide(cofE, det));
        this.yPerY.set(Fixed.divide(cofF, det));
        this.wPerX.set(Fixed.divide(cofG, det));
        this.wPerY.set(Fixed.divide(cofH, det));
    }

    /**
     * Only the four linear terms are scaled. For an affine map (both w terms zero) this equals
     * scaling the input coordinates by scale about the origin.
     */
    void scaleLinear(Fixed scale) {
        Fixed.mulAssign(this.xPerX, scale);
        Fixed.mulAssign(this.yPerX, scale);
        Fixed.mulAssign(this.xPerY, scale);
        Fixed.mulAssign(this.yPerY, scale);
    }

    // Derives the projective coefficients from four corner points, each given as {x, y}.
    void setSquareToQuad(Fixed[] p0, Fixed[] p1, Fixed[] p2, Fixed[] p3) {
        Fixed x0 = p0[0];
        Fixed y0 = p0[1];
        Fixed x1 = p1[0];
        Fixed y1 = p1[1];
        Fixed x2 = p2[0];
        Fixed y2 = p2[1];
        Fixed x3 = p3[0];
        Fixed y3 = p3[1];

        // (0,0) maps to p0, because the origin terms are p0. Tracing the square p0 (0,0), p1
        // (0,1), p2 (1,0), p3 (1,1) gives denominator -1 and both numerators 0, so the w terms are
        // 0 and xPerX = yPerY = 1, the identity.
        this.originX.set(x0);
        this.originY.set(y0);
        Fixed denominator = Fixed.sub(Fixed.mul(Fixed.sub(y3, y2), Fixed.sub(x1, x3)), Fixed.mul(Fixed.sub(x2, x3), Fixed.sub(y3, y1)));
        Fixed gNumerator = Fixed.sub(Fixed.mul(Fixed.add(Fixed.sub(y1, y3), Fixed.sub(y2, y0)), Fixed.sub(x1, x3)),
                Fixed.mul(Fixed.add(Fixed.sub(Fixed.sub(x0, x1), x2), x3), Fixed.sub(y3, y1)));
        Fixed hNumerator = Fixed.sub(Fixed.mul(Fixed.sub(y3, y2), Fixed.add(Fixed.sub(Fixed.sub(x0, x1), x2), x3)),
                Fixed.mul(Fixed.sub(x2, x3), Fixed.add(Fixed.sub(y1, y3), Fixed.sub(y2, y0))));
        // The perspective terms are solved first because the linear terms below are built from
        // them. With both w terms zero, xPerX reduces to x2 - x0 and yPerY to y1 - y0, and (1,0)
        // maps to p2.
        this.wPerY.set(Fixed.divide(hNumerator, denominator));
        this.wPerX.set(Fixed.divide(gNumerator, denominator));
        this.yPerY.set(Fixed.sub(Fixed.mul(this.wPerY, y1), Fixed.sub(y0, y1)));
        this.yPerX.set(Fixed.sub(Fixed.mul(this.wPerX, y2), Fixed.sub(y0, y2)));
        this.xPerY.set(Fixed.add(Fixed.mul(this.wPerY, x3), Fixed.sub(Fixed.mul(this.wPerX, Fixed.sub(x3, x2)), Fixed.sub(x2, x3))));
        this.xPerX.set(Fixed.sub(Fixed.mul(this.wPerX, x2), Fixed.sub(x0, x2)));
    }

    /**
     * Values are read in the order originX, originY, xPerX, yPerX, xPerY, yPerY.
     */
    void setAffine(Fixed[] values) {
        this.originX.set(values[0]);
        this.originY.set(values[1]);
        this.xPerX.set(values[2]);
        this.yPerX.set(values[3]);
        this.xPerY.set(values[4]);
        this.yPerY.set(values[5]);
        this.wPerX.set(Fixed.ZERO);
        this.wPerY.set(Fixed.ZERO);
    }
}
