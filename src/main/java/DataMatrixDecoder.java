/**
 * Decodes one Data Matrix symbol, given as a grid of module values, into text held in
 * resultBuffer. decode matches the grid size against matrixSizes, strips the border modules around
 * each data region into modules, and readCodewords walks the diagonal placement pattern to fill
 * codewordBits with one entry per bit. correctBlocks then runs Reed-Solomon on each interleaved
 * block and writes the corrected data back, and decodeData reads the data codewords, handing C40,
 * Text, X12, EDIFACT, Base 256, ECI and other codewords to helpers that each return the index of
 * the last codeword they consumed. Output goes only through appendChar and appendCode, which keep
 * resultLength equal to the number of characters appended. Each decode call resets the result
 * state, so an instance holds only the latest symbol, and every loop stops early when
 * DataMatrixLocator.abortFlag is nonzero.
 */
public class DataMatrixDecoder {
    /**
     * Symbol width when decode starts, then the width of the mapping matrix once region borders
     * are removed.
     */
    int columns;
    int rows;
    /**
     * Row shared by matrixSizes and blockLayouts for the matched symbol, or -1 when no size
     * matched.
     */
    int symbolIndex;
    /**
     * Mapping matrix indexed [row][col]; the low two bits hold the module value and bit 2 (value
     * 4) marks a module already read into a codeword.
     */
    char[][] modules;
    /**
     * One entry per bit, eight per codeword, most significant bit first; data codewords come
     * first, then error codewords, each set interleaved by block.
     */
    char[] codewordBits;
    /**
     * Data codewords per block while correctBlocks runs; decodeData then replaces it with the
     * total data codeword count over all blocks.
     */
    int codewordCount;
    int resultLength;
    int mode;
    /**
     * 1 after every block passed correctBlocks, 0 as soon as one block fails.
     */
    int decodeOk;
    StringBuffer resultBuffer = new StringBuffer();
    /**
     * Last value read by decodeEci.
     */
    int eci;
    int eciSeen;
    int unused;
    /**
     * Set by appendHeader so appendTrailer closes the macro header at the end of the result.
     */
    int trailerNeeded;
    /**
     * Bit 16 marks FNC1 in first position, bit 32 FNC1 in second position, and bit 128 that
     * decodeData has already restarted for an ECI.
     */
    int flags;
    /**
     * Structured append fields from readStructuredAppend: symbol position starting at 1, total
     * symbol count, and file identifier.
     */
    int appendIndex;
    int appendCount;
    int appendFileId;
    /**
     * Each row is {rows, columns, data regions across, data regions down}; the first 24 rows are
     * square sizes and the last six rectangular.
     */
    static final int[][] matrixSizes = {
            {10, 10, 1, 1}, {12, 12, 1, 1}, {14, 14, 1, 1}, {16, 16, 1, 1}, {18, 18, 1, 1}, {20, 20, 1, 1},
            {22, 22, 1, 1}, {24, 24, 1, 1}, {26, 26, 1, 1}, {32, 32, 2, 2}, {36, 36, 2, 2}, {40, 40, 2, 2},
            {44, 44, 2, 2}, {48, 48, 2, 2}, {52, 52, 2, 2}, {64, 64, 4, 4}, {72, 72, 4, 4}, {80, 80, 4, 4},
            {88, 88, 4, 4}, {96, 96, 4, 4}, {104, 104, 4, 4}, {120, 120, 6, 6}, {132, 132, 6, 6}, {144, 144, 6, 6},
            {8, 18, 1, 1}, {8, 32, 2, 1}, {12, 26, 1, 1}, {12, 36, 2, 1}, {16, 36, 2, 1}, {16, 48, 2, 1}};
    /**
     * Each row is {data codewords per block, error codewords per block, block count}, at the same
     * index as matrixSizes; for example the 144x144 row is {156, 62, 10}.
     */
    static final int[][] blockLayouts = {
            {3, 5, 1}, {5, 7, 1}, {8, 10, 1}, {12, 12, 1}, {18, 14, 1}, {22, 18, 1}, {30, 20, 1}, {36, 24, 1},
            {44, 28, 1}, {62, 36, 1}, {86, 42, 1}, {114, 48, 1}, {144, 56, 1}, {174, 68, 1}, {102, 42, 2},
            {140, 56, 2}, {92, 36, 4}, {114, 48, 4}, {144, 56, 4}, {174, 68, 4}, {136, 56, 6}, {175, 68, 6},
            {163, 62, 8}, {156, 62, 10}, {5, 7, 1}, {10, 11, 1}, {16, 14, 1}, {22, 18, 1}, {32, 24, 1},
            {49, 28, 1}};

