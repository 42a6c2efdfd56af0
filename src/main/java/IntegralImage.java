/**
 * Summed-area tables of pixel values and of squared pixel values over a rectangle,
 * so that the sum and sum of squares of any sub-rectangle can be read in constant time.
 */
public class IntegralImage {
  EdgeRect rect;
  int[] sums = null, sumsOfSquares = null;
  GridPoint origin;
  int width, height;
  
  IntegralImage() {}
  void init(byte[] pixels, GridPoint size, GridPoint org, EdgeRect r) {
    rect = r;
    width = rect.width();
    height = rect.height();
    // rows of the pixel buffer are padded to a multiple of 4 bytes
    int stride = ((size.x+3)/4)*4;
    origin = org;
    buildIntegrals(pixels, stride);
  }
  void buildIntegrals(byte[] pixels, int stride) {
    int i, j;
    int[] squares = new int[256];

    for (i = 0; i < 256; ++i) squares[i] = i * i;
    
    int pos1, pos2, pos3, pos4, a, b, c, d;
    
    int pos, rowSum = 0, rowSum2 = 0;
    // Unrolled by four; for a width of 10 this gives 2 chunks and 2 remainder columns.
    int numChunks = width / 4;
    int remainder = width - (numChunks * 4);
    
    sums = null;
    sumsOfSquares = null;
    // One extra row and column of zeros, so a region touching rect's top or left edge needs no
    // bounds check. A 3x2 rect gives 12 entries.
    sums = new int[(width+1)*(height+1)];
    sumsOfSquares = new int[(width+1)*(height+1)];

    // row 0 and column 0 of both tables stay zero
    for (i = 1; i <= height; i++) {
      pos = i * (width+1);
      pos1 = pos - (width+1);
      pos2 = i * (width+1);
      pos3 = pos2 - (width+1);
      // Maps table row i to pixel row rect.top - origin.y + i - 1, so the pixel buffer starts at
      // origin and rect must lie inside it.
      pos4 = (rect.top - origin.y + (i-1)) * stride + (rect.left - origin.x);
      rowSum = rowSum2 = 0;

      sums[pos] = 0;
      sumsOfSquares[pos2] = 0;
      
      for (j = 0; j < numChunks; j++) {
        a = pixels[pos4];
        b = pixels[pos4 + 1];
        c = pixels[pos4 + 2];
        d = pixels[pos4 + 3];
        
        rowSum += a;
        rowSum2 += squares[a & 0xFF];
        // Each entry is this row's running total plus the entry above it, so it covers everything
        // above and to the left.
        sums[pos + 1] = rowSum + sums[pos1 + 1];
        sumsOfSquares[pos2 + 1] = rowSum2 + sumsOfSquares[pos3 + 1];
        
        rowSum += b;
        rowSum2 += squares[b & 0xFF];
        sums[pos + 2] = rowSum + sums[pos1 + 2];
        sumsOfSquares[pos2 + 2] = rowSum2 + sumsOfSquares[pos3 + 2];
        
        rowSum += c;
        rowSum2 += squares[c & 0xFF];
        sums[pos + 3] = rowSum + sums[pos1 + 3];
        sumsOfSquares[pos2 + 3] = rowSum2 + sumsOfSquares[pos3 + 3];
        
        rowSum += d;
        rowSum2 += squares[d & 0xFF];
        sums[pos + 4] = rowSum + sums[pos1 + 4];
        sumsOfSquares[pos2 + 4] = rowSum2 + sumsOfSquares[pos3 + 4];

        pos += 4;
        pos1 += 4;
        pos2 += 4;
        pos3 += 4;
        pos4 += 4;
      }

      // columns left over when the width is not a multiple of 4
      for (j = 0; j < remainder; j++) {
        a = pixels[pos4];
        rowSum += a;
        sums[pos + 1] = rowSum + sums[pos1 + 1];
        pos++;
        pos1++;
        
        rowSum2 += squares[a & 0xFF];
        sumsOfSquares[pos2 + 1] = rowSum2 + sumsOfSquares[pos3 + 1];
        pos2++;
        pos3++;
        pos4++;
      }
    }
  }
  
  // res receives area, sum and sum of squares of the region; returns 0 for an empty region
  int getRegionStats(EdgeRect r, int[] res) {
    int w = r.right - r.left;
    int h = r.bottom - r.top;

    int area = w * h;
    if (area <= 0) {
      res[0] = res[1] = res[2] = 0;
      return 0;
    }

    // r uses the same coordinates as rect and must lie inside it. Subtracting rect.left here lets
    // adding r.left or r.right give the column index.
    int startOffset = ((r.top - rect.top) * (width + 1) - rect.left);
    int endOffset = ((r.bottom - rect.top) * (width + 1) - rect.left);

    int a1 = startOffset + r.left;
    int b1 = startOffset + r.right;
    int c1 = endOffset + r.left;
    int d1 = endOffset + r.right;
    
    res[0] = area;
    // Corner rule: bottom-right minus top-right minus bottom-left plus top-left.
    res[1] = (sums[d1] - sums[b1] - sums[c1] + sums[a1]);
    res[2] = (sumsOfSquares[d1] - sumsOfSquares[b1] - sumsOfSquares[c1] + sumsOfSquares[a1]);

    return 1;
  }

  // res[0] receives the sum of the region
  int getRegionSum(EdgeRect r, int[] res) {
    int startOffset = ((r.top - rect.top) * (width + 1) - rect.left);
    int endOffset = ((r.bottom - rect.top) * (width + 1) - rect.left);

    int a1 = startOffset + r.left;
    int b1 = startOffset + r.right;
    int c1 = endOffset + r.left;
    int d1 = endOffset + r.right;
    
    res[0] = (sums[d1] - sums[b1] - sums[c1] + sums[a1]);

    return 1;
  }
}
