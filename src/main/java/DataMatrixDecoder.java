public class DataMatrixDecoder {
    int columns;
    int rows;
    int symbolIndex;
    char[][] modules;
    char[] codewords;
    int codewordCount;
    int resultLength;
    int mode;
    int decodeOk;
    StringBuffer resultBuffer = new StringBuffer();
    int eci;
    int eciSeen;
    int unused;
    int trailerNeeded;
    int flags;
    int fileIdIndex;
    int fileIdCount;
    int fileIdValue;
    static final int[][] matrixSizes = {
            {10, 10, 1, 1}, {12, 12, 1, 1}, {14, 14, 1, 1}, {16, 16, 1, 1}, {18, 18, 1, 1}, {20, 20, 1, 1},
            {22, 22, 1, 1}, {24, 24, 1, 1}, {26, 26, 1, 1}, {32, 32, 2, 2}, {36, 36, 2, 2}, {40, 40, 2, 2},
            {44, 44, 2, 2}, {48, 48, 2, 2}, {52, 52, 2, 2}, {64, 64, 4, 4}, {72, 72, 4, 4}, {80, 80, 4, 4},
            {88, 88, 4, 4}, {96, 96, 4, 4}, {104, 104, 4, 4}, {120, 120, 6, 6}, {132, 132, 6, 6}, {144, 144, 6, 6},
            {8, 18, 1, 1}, {8, 32, 2, 1}, {12, 26, 1, 1}, {12, 36, 2, 1}, {16, 36, 2, 1}, {16, 48, 2, 1}};
    static final int[][] dataCapacities = {
            {3, 5, 1}, {5, 7, 1}, {8, 10, 1}, {12, 12, 1}, {18, 14, 1}, {22, 18, 1}, {30, 20, 1}, {36, 24, 1},
            {44, 28, 1}, {62, 36, 1}, {86, 42, 1}, {114, 48, 1}, {144, 56, 1}, {174, 68, 1}, {102, 42, 2},
            {140, 56, 2}, {92, 36, 4}, {114, 48, 4}, {144, 56, 4}, {174, 68, 4}, {136, 56, 6}, {175, 68, 6},
            {163, 62, 8}, {156, 62, 10}, {5, 7, 1}, {10, 11, 1}, {16, 14, 1}, {22, 18, 1}, {32, 24, 1},
            {49, 28, 1}};

    public int decode(int width, int height, char[][] grid) {
        int abort = DataMatrixLocator.abortFlag;
        this.resultBuffer.setLength(0);
        if (width > 144 || height > 144) {
            return 8;
        }
        this.mode = 0;
        this.resultLength = 0;
        this.eci = 0;
        this.flags = 0;
        this.fileIdIndex = 0;
        this.fileIdCount = 0;
        this.columns = width;
        this.rows = height;
        this.trailerNeeded = 0;
        this.eciSeen = 0;
        this.unused = 0;
        this.symbolIndex = -1;
        for (int i = 0; i < 30; i++) {
            if (height == matrixSizes[i][0] && width == matrixSizes[i][1]) {
                this.symbolIndex = i;
                if (abort == 0) {
                    break;
                }
            }
            if (abort != 0) {
                break;
            }
        }
        if (this.symbolIndex >= 0 && this.symbolIndex < 30) {
            this.codewordCount = dataCapacities[this.symbolIndex][0];
            this.columns = width - matrixSizes[this.symbolIndex][2] * 2;
            this.rows = height - matrixSizes[this.symbolIndex][3] * 2;
            this.modules = new char[this.rows][this.columns];
            int rowBlocks = this.rows / matrixSizes[this.symbolIndex][3];
            int colBlocks = this.columns / matrixSizes[this.symbolIndex][2];
            // copy the data regions, skipping the finder/timing borders of each region
            for (int rb = 0; rb < rowBlocks; rb++) {
                for (int br = 0; br < matrixSizes[this.symbolIndex][3]; br++) {
                    for (int cb = 0; cb < colBlocks; cb++) {
                        for (int bc = 0; bc < matrixSizes[this.symbolIndex][2]; bc++) {
                            this.modules[rb + br * rowBlocks][cb + bc * colBlocks] =
                                    (char) (grid[rb + br * rowBlocks + 1 + 2 * br][cb + bc * colBlocks + 1 + 2 * bc] & 3);
                            if (abort != 0) {
                                break;
                            }
                        }
                        if (abort != 0) {
                            break;
                        }
                    }
                    if (abort != 0) {
                        break;
                    }
                }
                if (abort != 0) {
                    break;
                }
            }
            this.codewords = new char[this.columns * this.rows];
            this.mapModules();
            this.correctBlocks();
            if (this.decodeOk == 0) {
                return 16;
            }
            int status = this.decodeData();
            if (status != 0) {
                return status;
            }
            if (this.resultLength == 0) {
                return 4;
            }
            this.appendTrailer();
            return 0;
        }
        return 8;
    }

    String getResult() {
        if (this.resultBuffer.length() == 0) {
            return "";
        }
        return this.resultBuffer.toString();
    }

    void placeBit(int row, int col, int byteIndex, int bitOffset) {
        int w = this.columns;
        int h = this.rows;
        int r = row;
        int c = col;
        if (r < 0) {
            r += h;
            c += 4 - (h + 4) % 8;
        }
        if (c < 0) {
            c += w;
            r += 4 - (w + 4) % 8;
        }
        this.codewords[8 * byteIndex + bitOffset] = this.modules[r][c];
        // mark the module as consumed
        this.modules[r][c] = (char) (this.modules[r][c] | 4);
    }

    void placeUtah(int row, int col, int byteIndex) {
        placeBit(row - 2, col - 2, byteIndex, 0);
        placeBit(row - 2, col - 1, byteIndex, 1);
        placeBit(row - 1, col - 2, byteIndex, 2);
        placeBit(row - 1, col - 1, byteIndex, 3);
        placeBit(row - 1, col, byteIndex, 4);
        placeBit(row, col - 2, byteIndex, 5);
        placeBit(row, col - 1, byteIndex, 6);
        placeBit(row, col, byteIndex, 7);
    }

    void placeCornerA(int byteIndex) {
        int w = this.columns;
        int h = this.rows;
        placeBit(h - 1, 0, byteIndex, 0);
        placeBit(h - 1, 1, byteIndex, 1);
        placeBit(h - 1, 2, byteIndex, 2);
        placeBit(0, w - 2, byteIndex, 3);
        placeBit(0, w - 1, byteIndex, 4);
        placeBit(1, w - 1, byteIndex, 5);
        placeBit(2, w - 1, byteIndex, 6);
        placeBit(3, w - 1, byteIndex, 7);
    }

    void placeCornerB(int byteIndex) {
        int w = this.columns;
        int h = this.rows;
        placeBit(h - 3, 0, byteIndex, 0);
        placeBit(h - 2, 0, byteIndex, 1);
        placeBit(h - 1, 0, byteIndex, 2);
        placeBit(0, w - 4, byteIndex, 3);
        placeBit(0, w - 3, byteIndex, 4);
        placeBit(0, w - 2, byteIndex, 5);
        placeBit(0, w - 1, byteIndex, 6);
        placeBit(1, w - 1, byteIndex, 7);
    }

    void placeCornerC(int byteIndex) {
        int w = this.columns;
        int h = this.rows;
        placeBit(h - 3, 0, byteIndex, 0);
        placeBit(h - 2, 0, byteIndex, 1);
        placeBit(h - 1, 0, byteIndex, 2);
        placeBit(0, w - 2, byteIndex, 3);
        placeBit(0, w - 1, byteIndex, 4);
        placeBit(1, w - 1, byteIndex, 5);
        placeBit(2, w - 1, byteIndex, 6);
        placeBit(3, w - 1, byteIndex, 7);
    }

    void placeCornerD(int byteIndex) {
        int w = this.columns;
        int h = this.rows;
        placeBit(h - 1, 0, byteIndex, 0);
        placeBit(h - 1, w - 1, byteIndex, 1);
        placeBit(0, w - 3, byteIndex, 2);
        placeBit(0, w - 2, byteIndex, 3);
        placeBit(0, w - 1, byteIndex, 4);
        placeBit(1, w - 3, byteIndex, 5);
        placeBit(1, w - 2, byteIndex, 6);
        placeBit(1, w - 1, byteIndex, 7);
    }

    void mapModules() {
        int nbcols = this.columns;
        int nbrows = this.rows;
        int byteIndex = 0;
        int row = 4;
        int col = 0;
        while (true) {
            if (row == nbrows && col == 0) {
                placeCornerA(byteIndex++);
            }
            if (row == nbrows - 2 && col == 0 && nbcols % 4 != 0) {
                placeCornerB(byteIndex++);
            }
            if (row == nbrows - 2 && col == 0 && nbcols % 8 == 4) {
                placeCornerC(byteIndex++);
            }
            if (row == nbrows + 4 && col == 2 && nbcols % 8 == 0) {
                placeCornerD(byteIndex++);
            }
            // sweep up and to the right
            do {
                if (row < nbrows && col >= 0 && (this.modules[row][col] & 4) != 4) {
                    placeUtah(row, col, byteIndex++);
                }
                row -= 2;
                col += 2;
                if (row < 0) {
                    break;
                }
            } while (col < nbcols);
            row += 1;
            col += 3;
            // sweep down and to the left
            do {
                if (row >= 0 && col < nbcols && (this.modules[row][col] & 4) != 4) {
                    placeUtah(row, col, byteIndex++);
                }
                row += 2;
                col -= 2;
            } while (row < nbrows && col >= 0);
            row += 3;
            col += 1;
            if (row >= nbrows && col >= nbcols) {
                return;
            }
        }
    }

    int correctBlocks() {
        int abort = DataMatrixLocator.abortFlag;
        ReedSolomonDecoder rs = new ReedSolomonDecoder(2);
        char[] data = new char[dataCapacities[this.symbolIndex][0] * 8];
        char[] errors = new char[dataCapacities[this.symbolIndex][1] * 8];
        int blocks = dataCapacities[this.symbolIndex][2];
        int dataLen = dataCapacities[this.symbolIndex][0];
        int eccLen = dataCapacities[this.symbolIndex][1];
        this.decodeOk = 1;
        for (int b = 0; b < blocks; b++) {
            for (int e = 0; e < dataCapacities[this.symbolIndex][1]; e++) {
                for (int bit = 0; bit < 8; bit++) {
                    errors[e * 8 + bit] = this.codewords[this.codewordCount * 8 * blocks
                            - blocks / 10 * 16 + (e * blocks + b) * 8 + bit];
                    if (abort != 0) {
                        break;
                    }
                }
                if (abort != 0) {
                    break;
                }
            }
            for (int d = 0; d < dataCapacities[this.symbolIndex][0] - b / 8; d++) {
                for (int bitx = 0; bitx < 8; bitx++) {
                    data[d * 8 + bitx] = this.codewords[(d * blocks + b) * 8 + bitx];
                    if (abort != 0) {
                        break;
                    }
                }
                if (abort != 0) {
                    break;
                }
            }
            rs.setup(2, dataLen - b / 8, eccLen);
            int ok = rs.correct(data, 0, errors, 0, 0);
            if (ok != -1) {
                for (int d = 0; d < dataCapacities[this.symbolIndex][0] - b / 8; d++) {
                    for (int bitx = 0; bitx < 8; bitx++) {
                        this.codewords[(d * blocks + b) * 8 + bitx] = data[d * 8 + bitx];
                        if (abort != 0) {
                            break;
                        }
                    }
                    if (abort != 0) {
                        break;
                    }
                }
            }
            if (ok == -1) {
                this.decodeOk = 0;
                return 0;
            }
            if (abort != 0) {
                return 0;
            }
        }
        return 0;
    }

    void appendChar(char ch) {
        this.resultLength++;
        this.resultBuffer.append(ch);
    }

    void appendCode(int code) {
        this.resultLength++;
        this.resultBuffer.append((char) code);
    }

    int decodeData() {
        int abort = DataMatrixLocator.abortFlag;
        // 144x144: its last 2 of 10 blocks hold one data codeword less (1558, not 1560)
        this.codewordCount = dataCapacities[this.symbolIndex][0] * dataCapacities[this.symbolIndex][2]
                - dataCapacities[this.symbolIndex][2] / 10 * 2;
        for (int i = 0; i < this.codewordCount; i++) {
            int value = 0;
            for (int bit = 0; bit < 8; bit++) {
                value += this.codewords[i * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            if (value > 0 && value < 129) {
                appendChar((char) (value - 1));
            }
            if (value == 129) {
                return 0;
            }
            if (value > 129 && value < 230) {
                appendChar((char) (48 + (value - 130) / 10));
                appendChar((char) (48 + (value - 130) % 10));
            }
            if (value == 230) {
                i = decodeTextMode(i + 1, 1);
            }
            if (value == 231) {
                i = decodeBase256(i + 1);
            }
            if (value == 232) {
                int pos = i;
                if (this.fileIdIndex == 1) {
                    pos = i - 4;
                    if (abort != 0) {
                        pos = i;
                    }
                }
                if (pos == 0) {
                    this.flags |= 16;
                } else if (pos == 1) {
                    this.flags |= 32;
                } else {
                    appendCode(29);
                }
            }
            if (value == 233) {
                i = readStructuredAppend(i);
            }
            if (value == 234) {
                if (i == 0) {
                    return 2;
                }
                i = -1;
            }
            if (value == 235) {
                i = decodeUpperShift(i + 1);
            }
            if (value == 236 || value == 237) {
                if (i == 0) {
                    appendHeader(value);
                } else {
                    i = -1;
                }
            }
            if (value == 238) {
                i = decodeX12(i + 1);
            }
            if (value == 239) {
                i = decodeTextMode(i + 1, 0);
            }
            if (value == 240) {
                i = decodeEdifact(i + 1);
            }
            if (value == 241) {
                if ((this.flags & 128) == 0) {
                    // first ECI seen: restart decoding from the first codeword with ECI output enabled
                    i = -1;
                    this.resultLength = 0;
                    this.resultBuffer.setLength(0);
                    this.flags = 128;
                    continue;
                }
                i = decodeEci(i + 1);
            }
            if (i < 0) {
                return 4;
            }
            if (abort != 0) {
                return 0;
            }
        }
        return 0;
    }

    int decodeTextMode(int startPos, int mode) {
        int abort = DataMatrixLocator.abortFlag;
        int shift = 0;
        int lastMode = -1;
        int code = 0;
        int offset1 = mode == 1 ? 51 : 83;
        int offset2 = mode == 1 ? 96 : 64;
        int[] values = new int[3];
        int pos = startPos;
        while (pos < this.codewordCount) {
            int cw = 0;
            for (int bit = 0; bit < 8; bit++) {
                cw += this.codewords[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            if (cw == 254) {
                return pos;
            }
            if (pos > this.codewordCount - 2) {
                return pos - 1;
            }
            pos++;
            int next = 0;
            for (int bit = 0; bit < 8; bit++) {
                next += this.codewords[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            // two codewords carry three values in base 40
            int packed = (cw << 8) + next - 1;
            values[0] = packed / 1600;
            values[1] = (packed - 1600 * values[0]) / 40;
            values[2] = packed % 40;
            for (int k = 0; k < 3; k++) {
                switch (lastMode) {
                    case -1:
                        if (values[k] < 3) {
                            lastMode = values[k];
                        } else if (values[k] == 3) {
                            code = 32 + shift;
                            appendCode(code);
                            shift = 0;
                        } else if (values[k] > 13) {
                            code = values[k] + offset1 + shift;
                            appendCode(code);
                            shift = 0;
                        } else {
                            code = values[k] + 44 + shift;
                            appendCode(code);
                            shift = 0;
                        }
                        break;
                    case 0:
                        lastMode = -1;
                        if (values[k] < 32) {
                            code = values[k] + shift;
                            appendCode(code);
                            shift = 0;
                            if (abort != 0) {
                                return -1;
                            }
                        } else {
                            code = -1;
                        }
                        break;
                    case 1:
                        lastMode = -1;
                        if (values[k] < 15) {
                            code = values[k] + 33 + shift;
                            appendCode(code);
                            shift = 0;
                        } else if (values[k] < 22) {
                            code = values[k] + 43 + shift;
                            appendCode(code);
                            shift = 0;
                        } else if (values[k] < 27) {
                            code = values[k] + 69 + shift;
                            appendCode(code);
                            shift = 0;
                        } else if (values[k] == 27) {
                            code = 29;
                            appendCode(code);
                        } else if (values[k] == 30) {
                            shift = 128;
                        } else {
                            code = -1;
                        }
                        break;
                    case 2:
                        lastMode = -1;
                        if (values[k] == 0) {
                            code = 96 + shift;
                            appendCode(code);
                            shift = 0;
                        } else if (values[k] < 27) {
                            code = values[k] + offset2 + shift;
                            appendCode(code);
                            shift = 0;
                        } else if (values[k] < 32) {
                            code = values[k] + 96 + shift;
                            appendCode(code);
                            shift = 0;
                        } else {
                            code = -1;
                        }
                        break;
                }
                if (code < 0) {
                    return -1;
                }
                if (abort != 0) {
                    break;
                }
            }
            pos++;
            if (abort != 0) {
                return pos;
            }
        }
        return pos;
    }

    int readStructuredAppend(int startPos) {
        if (startPos != 0) {
            return -1;
        }
        this.fileIdIndex = (this.codewords[8] << 3) + (this.codewords[9] << 2) + (this.codewords[10] << 1)
                + this.codewords[11] + 1;
        this.fileIdCount =
                17 - ((this.codewords[12] << 3) + (this.codewords[13] << 2) + (this.codewords[14] << 1) + this.codewords[15]);
        int first = (this.codewords[16] << 7) + (this.codewords[17] << 6) + (this.codewords[18] << 5)
                + (this.codewords[19] << 4) + (this.codewords[20] << 3) + (this.codewords[21] << 2)
                + (this.codewords[22] << 1) + this.codewords[23];
        if (first < 1 || first > 254) {
            return -1;
        }
        this.fileIdValue = (first - 1) * 254;
        int second = (this.codewords[24] << 7) + (this.codewords[25] << 6) + (this.codewords[26] << 5)
                + (this.codewords[27] << 4) + (this.codewords[28] << 3) + (this.codewords[29] << 2)
                + (this.codewords[30] << 1) + this.codewords[31];
        if (second < 1 || second > 254) {
            return -1;
        }
        this.fileIdValue += second;
        return 3;
    }

    char unrandomize(int value, int pos) {
        int offset = (149 * pos) % 255 + 1;
        int result = value - offset;
        if (result < 0) {
            return (char) (result + 256);
        }
        return (char) result;
    }

    int decodeBase256(int startPos) {
        int abort = DataMatrixLocator.abortFlag;
        int pos = startPos;
        int cw = 0;
        for (int bit = 0; bit < 8; bit++) {
            cw += this.codewords[pos * 8 + bit] << (7 - bit);
            if (abort != 0) {
                break;
            }
        }
        pos++;
        int count = unrandomize(cw, pos);
        if (count > 249) {
            cw = 0;
            for (int bit = 0; bit < 8; bit++) {
                cw += this.codewords[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            pos++;
            count = unrandomize(cw, pos) + (count - 249) * 250;
        }
        if (count == 0) {
            // the field runs to the end of the data
            count = this.codewordCount - pos;
        }
        if (count > 1555) {
            return -1;
        }
        if (pos + count > this.codewordCount) {
            return -1;
        }
        int end = pos + count;
        while (pos < end) {
            int byteValue = 0;
            for (int bit = 0; bit < 8; bit++) {
                byteValue += this.codewords[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            appendChar(unrandomize(byteValue, pos + 1));
            pos++;
            if (abort != 0) {
                break;
            }
        }
        return pos - 1;
    }

    int decodeUpperShift(int startPos) {
        int abort = DataMatrixLocator.abortFlag;
        int pos = startPos;
        int cw = 0;
        for (int bit = 0; bit < 8; bit++) {
            cw += this.codewords[pos * 8 + bit] << (7 - bit);
            if (abort != 0) {
                break;
            }
        }
        if (cw > 128 || cw < 1) {
            return -1;
        }
        appendCode(cw - 1 + 128);
        return pos;
    }

    int decodeX12(int startPos) {
        int abort = DataMatrixLocator.abortFlag;
        int[] values = new int[3];
        int pos = startPos;
        while (pos < this.codewordCount) {
            int cw = 0;
            for (int bit = 0; bit < 8; bit++) {
                cw += this.codewords[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            if (cw == 254) {
                return pos;
            }
            if (pos > this.codewordCount - 2) {
                return pos - 1;
            }
            pos++;
            int next = 0;
            for (int bit = 0; bit < 8; bit++) {
                next += this.codewords[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            int packed = (cw << 8) + next - 1;
            values[0] = packed / 1600;
            values[1] = (packed - 1600 * values[0]) / 40;
            values[2] = packed % 40;
            for (int k = 0; k < 3; k++) {
                if (values[k] == 0) {
                    appendCode(13);
                } else if (values[k] == 1) {
                    appendCode(42);
                } else if (values[k] == 2) {
                    appendCode(62);
                } else if (values[k] == 3) {
                    appendCode(32);
                } else if (values[k] < 14) {
                    appendCode(values[k] + 44);
                    if (abort != 0) {
                        appendCode(values[k] + 51);
                    }
                } else {
                    appendCode(values[k] + 51);
                }
                if (abort != 0) {
                    break;
                }
            }
            pos++;
            if (abort != 0) {
                return pos;
            }
        }
        return pos;
    }

    int decodeEdifact(int startPos) {
        int abort = DataMatrixLocator.abortFlag;
        int[] quad = new int[4];
        int pos = startPos;
        while (pos < this.codewordCount) {
            if (pos > this.codewordCount - 3) {
                // fewer than three codewords left: they are ASCII
                return pos - 1;
            }
            quad[0] = 0;
            quad[1] = 0;
            quad[2] = 0;
            quad[3] = 0;
            // three codewords carry four 6-bit values
            for (int bit = 0; bit < 6; bit++) {
                for (int k = 0; k < 4; k++) {
                    quad[k] += this.codewords[pos * 8 + k * 6 + bit] << (5 - bit);
                    if (abort != 0) {
                        break;
                    }
                }
                if (abort != 0) {
                    break;
                }
            }
            for (int k = 0; k < 4; k++) {
                if (quad[k] < 31) {
                    appendChar((char) (quad[k] + 64));
                }
                if (quad[k] > 31) {
                    appendChar((char) quad[k]);
                }
                if (quad[k] == 31) {
                    // unlatch: return the index of the codeword holding it
                    if (k == 3) {
                        return pos + 2;
                    }
                    return pos + k;
                }
                if (abort != 0) {
                    break;
                }
            }
            pos += 2;
            pos++;
            if (abort != 0) {
                return pos;
            }
        }
        return pos;
    }

    int decodeEci(int startPos) {
        int abort = DataMatrixLocator.abortFlag;
        int pos = startPos;
        this.eciSeen = 1;
        int b1 = 0;
        int b2 = 0;
        int b3 = 0;
        for (int bit = 0; bit < 8; bit++) {
            b1 += this.codewords[pos * 8 + bit] << (7 - bit);
            if (abort != 0) {
                break;
            }
        }
        if (b1 < 128) {
            this.eci = b1 - 1;
            pos++;
        } else if (b1 < 192) {
            pos++;
            for (int bit = 0; bit < 8; bit++) {
                b2 += this.codewords[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            this.eci = ((b1 - 128) * 254) + ((b2 - 1) + 127);
            pos++;
        } else {
            pos++;
            for (int bit = 0; bit < 8; bit++) {
                b2 += this.codewords[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            pos++;
            for (int bit = 0; bit < 8; bit++) {
                b3 += this.codewords[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            this.eci = ((b1 - 192) * 64516) + ((b2 - 1) * 254) + (b3 - 1) + 16383;
            pos++;
        }
        // emit the ECI as a backslash followed by six digits
        appendChar('\\');
        int value = this.eci;
        int factor = 100000;
        int i = 0;
        while (i < 6) {
            if (factor <= 0) {
                return pos - 1;
            }
            appendChar((char) ((value / factor) + 48));
            value -= (value / factor) * factor;
            factor /= 10;
            i++;
            if (abort != 0) {
                break;
            }
        }
        return pos - 1;
    }

    void appendHeader(int variant) {
        appendChar('[');
        appendChar(')');
        appendChar('>');
        appendCode(30);
        appendChar('0');
        if (variant == 236) {
            appendChar('5');
            if (DataMatrixLocator.abortFlag != 0) {
                appendChar('6');
            }
        } else {
            appendChar('6');
        }
        appendCode(29);
        this.trailerNeeded = 1;
    }

    void appendTrailer() {
        if (this.trailerNeeded == 1) {
            appendCode(30);
            appendCode(4);
        }
    }
}
