/**
 * Holds an 8-bit grayscale image and supplies byte-grid routines that turn it into a locally
 * thresholded bit plane. Neighbouring steps can be capped, a 3×3 minimum or maximum can be
 * filtered into a second grid, per-cell extremes can be sampled, and a per-cell level can then set
 * bit 0 of each pixel. Every routine addresses rows padded to a multiple of four bytes, matching
 * the stride the constructor computes, and compares bytes as signed values. Each one reads
 * DataMatrixLocator.abortFlag once on entry and cuts its loops short when that value is nonzero.
 */
public class GrayImage {
	public byte[] pixels;
	public int stride;
	public int bitsPerPixel;
	public int width;
	public int height;

    public GrayImage() {
    }
    
	public GrayImage(int m_width, int m_height, byte[] m_pixels) {
		width = m_width; 
		height = m_height;  
		pixels = m_pixels; 
		bitsPerPixel = 8; 
		// Row stride is the number of bytes per row rounded up to a multiple of four: width 13 at
		// 8 bits gives (104+7)>>3 = 13 bytes, and that rounds up to 16.
		stride = ((((width * bitsPerPixel) + 7) >> 3) + 3) >> 2 << 2;
	}

	// Limits the step between neighbouring pixels to 10 in a forward and a backward pass.
	public static void limitSteps (GridPoint size, byte[] offset) 
    {
    	// Values are only ever lowered to a neighbour plus 10, so each new value is below the old
    	// one and the byte cast cannot wrap. The grid needs at least two rows, because the
    	// last-row pass reads the row above.
    	int abort = DataMatrixLocator.abortFlag;
        int d = 0;
        // v1 is the padded row pitch: the width rounded up to a multiple of four.
        int v1 = size.x + 3 & ~3;
        for (int v = 0; v < size.x - 1; v++) 
        {
            // First row, left to right: for [0, 30, 5] the 30 drops to 10, and 10 against 5 is
            // within the limit, which gives [0, 10, 5].
            if (offset [d] + 10 < offset [d + 1]) 
            { 
            	offset [d + 1] = (byte) (offset [d] + 10); 
            }
            else if (offset [d] - offset [d + 1] > 10) { 
            	offset [d] = (byte) (offset [d + 1] + 10);
            }
            d++;
            if (abort != 0) {
            	break; 
            }
        }
        for (int v = 1; v < size.y - 1; v++) 
        {
            // Interior pixels are capped against all four neighbours, and the left and upper
            // neighbours were already settled earlier in this pass.
            d = v * v1 + 1;
            for (int i = 1; i < size.x - 1; i++) {
                if (offset [d] - offset [d - 1] > 10) { 
                	offset [d] = (byte) (offset [d - 1] + 10);
                }
                if (offset [d] - offset [d + 1] > 10) { 
                	offset [d] = (byte) (offset [d + 1] + 10);
                }
                if (offset [d] - offset [d - v1] > 10) { 
                	offset [d] = (byte) (offset [d - v1] + 10);
                }
                if (offset [d] - offset [d + v1] > 10) { 
                	offset [d] = (byte) (offset [d + v1] + 10);
                }
                d++;
                if (abort != 0) {
                	break; 
                }
            }
            if (abort != 0) {
            	break; 
            }
        }
        // Last row: the same horizontal step as the first row, after which each pixel is capped by
        // the pixel above it.
        d = (size.y - 1) * v1;
        for (int i = 0; i < size.x - 1; i++) {
            if (offset [d] + 10 < offset [d + 1]) { 
            	offset [d + 1] = (byte) (offset [d] + 10); 
            }
            else if (offset [d] - offset [d + 1] > 10) { 
            	offset [d] = (byte) (offset [d + 1] + 10);
            }
            if (offset [d] - offset [d - v1] > 10) { 
            	offset [d] = (byte) (offset [d - v1] + 10);
            }
            d++;
            if (abort != 0) {
            	break; 
            }
        }
        // The backward pass starts at the bottom right so that lowered values spread left and
        // upward too; on the last row only the left neighbours are capped.
        d = (size.y - 1) * v1 + size.x - 2;
        for (int v = size.x - 2; v > 0; v--) { 
        	if (offset [d] + 10 < offset [d - 1]) { 
        		offset [d - 1] = (byte) (offset [d] + 10); 
        	}
        	d--;
        	if (abort != 0) {
        		break; 
        	}
        }
        // Interior rows right to left, capped by the right and lower neighbours already finished
        // in this pass.
        for (int v = size.y - 2; v > 0; v--) {
            d = v * v1 + size.x - 2;
            for (int i = size.x - 2; i > 0; i--) {
                if (offset [d] - offset [d + 1] > 10) { 
                	offset [d] = (byte) (offset [d + 1] + 10);
                }
                if (offset [d] - offset [d + v1] > 10) { 
                	offset [d] = (byte) (offset [d + v1] + 10);
                }
                d--;
                if (abort != 0) {
                	break; 
                }
            }
            if (abort != 0) {
            	break; 
            }
        }
        // First row right to left: each left neighbour is capped by the current pixel, and the
        // current pixel is capped by the one below it.
        d = size.x - 1;
        for (int v = size.x - 1; v > 0; v--) 
        {
            if (offset [d] + 10 < offset [d - 1]) 
            {
                offset [d - 1] = (byte) (offset [d] + 10);
            }
            if (offset [d] - offset [d + v1] > 10) 
            {
                offset [d] = (byte) (offset [d + v1] + 10);
            }
            d--;
            if (abort != 0) {
            	break; 
            }
        }
    }

