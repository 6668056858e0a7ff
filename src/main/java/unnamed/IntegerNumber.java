package unnamed;

import java.math.BigInteger;

/**
 * Whole number of any size. Immutable: each operation returns a new number. The result of a
 * division or remainder by zero is undefined, and so is any result built on an undefined operand.
 */
public final class IntegerNumber {
    public static final IntegerNumber ZERO = new IntegerNumber(0L);
    public static final IntegerNumber ONE = new IntegerNumber(1L);

    private final BigInteger value;
    /**
     * It is package-visible so DecimalNumber.integerValue can copy its mark onto the new number.
     */
    boolean undefined;

    public IntegerNumber(long value) {
        this(BigInteger.valueOf(value), false);
    }

    public IntegerNumber(String value) {
        this(new BigInteger(value), false);
    }

    public IntegerNumber(IntegerNumber n) {
        this(n.value, n.undefined);
    }

    private IntegerNumber(BigInteger value, boolean undefined) {
        this.value = value;
        this.undefined = undefined;
    }

    public static IntegerNumber valueOf(long value) {
        return new IntegerNumber(value);
    }

    // The result keeps the undefined mark of this number and of the operand n.
    private IntegerNumber result(BigInteger v, IntegerNumber n) {
        return new IntegerNumber(v, this.undefined || n.undefined);
    }

    public IntegerNumber add(IntegerNumber n) {
        return result(this.value.add(n.value), n);
    }

    public IntegerNumber subtract(IntegerNumber n) {
        return result(this.value.subtract(n.value), n);
    }

    public IntegerNumber multiply(IntegerNumber n) {
        return result(this.value.multiply(n.value), n);
    }

    public IntegerNumber divide(IntegerNumber n) {
        if (n.value.signum() == 0) {
            // The result is zero and marked undefined, whatever the operands' marks are.
            return new IntegerNumber(BigInteger.ZERO, true);
        }
        // BigInteger division cuts towards zero: -7 / 2 = -3.
        return result(this.value.divide(n.value), n);
    }

    // The remainder has the sign of the dividend, e.g. -7 mod 3 = -1.
    public IntegerNumber mod(IntegerNumber n) {
        if (n.value.signum() == 0) {
            return new IntegerNumber(BigInteger.ZERO, true);
        }
        return result(this.value.remainder(n.value), n);
    }

    // Only non-negative exponents that fit an int.
    public IntegerNumber pow(long exp) {
        // toIntExact throws ArithmeticException beyond the int range. BigInteger.pow throws on a
        // negative exponent.
        return result(this.value.pow(Math.toIntExact(exp)), this);
    }

    public IntegerNumber negate() {
        return result(this.value.negate(), this);
    }

    public IntegerNumber abs() {
        return result(this.value.abs(), this);
    }

    public IntegerNumber gcd(IntegerNumber n) {
        return result(this.value.gcd(n.value), n);
    }

    // Whole part of the square root of a positive number, by Newton's method from above.
    public IntegerNumber sqrt() {
        // The start value 2^(bitLength/2 + 1) is above the root, so the sequence only falls. For
        // 10 it runs 8, 4, 3, then stops at 3. A value of zero divides by zero on the last step.
        BigInteger x = BigInteger.ONE.shiftLeft(this.value.bitLength() / 2 + 1);
        while (true) {
            BigInteger next = x.add(this.value.divide(x)).shiftRight(1);
            if (next.compareTo(x) >= 0) {
                return result(x, this);
            }
            x = next;
        }
    }

    public int compareTo(IntegerNumber n) {
        return this.value.compareTo(n.value);
    }

    public boolean equals(Object obj) {
        // The undefined mark is ignored, and hashCode matches that.
        return (obj instanceof IntegerNumber) && this.value.equals(((IntegerNumber) obj).value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public long longValue() {
        return this.value.longValue();
    }

    public int intValue() {
        return this.value.intValue();
    }

    public DecimalNumber decimalValue() {
        // An undefined number becomes a copy of INVALID, whose value is zero.
        return this.undefined ? new DecimalNumber(DecimalNumber.INVALID) : new DecimalNumber(toString());
    }

    // Digits in the given radix, upper case, e.g. 255 in radix 16 gives "FF".
    public String format(int radix) {
        return this.value.toString(radix).toUpperCase();
    }

    public String toString() {
        return this.value.toString();
    }
}
