/**
 * Caches planar coordinate mappings for up to four basis states, each refined at six levels, in
 * static tables that every instance shares. setBasis stores a basis and clears its computed flags,
 * and basis 0 clears the flags of every basis. ensureMaps builds a level's forward map on first
 * demand by composing the basis with a level-dependent affine step, then derives the inverse from
 * it. An instance holds only a two-entry point buffer: inversePoint fills it and forwardPoint
 * reads it, so on one instance inversePoint must come first. The constructor allocates the tables
 * once, until reset() drops them.
 */
public class CoefficientCache {
	static PerspectiveMapper[] basisStates;
	static int[][] computedFlags;
	static PerspectiveMapper[][] forwardMaps;
	static PerspectiveMapper[][] inverseMaps;
	static boolean powersPending = true;
	static int[] powersOfTwo = new int[12];
	static boolean firstUse = true;
	int[] pointBuffer;
	
	CoefficientCache(){
		int abort = DataMatrixLocator.abortFlag;
		if(firstUse) {
			firstUse = false;
			basisStates = new PerspectiveMapper[4];
			computedFlags = new int[4][6];
			forwardMaps = new PerspectiveMapper[4][6];
			inverseMaps = new PerspectiveMapper[4][6];
			for(int i= 0; i<4; i++) {
				basisStates[i] = new PerspectiveMapper();
				for(int j= 0; j<6; j++) {
					forwardMaps[i][j] = new PerspectiveMapper();
					inverseMaps[i][j] = new PerspectiveMapper();
					if (abort != 0) {
						break; 
					}
				}
				if (abort != 0) {
					break; 
				}
			}
			powersOfTwo = new int[12];
		}
		pointBuffer = new int[2];
	}
	
	static void reset() {
		basisStates = null;
		computedFlags = null;
		forwardMaps = null;
		inverseMaps = null;
		powersPending = true;
		powersOfTwo = new int[12];
		firstUse = true;
	}
	
	static void loadForward(int root, PerspectiveMapper pm) {
		// Reads level 0 without calling ensureMaps, so the copy matches the current basis only if
		// that entry has been built since the last setBasis.
		pm.copyFrom(forwardMaps[root][0]);
	}
	
	static void setBasis(int basisIdx, PerspectiveMapper pm) {
		int abort = DataMatrixLocator.abortFlag;
		basisStates[basisIdx].copyFrom(pm);
		if (basisIdx == 0) {
			for (int i = 0; i < 4; ++i) {
				for (int j = 0; j < 6; ++j) {
					computedFlags[i][j] = 0;
					if (abort != 0) {
						break; 
					}
				}
				if (abort != 0) {
					break; 
				}
			}
			if (abort == 0) {
				return;
			}
		}
		for (int i = 0; i < 6; ++i) {
			computedFlags[basisIdx][i] = 0;
			if (abort != 0) {
				break; 
			}
		}
	}
	
	static void ensureMaps(int basisIdx, int level) {
		int abort = DataMatrixLocator.abortFlag;
		if(computedFlags[basisIdx][level] == 0) {
			computedFlags[basisIdx][level] = 1;
			forwardMaps[basisIdx][level].copyFrom(basisStates[basisIdx]);
			if(level > 0) {
				PerspectiveMapper pm = new PerspectiveMapper();
				Fixed[] cp = new Fixed[6];
				for(int i = 0; i < 6; i++) {
					cp[i] = new Fixed();
					if (abort != 0) {
						break; 
					}
				}
				// For level n, v2 is 2^n; at level 2 this gives cp[0] = cp[1] = 3/-8 = -0.375 and
				// cp[2] = cp[5] = 0.25, with cp[3] = cp[4] = 0.
				int v2 = powerOfTwo(level);
				cp[0] = Fixed.fromRatio(v2 - 1, -2 * v2);
				cp[1].set(cp[0]);
				cp[2] = Fixed.fromRatio(1L, v2);
				cp[5].set(cp[2]);
				cp[3].set(Fixed.ZERO);
				cp[4].set(cp[3]);
				pm.setAffine(cp);
				forwardMaps[basisIdx][level].composeWith(pm);
			}
			forwardMaps[basisIdx][level].computeCoefficients();
			inverseMaps[basisIdx][level].inverseFrom(forwardMaps[basisIdx][level]);
			inverseMaps[basisIdx][level].computeCoefficients();
		}
	}
	
	static int powerOfTwo(int n) {
		int abort = DataMatrixLocator.abortFlag;
		// Fills the table with 1, 2, 4 up to 2048 on the first call; n must lie in 0 to 11 or the
		// lookup throws.
		if(powersPending) {
			powersOfTwo[0] = 1;
			for (int i = 1; i < 12; ++i) {
				powersOfTwo[i] = powersOfTwo[i - 1] << 1;
				if (abort != 0) {
					break; 
				}
			}
			powersPending = false;
		}
		return powersOfTwo[n];
	}
	
	void inversePoint(int level, int basisIdx, int x, int y) {
		// Basis 0 at level 0 acts as the identity, so the point is stored unchanged and no map is
		// built.
		if (basisIdx == 0 && level == 0) {
			pointBuffer[0] = x;
			pointBuffer[1] = y;
			if (DataMatrixLocator.abortFlag == 0) {
				return;
			}
		}
		ensureMaps(basisIdx, level);
		inverseMaps[basisIdx][level].mapPoint(x, y, pointBuffer);
	}
	
	void forwardPoint(int level, int basisIdx, int[] point) {
		if (basisIdx == 0 && level == 0) {
			point[0] = pointBuffer[0];
			point[1] = pointBuffer[1];
			if (DataMatrixLocator.abortFlag == 0) {
				return;
			}
		}
		ensureMaps(basisIdx, level);
		forwardMaps[basisIdx][level].mapPoint(pointBuffer[0], pointBuffer[1], point);
	}
	
	void forwardPixel(int level, int basisIdx, int[] pixel) {
		int[] buff = new int[2];
		forwardPoint(level, basisIdx, buff);
		// Coordinates carry 8 fraction bits, and adding 128 before the shift rounds to nearest, so
		// 4736 (18.5) becomes 19.
		pixel[0] = buff[0] + 128 >> 8;
		pixel[1] = buff[1] + 128 >> 8;
	}
	
	static void loadForwardBasis(int level, int basisIdx, PerspectiveMapper pm) {
		ensureMaps(basisIdx, level);
		pm.copyFrom(forwardMaps[basisIdx][level]);
	}

	static void loadInverseBasis(int level, int basisIdx, PerspectiveMapper pm) {
		ensureMaps(basisIdx, level);
		pm.copyFrom(inverseMaps[basisIdx][level]);
	}
}