	/**
	 * Writes a border-clipped 3×3 minimum of offset into result_offset in two stages per row: a
	 * column-wise minimum over up to three rows goes into reduce, then a three-column sliding
	 * minimum runs along it. The width must be at least 3, since the first outputs read reduce[2].
	 */
	public static void erodeMin(GridPoint size, byte[] offset, byte[] result_offset) 
    {
    	int abort = DataMatrixLocator.abortFlag;
        int[] mem = new int[3];
        int w = size.x;
        int h = size.y;
        int tempShortDataOffset = 0, destinationOffset, destShift;
        int v2 = (size.x + 3) / 4 * 4;
        destShift = 2;
        destinationOffset = 0;
        byte []reduce = new byte[w];
        for (int v = 0; v < h; v++) {
            // The rows used are v-1 to v+1, clipped to the grid: v=0 uses rows 0 and 1 (hh 2), v=5
            // of 10 uses rows 4 to 6 (hh 3), and the last row uses itself and the row above.
            int vv = v - 1 > 0 ? v - 1 : 0;
            int hh = min(h, v + destShift) - vv;
            tempShortDataOffset = vv * v2;
            destinationOffset = v * v2;
            mem[0] = vv * v2;
            for (int i = 1; i < hh; i++) {
                mem[i] = mem[i - 1] + v2;
            	if (abort != 0) {
            		break; 
            	}
            }
            for (int i = w - 1; i >= 0; i--) {
            	reduce[i] = offset[tempShortDataOffset + i];
            	if (abort != 0) {
            		break; 
            	}
            }
            int curRowOffset;
            for (int i = 1; i < hh; i++) 
            {
                curRowOffset = mem[i];
                for (int j = 0; j < w; j++) 
                {
                    if (reduce[j] > offset[curRowOffset + j]) 
                    {
                    	reduce[j] = offset[curRowOffset + j];
                    }
                	if (abort != 0) {
                		break; 
                	}
                }
            	if (abort != 0) {
            		break; 
            	}
            }
            for (int i = 0; i < destShift; i++) 
            {
                // 127 is the largest signed byte, so any window value replaces it; the first two
                // outputs cover columns 0 to 1 and 0 to 2.
                result_offset[destinationOffset] = 127;
                int r = i + destShift;
                for (int j = 0; j < r; j++) 
                {
                    if (result_offset[destinationOffset] > reduce[j]) 
                    {
                        result_offset[destinationOffset] = reduce[j];
                    }
                	if (abort != 0) {
                		break; 
                	}
                }
                destinationOffset++;
            	if (abort != 0) {
            		break; 
            	}
            }
            int i = destShift;
            // Output i covers columns i-1 to i+1 and reuses the previous minimum over i-2 to i
            // unless that equals the leaving column i-2. For reduce [5,3,8,9,7], outputs 0 and 1
            // are 3. At i=2 the 3 is not column 0's 5, so it is kept against 9. At i=3 it equals
            // column 1, which forces a rescan of 8, 9, 7 and gives 7.
            while (i < size.x - 1) 
            {
                int l = i + 1;
                // rescan only when the minimum may have left the window
                boolean recompute = result_offset[destinationOffset - 1] == reduce[i - destShift];
                if (!recompute) 
                {
                    result_offset[destinationOffset] = result_offset[destinationOffset - 1];
                    if (result_offset[destinationOffset] > reduce[l]) 
                    {
                        result_offset[destinationOffset] = reduce[l];
                        recompute = abort != 0;
                    } 
                }
                if (recompute) 
                { 
                    result_offset[destinationOffset] = reduce[i - 1];
                    for (int j = i; j <= l; j++) 
                    {
                        if (result_offset[destinationOffset] > reduce[j]) 
                        {
                            result_offset[destinationOffset] = reduce[j];
                        }
                    	if (abort != 0) {
                    		break; 
                    	}
                    }
                } 
                destinationOffset++;
                i++;
            	if (abort != 0) {
            		break; 
            	}
            }
            // i==size.x-1
            boolean recompute = result_offset[destinationOffset - 1] == reduce[i - destShift];
            if (!recompute) 
            {
                result_offset[destinationOffset] = result_offset[destinationOffset - 1];
                if (result_offset[destinationOffset] > reduce[i]) 
                {
                    result_offset[destinationOffset] = reduce[i];
                    recompute = abort != 0;
                }
            }
            if (recompute) 
            { 
                result_offset[destinationOffset] = reduce[i - 1];
                if (result_offset[destinationOffset] > reduce[i]) 
                {
                    result_offset[destinationOffset] = reduce[i];
                }
            } 
        	if (abort != 0) {
        		return; 
        	}
        }
    }

