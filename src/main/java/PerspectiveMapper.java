public class PerspectiveMapper {
    Fixed vertexA = new Fixed();  // [0]
    Fixed vertexB = new Fixed();  // [1]
    Fixed vertexC = new Fixed();  // [2]
    Fixed vertexD = new Fixed();  // [3]
    Fixed vertexE = new Fixed();  // [4]
    Fixed vertexF = new Fixed();  // [5]
    Fixed vertexG = new Fixed();  // [6]
    Fixed vertexH = new Fixed();  // [7]
    long offsetX;
    long offsetY;
    long scaleXA;
    long scaleYA;
    long scaleXB;
    long scaleYB;
    long projectionW;
    long projectionV;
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
        this.vertexA.set(Fixed.ZERO);
        this.vertexB.set(Fixed.ZERO);
        this.vertexC.set(Fixed.ONE);
        this.vertexD.set(Fixed.ZERO);
        this.vertexE.set(Fixed.ZERO);
        this.vertexF.set(Fixed.ONE);
        this.vertexG.set(Fixed.ZERO);
        this.vertexH.set(Fixed.ZERO);
    }

    void copyFrom(PerspectiveMapper mapper) {
        this.vertexA.set(mapper.vertexA);
        this.vertexB.set(mapper.vertexB);
        this.vertexC.set(mapper.vertexC);
        this.vertexD.set(mapper.vertexD);
        this.vertexE.set(mapper.vertexE);
        this.vertexF.set(mapper.vertexF);
        this.vertexG.set(mapper.vertexG);
        this.vertexH.set(mapper.vertexH);
        this.offsetX = mapper.offsetX;
        this.offsetY = mapper.offsetY;
        this.scaleXA = mapper.scaleXA;
        this.scaleYA = mapper.scaleYA;
        this.scaleXB = mapper.scaleXB;
        this.scaleYB = mapper.scaleYB;
        this.projectionW = mapper.projectionW;
        this.projectionV = mapper.projectionV;
    }

    void computeCoefficients() {
        this.offsetX = Fixed.raw(this.vertexA);
        this.offsetY = Fixed.raw(this.vertexB);
        this.scaleXA = Fixed.raw(this.vertexC) >> 8;
        this.scaleYA = Fixed.raw(this.vertexD) >> 8;
        this.scaleXB = Fixed.raw(this.vertexE) >> 8;
        this.scaleYB = Fixed.raw(this.vertexF) >> 8;
        this.projectionW = Fixed.raw(this.vertexG);
        this.projectionV = Fixed.raw(this.vertexH);
    }

    void mapPoint(int x, int y, int[] out) {
        int divisor = (int) (16777216L + ((this.projectionW * ((long) x)) + (this.projectionV * ((long) y)) >> 16));
        out[0] = (int) ((((this.offsetX + (((long) x) * this.scaleXA)) + (((long) y) * this.scaleXB)) / ((long) divisor)));
        out[1] = (int) ((((this.offsetY + (((long) x) * this.scaleYA)) + (((long) this.scaleYB) * ((long) y))) / ((long) divisor)));
    }

    // Maps a span through the projection, fitting a parabola through its two ends and its middle.
    void interpolateSpan(int p0, int p1, int p2, int[] xOutArr, int[] yOutArr, int step) {
        int val = DataMatrixLocator.abortFlag;
        int width = p1 - p0;
        int divisor = width == 0 ? 1 : width;  // width 0: the one sample is the middle (xC, yC)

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
                this.sx0 += (long) (this.scaleXB << 8);
                this.sy0 += (long) (this.scaleYB << 8);
                this.sw0 += (long) (this.projectionV << 8);
            }
        } else {
            this.sx0 += (long) (this.scaleXB << 8);
            this.sy0 += (long) (this.scaleYB << 8);
            this.sw0 += (long) (this.projectionV << 8);
        }

        long sw0 = this.sw0 + this.daw;
        int xA = (int) ((this.sx0 + this.dax) / ((sw0 >> 16) + 16777216L));
        int yA = (int) ((this.sy0 + this.day) / ((sw0 >> 16) + 16777216L));
        int xB = (int) ((this.sx0 + this.dbx) / ((this.sw0 + this.dbw >> 16) + 16777216L));
        int yB = (int) ((this.sy0 + this.dby) / ((this.sw0 + this.dbw >> 16) + 16777216L));
        int xC = (int) ((this.sx0 + this.dcx) / ((this.sw0 + this.dcw >> 16) + 16777216L));
        int yC = (int) ((this.sy0 + this.dcy) / ((this.sw0 + this.dcw >> 16) + 16777216L));
        int halfDx = (xB - xA) / 2;
        int dx2 = (xB - xC) - halfDx;
        int halfDy = (yB - yA) / 2;
        int dy2 = (yB - yC) - halfDy;
        for (int i = 0; i <= width; i++) {
            int mid = (i << 1) - width;
            xOutArr[i] = ((dx2 * mid * mid) / divisor + halfDx * mid) / divisor + xC;
            yOutArr[i] = ((dy2 * mid * mid) / divisor + halfDy * mid) / divisor + yC;
            if (val != 0) {
                return;
            }
        }
    }

    void composeWith(PerspectiveMapper mapper) {
        int val = DataMatrixLocator.abortFlag;
        PerspectiveMapper this_pm = this;
        Fixed[] newParams = new Fixed[9];
        Fixed[] temps = new Fixed[3];
        for (int i = 0; i < 3; i++) {
            temps[i] = new Fixed();
            if (val != 0) {
                break;
            }
        }
        Fixed.mul(mapper.vertexC, this_pm.vertexA, temps[0]);
        Fixed.mul(mapper.vertexE, this_pm.vertexB, temps[1]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[0] = Fixed.add(temps[0], mapper.vertexA);
        Fixed.mul(mapper.vertexD, this_pm.vertexA, temps[0]);
        Fixed.mul(mapper.vertexF, this_pm.vertexB, temps[1]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[1] = Fixed.add(temps[0], mapper.vertexB);
        Fixed.mul(mapper.vertexC, this_pm.vertexC, temps[0]);
        Fixed.mul(mapper.vertexE, this_pm.vertexD, temps[1]);
        Fixed.mul(mapper.vertexA, this_pm.vertexG, temps[2]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[2] = Fixed.add(temps[0], temps[2]);
        Fixed.mul(mapper.vertexD, this_pm.vertexC, temps[0]);
        Fixed.mul(mapper.vertexF, this_pm.vertexD, temps[1]);
        Fixed.mul(mapper.vertexB, this_pm.vertexG, temps[2]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[3] = Fixed.add(temps[0], temps[2]);
        Fixed.mul(mapper.vertexC, this_pm.vertexE, temps[0]);
        Fixed.mul(mapper.vertexE, this_pm.vertexF, temps[1]);
        Fixed.mul(mapper.vertexA, this_pm.vertexH, temps[2]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[4] = Fixed.add(temps[0], temps[2]);
        Fixed.mul(mapper.vertexD, this_pm.vertexE, temps[0]);
        Fixed.mul(mapper.vertexF, this_pm.vertexF, temps[1]);
        Fixed.mul(mapper.vertexB, this_pm.vertexH, temps[2]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[5] = Fixed.add(temps[0], temps[2]);
        Fixed.mul(mapper.vertexG, this_pm.vertexC, temps[0]);
        Fixed.mul(mapper.vertexH, this_pm.vertexD, temps[1]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[6] = Fixed.add(temps[0], this_pm.vertexG);
        Fixed.mul(mapper.vertexG, this_pm.vertexE, temps[0]);
        Fixed.mul(mapper.vertexH, this_pm.vertexF, temps[1]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[7] = Fixed.add(temps[0], this_pm.vertexH);
        Fixed.mul(mapper.vertexG, this_pm.vertexA, temps[0]);
        Fixed.mul(mapper.vertexH, this_pm.vertexB, temps[1]);
        Fixed.addTo(temps[0], temps[1]);
        newParams[8] = Fixed.add(temps[0], Fixed.ONE);
        Fixed.divide(newParams[0], newParams[8], this_pm.vertexA);
        Fixed.divide(newParams[1], newParams[8], this_pm.vertexB);
        Fixed.divide(newParams[2], newParams[8], this_pm.vertexC);
        Fixed.divide(newParams[3], newParams[8], this_pm.vertexD);
        Fixed.divide(newParams[4], newParams[8], this_pm.vertexE);
        Fixed.divide(newParams[5], newParams[8], this_pm.vertexF);
        Fixed.divide(newParams[6], newParams[8], this_pm.vertexG);
        Fixed.divide(newParams[7], newParams[8], this_pm.vertexH);
        if (Widget.instanceCount != 0) {
            DataMatrixLocator.abortFlag = val + 1;
        }
    }

    void inverseFrom(PerspectiveMapper mapper) {
        Fixed fc = mapper.vertexC;
        Fixed fe = mapper.vertexE;
        Fixed fa = mapper.vertexA;
        Fixed fd = mapper.vertexD;
        Fixed ff = mapper.vertexF;
        Fixed fb = mapper.vertexB;
        Fixed fg = mapper.vertexG;
        Fixed fh = mapper.vertexH;
        Fixed one = Fixed.ONE;

        Fixed cofC = Fixed.sub(Fixed.mul(fb, fh), Fixed.mul(ff, one));
        Fixed cofE = Fixed.sub(Fixed.mul(fe, one), Fixed.mul(fa, fh));
        Fixed cofA = Fixed.sub(Fixed.mul(fa, ff), Fixed.mul(fe, fb));
        Fixed cofD = Fixed.sub(Fixed.mul(fd, one), Fixed.mul(fb, fg));
        Fixed cofF = Fixed.sub(Fixed.mul(fa, fg), Fixed.mul(fc, one));
        Fixed cofB = Fixed.sub(Fixed.mul(fc, fb), Fixed.mul(fa, fd));
        Fixed cofG = Fixed.sub(Fixed.mul(ff, fg), Fixed.mul(fd, fh));
        Fixed cofH = Fixed.sub(Fixed.mul(fc, fh), Fixed.mul(fe, fg));
        Fixed det = Fixed.sub(Fixed.mul(fd, fe), Fixed.mul(fc, ff));

        this.vertexA.set(Fixed.divide(cofA, det));
        this.vertexB.set(Fixed.divide(cofB, det));
        this.vertexC.set(Fixed.divide(cofC, det));
        this.vertexD.set(Fixed.divide(cofD, det));
        this.vertexE.set(Fixed.divide(cofE, det));
        this.vertexF.set(Fixed.divide(cofF, det));
        this.vertexG.set(Fixed.divide(cofG, det));
        this.vertexH.set(Fixed.divide(cofH, det));
    }

    void setRowCorners(Fixed scale) {
        Fixed.mulAssign(this.vertexC, scale);
        Fixed.mulAssign(this.vertexD, scale);
        Fixed.mulAssign(this.vertexE, scale);
        Fixed.mulAssign(this.vertexF, scale);
    }

    // Derives the projective coefficients from four corner points, each given as {x, y}.
    void computeEdges(Fixed[] p0, Fixed[] p1, Fixed[] p2, Fixed[] p3) {
        Fixed x0 = p0[0];
        Fixed y0 = p0[1];
        Fixed x1 = p1[0];
        Fixed y1 = p1[1];
        Fixed x2 = p2[0];
        Fixed y2 = p2[1];
        Fixed x3 = p3[0];
        Fixed y3 = p3[1];

        this.vertexA.set(x0);
        this.vertexB.set(y0);
        Fixed denominator = Fixed.sub(Fixed.mul(Fixed.sub(y3, y2), Fixed.sub(x1, x3)), Fixed.mul(Fixed.sub(x2, x3), Fixed.sub(y3, y1)));
        Fixed gNumerator = Fixed.sub(Fixed.mul(Fixed.add(Fixed.sub(y1, y3), Fixed.sub(y2, y0)), Fixed.sub(x1, x3)),
                Fixed.mul(Fixed.add(Fixed.sub(Fixed.sub(x0, x1), x2), x3), Fixed.sub(y3, y1)));
        Fixed hNumerator = Fixed.sub(Fixed.mul(Fixed.sub(y3, y2), Fixed.add(Fixed.sub(Fixed.sub(x0, x1), x2), x3)),
                Fixed.mul(Fixed.sub(x2, x3), Fixed.add(Fixed.sub(y1, y3), Fixed.sub(y2, y0))));
        this.vertexH.set(Fixed.divide(hNumerator, denominator));
        this.vertexG.set(Fixed.divide(gNumerator, denominator));
        this.vertexF.set(Fixed.sub(Fixed.mul(this.vertexH, y1), Fixed.sub(y0, y1)));
        this.vertexD.set(Fixed.sub(Fixed.mul(this.vertexG, y2), Fixed.sub(y0, y2)));
        this.vertexE.set(Fixed.add(Fixed.mul(this.vertexH, x3), Fixed.sub(Fixed.mul(this.vertexG, Fixed.sub(x3, x2)), Fixed.sub(x2, x3))));
        this.vertexC.set(Fixed.sub(Fixed.mul(this.vertexG, x2), Fixed.sub(x0, x2)));
    }

    void setColumnCorners(Fixed[] values) {
        this.vertexA.set(values[0]);
        this.vertexB.set(values[1]);
        this.vertexC.set(values[2]);
        this.vertexD.set(values[3]);
        this.vertexE.set(values[4]);
        this.vertexF.set(values[5]);
        this.vertexG.set(Fixed.ZERO);
        this.vertexH.set(Fixed.ZERO);
    }
}
