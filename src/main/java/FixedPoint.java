/**
 * Signed fixed-point number with 8 fraction bits, so 1.0 is stored as 256. Each arithmetic
 * operation returns a new object and leaves this one unchanged.
 */
public class FixedPoint {

    protected int value;
    protected final int fractionBits = 8;

    public FixedPoint() {
        value = 0;
    }

    public FixedPoint(FixedPoint other) {
        value = other.value;
    }

    public FixedPoint(int whole) {
        value = whole << 8;
    }

    public int toInt() {
        // The arithmetic shift rounds toward negative infinity, so -1.5 (stored as -384) gives -2.
        return value >> 8;
    }

    public FixedPoint divide(int divisor) {
        FixedPoint result = new FixedPoint(this);
        // Integer division truncates, so 5.0 (1280) / 2 gives 640, which is 2.5; a divisor of 0
        // throws ArithmeticException.
        result.value /= divisor;
        checkOverflow(this, result, (new StringBuffer()).append("Div ").append(toInt()).append(" by scalar ").append(divisor).toString());
        return result;
    }

    public FixedPoint multiply(FixedPoint other) {
        FixedPoint result = new FixedPoint(this);
        // Each operand drops 4 fraction bits so the product keeps 8 bits: 3.0 (768) times 2.0
        // (512) is 48 * 32 = 1536, which is 6.0.
        result.value = (result.value >> 4) * (other.value >> 4);
        checkOverflow(this, result, (new StringBuffer()).append("Mul ").append(toInt()).append(" by double ").append(other.toInt()).toString());
        return result;
    }

    public static FixedPoint min(FixedPoint first, FixedPoint second) {
        // Returns a copy, and the second argument when the two values are equal.
        FixedPoint smaller = new FixedPoint(first.value < second.value ? first : second);
        return smaller;
    }

    protected static boolean checkOverflow(FixedPoint before, FixedPoint after, String operation) {
        // Checks only whether the result has the same sign as this value; on a mismatch it prints
        // the operation and returns false.
        if (before.value >= 0 && after.value >= 0 || before.value < 0 && after.value < 0) {
            return true;
        } else {
            System.out.println((new StringBuffer()).append("*****************************Double Overflow: ").append(operation).append("**************************************").toString());
            return false;
        }
    }
}