    public static int min(int a, int b) 
    {
        if (a > b) 
        {
            return b;
        } 
        else 
        {
            return a;
        }
    }

    /**
     * Uses the same two-stage 3×3 window as erodeMin but takes maxima, with expand holding the
     * column-wise maximum. Its first two outputs are not seeded, so whatever result_offset already
     * holds there takes part in the maximum.
     */
    public static void dilateMax (GridPoint size, byte[] offset, byte[] result_offset) 
    {
    	int abort = DataMatrixLocator.abortFlag;
        int[] mem = new int[3];
        int w = size.x;
        int h = size.y;
        int hh, vv;
        int tempShortDataOffset = 0, destinationOffset, destShift;
        int v2 = (w + 3) / 4 * 4;
        destShift = 2;
        destinationOffset = 0;
        byte [] expand = new byte[w];
        for (int v = 0; v < h; v++) {
            vv = v - 1 > 0 ? v - 1 : 0;
            hh = min(h, v + destShift) - vv;
            tempShortDataOffset = vv * v2;
            destinationOffset = v * v2;
            mem[0] = vv * v2;
            for (int i = 1; i < hh; i++) {
                mem[i] = mem[i - 1] + v2;
            	if (abort != 0) {
            		break; 
            	}
            }
            for (int i = w - 1; i >= 0; i--) {
                expand[i] = offset[tempShortDataOffset + i];
            	if (abort != 0) {
            		break; 
            	}
            }
            int curRowOffset;
            for (int i = 1; i < hh; i++) {
                curRowOffset = mem[i];
                for (int j = w - 1; j >= 0; j--) {
                    if (expand[j] < offset[curRowOffset + j]) {
                        expand[j] = offset[curRowOffset + j];
                    }
                	if (abort != 0) {
                		break; 
                	}
                }
            	if (abort != 0) {
            		break; 
            	}
            }
            for (int i = 0; i < destShift; i++) {
                int r = i + destShift;
                for (int j = 0; j < r; j++) {
                    if (result_offset[destinationOffset] < expand[j]) {
                        result_offset[destinationOffset] = expand[j];
                    }
                	if (abort != 0) {
                		break; 
                	}
                }
                destinationOffset++;
            	if (abort != 0) {
            		break; 
            	}
            }
            int i = destShift;
            while (i < w - 1) {
                // hh now names the entering column i+1. Unlike erodeMin, there is no rescan when
                // the previous maximum also equals column i, which stays in the window: for expand
                // [9,1,9,2] at i=2, the 9 is reused and max(9, 2) stays 9.
                hh = i + 1;
                // rescan only when the maximum may have left the window
                boolean recompute = result_offset[destinationOffset - 1] == expand[i - 2] && result_offset[destinationOffset - 1] != expand[i];
                if (!recompute) {
                    result_offset[destinationOffset] = result_offset[destinationOffset - 1];
                    if (expand[hh] > result_offset[destinationOffset]) {
                        result_offset[destinationOffset] = expand[hh];
                        recompute = abort != 0;
                    } 
                }
                if (recompute) { 
                    result_offset[destinationOffset] = expand[i - 1];
                    for (int j = i; j <= hh; j++) {
                        if (result_offset[destinationOffset] < expand[j]) {
                            result_offset[destinationOffset] = expand[j];
                        }
                    	if (abort != 0) {
                    		break; 
                    	}
                    }
                }
                destinationOffset++;
                i++;
            	if (abort != 0) {
            		break; 
            	}
            }
            // i==w-1
            boolean recompute = result_offset[destinationOffset - 1] == expand[i - 2] && result_offset[destinationOffset - 1] != expand[i];
            if (!recompute) {
                result_offset[destinationOffset] = result_offset[destinationOffset - 1];
                if (expand[i] > result_offset[destinationOffset]) {
                    result_offset[destinationOffset] = expand[i];
                    recompute = abort != 0;
                }
            }
            if (recompute) { 
                result_offset[destinationOffset] = expand[i - 1];
                if (result_offset[destinationOffset] < expand[i]) {
                    result_offset[destinationOffset] = expand[i];
                }
            }
        	if (abort != 0) {
        		return; 
        	}
        }
    }
    