    /**
     * Returns 0 on success, 8 when the size is too large or not in matrixSizes, 16 when error
     * correction fails, 4 when nothing was decoded, or a nonzero status from decodeData; grid is
     * indexed [row][col] with height rows.
     */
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
        this.appendIndex = 0;
        this.appendCount = 0;
        this.columns = width;
        this.rows = height;
        this.trailerNeeded = 0;
        this.eciSeen = 0;
        this.unused = 0;
        this.symbolIndex = -1;
        // With abortFlag nonzero only the first table entry is tested before the loop stops.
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
            this.codewordCount = blockLayouts[this.symbolIndex][0];
            // Each data region has a one-module border on every side, so two modules per region
            // come off each dimension; for 32x32 with 2x2 regions the mapping matrix is 28x28.
            this.columns = width - matrixSizes[this.symbolIndex][2] * 2;
            this.rows = height - matrixSizes[this.symbolIndex][3] * 2;
            this.modules = new char[this.rows][this.columns];
            // Modules per region in each direction, for 32x32 that is 28 / 2 = 14.
            int rowBlocks = this.rows / matrixSizes[this.symbolIndex][3];
            int colBlocks = this.columns / matrixSizes[this.symbolIndex][2];
            // copy the data regions, skipping the finder/timing borders of each region
            for (int rb = 0; rb < rowBlocks; rb++) {
                for (int br = 0; br < matrixSizes[this.symbolIndex][3]; br++) {
                    for (int cb = 0; cb < colBlocks; cb++) {
                        for (int bc = 0; bc < matrixSizes[this.symbolIndex][2]; bc++) {
                            // Each preceding region adds two border modules plus the outer one;
                            // for 32x32, mapping row 14 (rb 0, br 1) comes from grid row 0 + 14 +
                            // 1 + 2 = 17, and masking with 3 starts every module with its consumed
                            // mark clear.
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
            // Sized to one entry per mapping module, so every codeword bit index written by
            // readModuleBit fits.
            this.codewordBits = new char[this.columns * this.rows];
            // The order matters: correction needs all bits placed, and decodeData reads only the
            // corrected bits.
            this.readCodewords();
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

    /**
     * Stores one module in codeword bit 8 * byteIndex + bitOffset and marks it consumed. Negative
     * coordinates wrap to the opposite edge with the shift the placement rules need: with 14 rows,
     * row -1 becomes 13 and the column moves by 4 - 18 % 8 = 2.
     */
    void readModuleBit(int row, int col, int byteIndex, int bitOffset) {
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
        this.codewordBits[8 * byteIndex + bitOffset] = this.modules[r][c];
        // mark the module as consumed
        this.modules[r][c] = (char) (this.modules[r][c] | 4);
    }

    /**
     * Reads the standard eight-module codeword shape whose bottom right module is (row, col); bit
     * 0, the most significant, is the top left module, and parts of the shape may wrap through
     * readModuleBit.
     */
    void readUtah(int row, int col, int byteIndex) {
        readModuleBit(row - 2, col - 2, byteIndex, 0);
        readModuleBit(row - 2, col - 1, byteIndex, 1);
        readModuleBit(row - 1, col - 2, byteIndex, 2);
        readModuleBit(row - 1, col - 1, byteIndex, 3);
        readModuleBit(row - 1, col, byteIndex, 4);
        readModuleBit(row, col - 2, byteIndex, 5);
        readModuleBit(row, col - 1, byteIndex, 6);
        readModuleBit(row, col, byteIndex, 7);
    }

    /**
     * Corner shapes split a codeword between the bottom left and top right of the matrix;
     * readCodewords chooses one from the matrix width and the sweep position.
     */
    void readCorner1(int byteIndex) {
        int w = this.columns;
        int h = this.rows;
        readModuleBit(h - 1, 0, byteIndex, 0);
        readModuleBit(h - 1, 1, byteIndex, 1);
        readModuleBit(h - 1, 2, byteIndex, 2);
        readModuleBit(0, w - 2, byteIndex, 3);
        readModuleBit(0, w - 1, byteIndex, 4);
        readModuleBit(1, w - 1, byteIndex, 5);
        readModuleBit(2, w - 1, byteIndex, 6);
        readModuleBit(3, w - 1, byteIndex, 7);
    }

    void readCorner2(int byteIndex) {
        int w = this.columns;
        int h = this.rows;
        readModuleBit(h - 3, 0, byteIndex, 0);
        readModuleBit(h - 2, 0, byteIndex, 1);
        readModuleBit(h - 1, 0, byteIndex, 2);
        readModuleBit(0, w - 4, byteIndex, 3);
        readModuleBit(0, w - 3, byteIndex, 4);
        readModuleBit(0, w - 2, byteIndex, 5);
        readModuleBit(0, w - 1, byteIndex, 6);
        readModuleBit(1, w - 1, byteIndex, 7);
    }

    void readCorner3(int byteIndex) {
        int w = this.columns;
        int h = this.rows;
        readModuleBit(h - 3, 0, byteIndex, 0);
        readModuleBit(h - 2, 0, byteIndex, 1);
        readModuleBit(h - 1, 0, byteIndex, 2);
        readModuleBit(0, w - 2, byteIndex, 3);
        readModuleBit(0, w - 1, byteIndex, 4);
        readModuleBit(1, w - 1, byteIndex, 5);
        readModuleBit(2, w - 1, byteIndex, 6);
        readModuleBit(3, w - 1, byteIndex, 7);
    }

    void readCorner4(int byteIndex) {
        int w = this.columns;
        int h = this.rows;
        readModuleBit(h - 1, 0, byteIndex, 0);
        readModuleBit(h - 1, w - 1, byteIndex, 1);
        readModuleBit(0, w - 3, byteIndex, 2);
        readModuleBit(0, w - 2, byteIndex, 3);
        readModuleBit(0, w - 1, byteIndex, 4);
        readModuleBit(1, w - 3, byteIndex, 5);
        readModuleBit(1, w - 2, byteIndex, 6);
        readModuleBit(1, w - 1, byteIndex, 7);
    }

    /**
     * Walks the matrix in alternating diagonal sweeps starting at row 4, column 0, numbering
     * codewords in the order they are met. Corner shapes are inserted when the sweep reaches
     * specific positions, and the walk ends once both row and column pass the matrix bounds.
     */
    void readCodewords() {
        int nbcols = this.columns;
        int nbrows = this.rows;
        int byteIndex = 0;
        int row = 4;
        int col = 0;
        while (true) {
            if (row == nbrows && col == 0) {
                readCorner1(byteIndex++);
            }
            if (row == nbrows - 2 && col == 0 && nbcols % 4 != 0) {
                readCorner2(byteIndex++);
            }
            if (row == nbrows - 2 && col == 0 && nbcols % 8 == 4) {
                readCorner3(byteIndex++);
            }
            if (row == nbrows + 4 && col == 2 && nbcols % 8 == 0) {
                readCorner4(byteIndex++);
            }
            // sweep up and to the right
            do {
                // Shapes whose anchor a corner pattern already consumed are skipped, so no module
                // lands in two codewords.
                if (row < nbrows && col >= 0 && (this.modules[row][col] & 4) != 4) {
                    readUtah(row, col, byteIndex++);
                }
                row -= 2;
                col += 2;
                if (row < 0) {
                    break;
                }
            } while (col < nbcols);
            // Moves the anchor to the start of the next diagonal, which runs down and to the left.
            row += 1;
            col += 3;
            // sweep down and to the left
            do {
                if (row >= 0 && col < nbcols && (this.modules[row][col] & 4) != 4) {
                    readUtah(row, col, byteIndex++);
                }
                row += 2;
                col -= 2;
            } while (row < nbrows && col >= 0);
            // Moves to the next upward diagonal; the loop exits only when both coordinates are
            // outside the matrix.
            row += 3;
            col += 1;
            if (row >= nbrows && col >= nbcols) {
                return;
            }
        }
    }

    /**
     * Codeword d of block b sits at d * blocks + b in the data area and at the same offset inside
     * the error area. The error area starts after the total data codewords: for 144x144 that is
     * 156 * 10 - 2 = 1558 codewords, the 16 bits subtracted when blocks / 10 is 1. Always returns
     * 0, so callers read decodeOk.
     */
    int correctBlocks() {
        int abort = DataMatrixLocator.abortFlag;
        ReedSolomonDecoder rs = new ReedSolomonDecoder(2);
        char[] data = new char[blockLayouts[this.symbolIndex][0] * 8];
        char[] errors = new char[blockLayouts[this.symbolIndex][1] * 8];
        int blocks = blockLayouts[this.symbolIndex][2];
        int dataLen = blockLayouts[this.symbolIndex][0];
        int eccLen = blockLayouts[this.symbolIndex][1];
        this.decodeOk = 1;
        for (int b = 0; b < blocks; b++) {
            for (int e = 0; e < blockLayouts[this.symbolIndex][1]; e++) {
                for (int bit = 0; bit < 8; bit++) {
                    errors[e * 8 + bit] = this.codewordBits[this.codewordCount * 8 * blocks
                            - blocks / 10 * 16 + (e * blocks + b) * 8 + bit];
                    if (abort != 0) {
                        break;
                    }
                }
                if (abort != 0) {
                    break;
                }
            }
            // Blocks 8 and 9, which exist only in the 144x144 layout, hold one data codeword less,
            // so b / 8 trims their length to 155.
            for (int d = 0; d < blockLayouts[this.symbolIndex][0] - b / 8; d++) {
                for (int bitx = 0; bitx < 8; bitx++) {
                    data[d * 8 + bitx] = this.codewordBits[(d * blocks + b) * 8 + bitx];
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
            // Any result other than -1 copies the data bits back into their interleaved positions.
            if (ok != -1) {
                for (int d = 0; d < blockLayouts[this.symbolIndex][0] - b / 8; d++) {
                    for (int bitx = 0; bitx < 8; bitx++) {
                        this.codewordBits[(d * blocks + b) * 8 + bitx] = data[d * 8 + bitx];
                        if (abort != 0) {
                            break;
                        }
                    }
                    if (abort != 0) {
                        break;
                    }
                }
            }
            // Stops at the first failed block; later blocks are not corrected and decode reports
            // failure through decodeOk.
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

    /**
     * Reads each codeword as an 8-bit value: 1 to 128 give one character, 129 ends the data as
     * padding, 130 to 229 give two digits. Mode helpers return the index of their last consumed
     * codeword so the loop's increment continues after it, and a negative index ends decoding with
     * status 4.
     */
    int decodeData() {
        int abort = DataMatrixLocator.abortFlag;
        // 144x144: its last 2 of 10 blocks hold one data codeword less (1558, not 1560)
        this.codewordCount = blockLayouts[this.symbolIndex][0] * blockLayouts[this.symbolIndex][2]
                - blockLayouts[this.symbolIndex][2] / 10 * 2;
        for (int i = 0; i < this.codewordCount; i++) {
            int value = 0;
            for (int bit = 0; bit < 8; bit++) {
                value += this.codewordBits[i * 8 + bit] << (7 - bit);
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
                // A digit pair is value - 130, for example 142 gives 12 and so "1" then "2".
                appendChar((char) (48 + (value - 130) / 10));
                appendChar((char) (48 + (value - 130) % 10));
            }
            if (value == 230) {
                i = decodeC40Text(i + 1, 1);
            }
            if (value == 231) {
                i = decodeBase256(i + 1);
            }
            // FNC1 at position 0 or 1 only sets a flag; when appendIndex is 1, positions are
            // counted after the four codewords that readStructuredAppend consumed. Anywhere else
            // it becomes the group separator 29.
            if (value == 232) {
                int pos = i;
                if (this.appendIndex == 1) {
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
            // Reader programming is only accepted as the first codeword, where it returns status
            // 2; later it ends decoding with status 4.
            if (value == 234) {
                if (i == 0) {
                    return 2;
                }
                i = -1;
            }
            if (value == 235) {
                i = decodeUpperShift(i + 1);
            }
            // The macro header codewords are only accepted first; later they end decoding through
            // the negative index.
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
                i = decodeC40Text(i + 1, 0);
            }
            if (value == 240) {
                i = decodeEdifact(i + 1);
            }
            if (value == 241) {
                // Setting flags to 128 also drops the FNC1 flags, and the continue makes i become
                // 0, so the second pass meets this codeword with bit 128 set and calls decodeEci.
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

    /**
     * mode 1 decodes C40 and mode 0 Text; the two differ only in whether basic-set letters and
     * shift-3 letters are upper or lower case, chosen by offset1 and offset2. Returns the index of
     * the last consumed codeword, or -1 on an invalid value.
     */
    int decodeC40Text(int startPos, int mode) {
        int abort = DataMatrixLocator.abortFlag;
        int shift = 0;
        int lastMode = -1;
        int code = 0;
        // Basic values 14 to 39 map to 65 to 90 with offset 51 and to 97 to 122 with offset 83;
        // shift-3 values 1 to 26 map the opposite way.
        int offset1 = mode == 1 ? 51 : 83;
        int offset2 = mode == 1 ? 96 : 64;
        int[] values = new int[3];
        int pos = startPos;
        while (pos < this.codewordCount) {
            int cw = 0;
            for (int bit = 0; bit < 8; bit++) {
                cw += this.codewordBits[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            // The unlatch codeword 254 is consumed here, so ASCII decoding resumes after it.
            if (cw == 254) {
                return pos;
            }
            // A single leftover codeword is handed back unread so decodeData decodes it as ASCII.
            if (pos > this.codewordCount - 2) {
                return pos - 1;
            }
            pos++;
            int next = 0;
            for (int bit = 0; bit < 8; bit++) {
                next += this.codewordBits[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            // two codewords carry three values in base 40
            int packed = (cw << 8) + next - 1;
            // packed + 1 equals 1600 * v0 + 40 * v1 + v2 + 1; for example codewords 89 and 233
            // give packed 23016, values 14, 15, 16, which C40 turns into "ABC".
            values[0] = packed / 1600;
            values[1] = (packed - 1600 * values[0]) / 40;
            values[2] = packed % 40;
            for (int k = 0; k < 3; k++) {
                // lastMode holds a pending shift set (0, 1 or 2) for the next value, or -1 for the
                // basic set, where values 4 to 13 become the digits 48 to 57 and 3 a space.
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
                    // Shift 1 maps 0 to 14 to 33 to 47, 15 to 21 to 58 to 64 and 22 to 26 to 91 to
                    // 95; 27 is FNC1 written as 29, and 30 is Upper Shift, adding 128 to the next
                    // character.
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
                    // Shift 2 maps 0 to 96 and 27 to 31 to 123 to 127.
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

    /**
     * Only valid as the first codeword; the next three codewords are read directly at bits 8 to
     * 31. Codeword 1's high nibble gives the position (nibble + 1) and its low nibble the count
     * (17 - nibble), so 0x0F means symbol 1 of 2. Returns 3 so decoding resumes at codeword 4.
     */
    int readStructuredAppend(int startPos) {
        if (startPos != 0) {
            return -1;
        }
        this.appendIndex = (this.codewordBits[8] << 3) + (this.codewordBits[9] << 2) + (this.codewordBits[10] << 1)
                + this.codewordBits[11] + 1;
        this.appendCount =
                17 - ((this.codewordBits[12] << 3) + (this.codewordBits[13] << 2) + (this.codewordBits[14] << 1) + this.codewordBits[15]);
        int first = (this.codewordBits[16] << 7) + (this.codewordBits[17] << 6) + (this.codewordBits[18] << 5)
                + (this.codewordBits[19] << 4) + (this.codewordBits[20] << 3) + (this.codewordBits[21] << 2)
                + (this.codewordBits[22] << 1) + this.codewordBits[23];
        if (first < 1 || first > 254) {
            return -1;
        }
        // Both identifier bytes must be 1 to 254; the id is (first - 1) * 254 + second, for
        // example 2 and 5 give 259.
        this.appendFileId = (first - 1) * 254;
        int second = (this.codewordBits[24] << 7) + (this.codewordBits[25] << 6) + (this.codewordBits[26] << 5)
                + (this.codewordBits[27] << 4) + (this.codewordBits[28] << 3) + (this.codewordBits[29] << 2)
                + (this.codewordBits[30] << 1) + this.codewordBits[31];
        if (second < 1 || second > 254) {
            return -1;
        }
        this.appendFileId += second;
        return 3;
    }

    /**
     * Undoes the 255-state randomizing for a 1-based codeword position: for pos 2 the offset is
     * 298 % 255 + 1 = 44, so 50 becomes 6 and 10 wraps to 222.
     */
    char unrandomize(int value, int pos) {
        int offset = (149 * pos) % 255 + 1;
        int result = value - offset;
        if (result < 0) {
            return (char) (result + 256);
        }
        return (char) result;
    }

    /**
     * The length field is read first: values up to 249 are the length, larger values take a second
     * byte, (first - 249) * 250 + second, so 251 and 4 give 504. Returns the index of the last
     * byte consumed, or -1 when the length does not fit the data.
     */
    int decodeBase256(int startPos) {
        int abort = DataMatrixLocator.abortFlag;
        int pos = startPos;
        int cw = 0;
        for (int bit = 0; bit < 8; bit++) {
            cw += this.codewordBits[pos * 8 + bit] << (7 - bit);
            if (abort != 0) {
                break;
            }
        }
        pos++;
        // pos is already incremented, so it is the 1-based position of the length codeword that
        // unrandomize expects.
        int count = unrandomize(cw, pos);
        if (count > 249) {
            cw = 0;
            for (int bit = 0; bit < 8; bit++) {
                cw += this.codewordBits[pos * 8 + bit] << (7 - bit);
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
                byteValue += this.codewordBits[pos * 8 + bit] << (7 - bit);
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

    /**
     * Reads the next codeword, which must be 1 to 128, and writes it as value - 1 + 128, a
     * character from 128 to 255; returns that codeword's index.
     */
    int decodeUpperShift(int startPos) {
        int abort = DataMatrixLocator.abortFlag;
        int pos = startPos;
        int cw = 0;
        for (int bit = 0; bit < 8; bit++) {
            cw += this.codewordBits[pos * 8 + bit] << (7 - bit);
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

    /**
     * Packs three values into two codewords as C40 does, but with a fixed set: 0 is CR (13), 1
     * '*', 2 '>', 3 a space, 4 to 13 the digits and 14 to 39 the letters A to Z. 254 unlatches and
     * a single leftover codeword goes back to ASCII decoding.
     */
    int decodeX12(int startPos) {
        int abort = DataMatrixLocator.abortFlag;
        int[] values = new int[3];
        int pos = startPos;
        while (pos < this.codewordCount) {
            int cw = 0;
            for (int bit = 0; bit < 8; bit++) {
                cw += this.codewordBits[pos * 8 + bit] << (7 - bit);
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
                next += this.codewordBits[pos * 8 + bit] << (7 - bit);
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

    /**
     * Three codewords hold four 6-bit values; 0 to 30 have 64 added (64 to 94), 32 to 63 are
     * written unchanged, and 31 unlatches.
     */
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
                    // Value k takes bits k * 6 to k * 6 + 5 of the 24 bits starting at codeword
                    // pos.
                    quad[k] += this.codewordBits[pos * 8 + k * 6 + bit] << (5 - bit);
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

    /**
     * The first byte selects the form: below 128 the ECI is byte - 1; 128 to 191 use two bytes, so
     * 130 and 10 give 2 * 254 + 9 + 127 = 644; from 192 three bytes are used with 64516 = 254 *
     * 254. Returns the index of the last codeword read.
     */
    int decodeEci(int startPos) {
        int abort = DataMatrixLocator.abortFlag;
        int pos = startPos;
        this.eciSeen = 1;
        int b1 = 0;
        int b2 = 0;
        int b3 = 0;
        for (int bit = 0; bit < 8; bit++) {
            b1 += this.codewordBits[pos * 8 + bit] << (7 - bit);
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
                b2 += this.codewordBits[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            this.eci = ((b1 - 128) * 254) + ((b2 - 1) + 127);
            pos++;
        } else {
            pos++;
            for (int bit = 0; bit < 8; bit++) {
                b2 += this.codewordBits[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            pos++;
            for (int bit = 0; bit < 8; bit++) {
                b3 += this.codewordBits[pos * 8 + bit] << (7 - bit);
                if (abort != 0) {
                    break;
                }
            }
            this.eci = ((b1 - 192) * 64516) + ((b2 - 1) * 254) + (b3 - 1) + 16383;
            pos++;
        }
        // emit the ECI as a backslash followed by six digits
        appendChar('\\');
        // Digits are produced from the 100000 place down, so ECI 26 is written as \000026.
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

    /**
     * Writes "[)>", record separator 30, "05" for 236 or "06" for 237, then group separator 29,
     * and asks appendTrailer to close the header.
     */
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

    /**
     * Adds record separator 30 and end of transmission 4 after all data once a macro header was
     * written.
     */
    void appendTrailer() {
        if (this.trailerNeeded == 1) {
            appendCode(30);
            appendCode(4);
        }
    }
}