    // Collects per-cell max and min of every second pixel in every second row;
    // rows below the cell grid go to the last cell row.
    public static void collectCellMaxMin(GridPoint pic_size, byte[] pic_data, GridPoint corr_size, int partition, byte[] pic_MaxValuePerCell, byte[] pic_MinValuePerCell) {
    	// Cells are 2^partition pixels square. Only even rows and even columns are sampled, and
    	// each sample can only raise a cell's maximum or lower its minimum, so both tables must
    	// already hold starting values. Both tables use the padded pitch of corr_size.x.
    	int abort = DataMatrixLocator.abortFlag;
    	int i, k;
    	int max_min_screen, pic_data_pitch, pic_MaxValuePerCell_pitch, width, height;

    	width=pic_size.x;
        height=pic_size.y;
        pic_data_pitch=(width+3)>>2<<2;
        pic_MaxValuePerCell_pitch=(corr_size.x+3)>>2<<2;
    	// k starts one pitch before the table so that the first cell-boundary row moves it to 0;
    	// with partition 3, rows 0, 8 and 16 advance it and rows 18 and 22 do not.
    	k=-pic_MaxValuePerCell_pitch;
        i=0;
    	for(i=0;i<(corr_size.y<<partition);i+=2)
    	{
    		if((i>>partition)<<partition == i){
    			k+=pic_MaxValuePerCell_pitch;
    		}
    		max_min_screen=i*pic_data_pitch;

        	// Column l falls in cell l>>partition, so with partition 3 column 22 goes to cell 2;
        	// columns past the cell grid are not sampled.
        	for(int l=0;l<(corr_size.x<<partition);l+=2){
        		if((pic_MaxValuePerCell[k+(l>>partition)]<pic_data[max_min_screen])) {
        			pic_MaxValuePerCell[k+(l>>partition)]=pic_data[max_min_screen]; 
        		}

        		if((pic_MinValuePerCell[k+(l>>partition)]>pic_data[max_min_screen])) {
        			pic_MinValuePerCell[k+(l>>partition)]=pic_data[max_min_screen];
        		}

        		max_min_screen++;
        		max_min_screen++;
    			if (abort != 0) {
    				break; 
    			}
        	}
    		if (abort != 0) {
    			break; 
    		}
    	}
    	for(i=(corr_size.y<<partition);i<height;i+=2)
    	{
        	max_min_screen=i*pic_data_pitch;
        	for(int l=0;l<(corr_size.x<<partition);l+=2){
            		if((pic_MaxValuePerCell[k +(l>>partition)] < pic_data[max_min_screen])) {
            			pic_MaxValuePerCell[k+(l >> partition)] = pic_data[max_min_screen];
            		}

            		if((pic_MinValuePerCell[k+(l>>partition)]>pic_data[max_min_screen])){
            			pic_MinValuePerCell[k+(l>>partition)]=pic_data[max_min_screen];
            		}
              		max_min_screen++;
              		max_min_screen++;
      			if (abort != 0) {
      				break; 
      			}
        	}
    		if (abort != 0) {
    			return; 
    		}
    	}
    }

    /**
     * Sets bit 0 of each pixel to 1 when the pixel is above its cell's level and to 0 otherwise,
     * leaving the upper seven bits alone. The comparison is signed and includes the old bit 0.
     * Levels come one byte per cell from pic_MinMaxValuePerCell, with the padded pitch of
     * pic_MaxValuePerCell_size.x.
     */
    public static void thresholdBits(GridPoint pic_size, byte[] pic_data, int partition, GridPoint pic_MaxValuePerCell_size, byte[] pic_MinMaxValuePerCell) {
    	int abort = DataMatrixLocator.abortFlag;
    	int i, screen, threshold;
    	int tempShortDataOffset, pic_MaxValuePerCell_line, tempShortDataLeftOffset;
    	byte minMax;

    	int cells = pic_size.x >> partition;
        // Pixels right of the last whole cell reuse the last cell in their row; width 37 with
        // 8-pixel cells leaves 5 such pixels.
        tempShortDataLeftOffset=pic_size.x-(cells<<partition);
        pic_MaxValuePerCell_line=pic_MaxValuePerCell_size.y<<partition;

        tempShortDataOffset=(pic_size.x+3)/4*4-pic_size.x;  //data offset to the next line
        screen=0;
        int k=0;
        for(i=0;i<pic_size.y;i++)
        {
            // Rows below the cell grid use its last cell row: with 4 cell rows of 8 pixels, row 35
            // maps to (32-1)>>3 = 3.
            if((i>=pic_MaxValuePerCell_line))k=(pic_MaxValuePerCell_line-1)>>partition;
            else k=i>>partition;
            k*=(pic_MaxValuePerCell_size.x+3)/4*4;
            for(int j=0;j<cells;j++){
                minMax=pic_MinMaxValuePerCell[k++];
                threshold=minMax<<8 | minMax;
                for(int l=1<<partition;l>0;l--)
                {
                    if(pic_data[screen]<=minMax)
                    {
                        pic_data[screen]&=(0xFE);
                        if (abort != 0) {
                            pic_data[screen]|=0x01;
                        }
                    }
                    else{
                        pic_data[screen]|=0x01;
                    }
                    screen++;
                	if (abort != 0) {
                		break; 
                	}
                }
            	if (abort != 0) {
            		break; 
            	}
            }
            if (tempShortDataLeftOffset > 0) {
                minMax=pic_MinMaxValuePerCell[k-1];
                for(int l=tempShortDataLeftOffset; l>0; l--)
                {
                    // Branch-free form of the same test: (minMax - p) >> 31 is -1 exactly when p
                    // exceeds minMax, so a level of 20 sets the bit for 25 and clears it for 20.
                    pic_data[screen] = (byte) (pic_data[screen] & 0xFE | ((minMax - pic_data[screen]) >> 31) & 0x01);
                    screen++;
                	if (abort != 0) {
                		break; 
                	}
                }
            }
        	if (abort != 0) {
        		return; 
        	}
            // For width 13 this skips 3 padding bytes, so screen starts the next 16-byte row.
            screen += tempShortDataOffset;
        }
     }
}
