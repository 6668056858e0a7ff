/*
 * Holds a decimal value, rounded to 16 significant digits, and an undefined mark, and changes both
 * in place. The static helpers and multipliedBy copy the number first, so the caller's number
 * stays as it is. Results go through put. BigDecimal results are rounded to DIGITS. Double results
 * from java.lang.Math are converted and then rounded, and NaN or infinity sets the mark. Each
 * result ORs in the operand's mark, so an undefined value carries through a chain of operations.
 * format turns the value into text, either in radix 10 or digit by digit in another radix.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Decimal real number of 16 significant digits; its operations change it in place. A value with
 * no meaning (division by zero, ln 0, asin 2, ...) is undefined and stays so through every later
 * operation. The functions beyond the four basic operations are computed in double precision.
 */
public final class DecimalNumber {
    /**
     * MathContext(16) rounds half up, so 2/3 is held as 0.6666666666666667; the constructors and
     * put round with it.
     */
    private static final MathContext DIGITS = new MathContext(16);
    public static final DecimalNumber ONE = new DecimalNumber(1);
    public static final DecimalNumber PI = new DecimalNumber("3.141592653589793");
    public static final DecimalNumber INVALID = new DecimalNumber();

    static {
        // No constructor takes the mark, so it is set here once INVALID exists;
        // IntegerNumber.decimalValue copies this instance.
        INVALID.undefined = true;
    }

    private BigDecimal value;
    private boolean undefined;

    public DecimalNumber() {
        this.value = BigDecimal.ZERO;
    }

    public DecimalNumber(long n) {
        this.value = new BigDecimal(n, DIGITS);
    }

    public DecimalNumber(String n) {
        this.value = new BigDecimal(n, DIGITS);
    }

    public DecimalNumber(DecimalNumber n) {
        set(n);
    }

    // Stores v, rounded to 16 digits; the result is undefined when n, the operand, is.
    private void put(BigDecimal v, DecimalNumber n) {
        // OR-ing keeps a mark already on this number, so arithmetic can set the mark but not clear
        // it; only set() copies a cleared mark in.
        this.undefined |= n.undefined;
        this.value = v.round(DIGITS);
    }

    // Stores a double result; a non-finite one has no meaning.
    private void put(double v, DecimalNumber n) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            this.undefined = true;
        } else {
            // new BigDecimal(double) takes the binary value exactly, e.g. 0.1 becomes dozens of
            // digits, and the other put cuts it to 16.
            put(new BigDecimal(v), n);
        }
    }

    private double d() {
        return this.value.doubleValue();
    }

    public void set(DecimalNumber n) {
        // BigDecimal is immutable, so sharing n's reference is enough.
        this.value = n.value;
        this.undefined = n.undefined;
    }

    public boolean isUndefined() {
        return this.undefined;
    }

    public boolean isZero() {
        return this.value.signum() == 0;
    }

    public boolean isNegative() {
        return this.value.signum() < 0;
    }

    /**
     * compareTo ignores scale, so 2.0 counts as equal to 2 and not less than it.
     */
    public boolean isLessThan(int n) {
        return this.value.compareTo(BigDecimal.valueOf(n)) < 0;
    }

    public boolean isEqualTo(int n) {
        return this.value.compareTo(BigDecimal.valueOf(n)) == 0;
    }

    public int intValue() {
        return this.value.intValue();
    }

    public long longValue() {
        return this.value.longValue();
    }

    // The whole part, cut towards zero.
    public IntegerNumber integerValue() {
        // toBigInteger cuts towards zero, so -2.7 gives -2; the mark is copied through the
        // package-visible field.
        IntegerNumber n = new IntegerNumber(this.value.toBigInteger().toString());
        n.undefined = this.undefined;
        return n;
    }

    public static DecimalNumber fractionalPart(DecimalNumber n) {
        DecimalNumber result = new DecimalNumber(n);
        // remainder by 1 keeps the sign, so -2.5 gives -0.5; the copy already holds n's mark.
        result.value = n.value.remainder(BigDecimal.ONE);
        return result;
    }

    public static DecimalNumber absoluteValueOf(DecimalNumber n) {
        DecimalNumber result = new DecimalNumber(n);
        result.abs();
        return result;
    }

    public static DecimalNumber sinOf(DecimalNumber n) {
        DecimalNumber result = new DecimalNumber(n);
        result.sin();
        return result;
    }

    public static DecimalNumber cosOf(DecimalNumber n) {
        DecimalNumber result = new DecimalNumber(n);
        result.cos();
        return result;
    }

    public DecimalNumber multipliedBy(DecimalNumber n) {
        DecimalNumber result = new DecimalNumber(this);
        result.multiply(n);
        return result;
    }

    public void add(DecimalNumber n) {
        put(this.value.add(n.value), n);
    }

    public void subtract(DecimalNumber n) {
        put(this.value.subtract(n.value), n);
    }

    public void multiply(DecimalNumber n) {
        put(this.value.multiply(n.value), n);
    }

    public void divide(DecimalNumber n) {
        if (n.isZero()) {
            // The value is left as it was; only the mark changes.
            this.undefined = true;
        } else {
            put(this.value.divide(n.value, DIGITS), n);
        }
    }

    // The remainder has the sign of the dividend.
    public void mod(DecimalNumber n) {
        if (n.isZero()) {
            this.undefined = true;
        } else {
            put(this.value.remainder(n.value), n);
        }
    }

    public void power(DecimalNumber n) {
        put(Math.pow(d(), n.d()), n);
    }

    // The n-th root; a negative value has a real root only for an odd whole n.
    public void root(DecimalNumber n) {
        double k = n.d();
        // Math.abs is needed because % keeps the sign: for k = -3, k % 2 is -1. With -8 and k = 3
        // this gives -(8^(1/3)) = -2; with k = 2.5, k % 2 is 0.5, Math.pow(-8, 0.4) is NaN and the
        // result is undefined.
        if (isNegative() && Math.abs(k % 2) == 1) {
            put(-Math.pow(-d(), 1 / k), n);
        } else {
            put(Math.pow(d(), 1 / k), n);
        }
    }

    public void addLong(long n) {
        add(new DecimalNumber(n));
    }

    public void multiplyLong(long n) {
        multiply(new DecimalNumber(n));
    }

    public void divideLong(long n) {
        divide(new DecimalNumber(n));
    }

    public void modLong(long n) {
        mod(new DecimalNumber(n));
    }

    public void powerLong(long n) {
        put(Math.pow(d(), n), this);
    }

    // Makes this the angle of the point (x, this).
    public void atan2(DecimalNumber x) {
        put(Math.atan2(d(), x.d()), x);
    }

    public void hypot(DecimalNumber n) {
        put(Math.hypot(d(), n.d()), n);
    }

    public void copySign(DecimalNumber n) {
        if (isNegative() != n.isNegative()) {
            negate();
        }
    }

    public void scaleByPowerOfTwo(int n) {
        // Math.scalb gives 2^n exactly and BigDecimal keeps it exact, so the product is rounded
        // once, by put.
        put(this.value.multiply(new BigDecimal(Math.scalb(1.0, n))), this);
    }

    public void logBase(DecimalNumber base) {
        // ln x / ln base, e.g. base 10 and x = 1000 gives about 3; base 1 makes the divisor 0 and
        // the result non-finite, so undefined.
        put(Math.log(d()) / Math.log(base.d()), base);
    }

    // this! / (this - n)!
    public void permutations(DecimalNumber n) {
        // rest is taken from a copy before factorial() changes this; with 5 and 2 it is 3! = 6,
        // and 120 / 6 = 20.
        DecimalNumber rest = new DecimalNumber(this);
        rest.subtract(n);
        rest.factorial();
        factorial();
        divide(rest);
    }

    // this! / ((this - n)! n!)
    public void combinations(DecimalNumber n) {
        // n! is taken before permutations(n) changes this; with 5 and 2 that gives 20 / 2 = 10.
        DecimalNumber nFactorial = new DecimalNumber(n);
        nFactorial.factorial();
        permutations(n);
        divide(nFactorial);
    }

    public void abs() {
        this.value = this.value.abs();
    }

    public void negate() {
        this.value = this.value.negate();
    }

    public void square() {
        put(this.value.multiply(this.value), this);
    }

    public void sqrt() {
        put(Math.sqrt(d()), this);
    }

    public void sin() {
        put(Math.sin(d()), this);
    }

    public void cos() {
        put(Math.cos(d()), this);
    }

    public void tan() {
        put(Math.tan(d()), this);
    }

    public void cot() {
        // At 0 the tangent is 0, so 1/0 is infinite and the result undefined.
        put(1 / Math.tan(d()), this);
    }

    public void asin() {
        put(Math.asin(d()), this);
    }

    public void acos() {
        put(Math.acos(d()), this);
    }

    public void atan() {
        put(Math.atan(d()), this);
    }

    public void sinh() {
        put(Math.sinh(d()), this);
    }

    public void cosh() {
        put(Math.cosh(d()), this);
    }

    public void exp() {
        put(Math.exp(d()), this);
    }

    public void ln() {
        put(Math.log(d()), this);
    }

    public void toCommonLog() {
        put(Math.log10(d()), this);
    }

    public void exp10() {
        put(Math.pow(10, d()), this);
    }

    public void exp2() {
        put(Math.pow(2, d()), this);
    }

    /**
     * gamma(n) = (n-1)!, exact for a whole n up to 171; it has no meaning for 0 and the negative
     * whole numbers.
     */
    public void gamma() {
        boolean whole = fractionalPart(this).isZero();
        if (whole && isLessThan(1)) {
            this.undefined = true;
        } else if (whole && isLessThan(172)) {
            // Multiplies 2 through n-1, e.g. n = 5 gives 2·3·4 = 24; for n of 1 or 2 the loop does
            // nothing and leaves 1. Each multiplyLong rounds to 16 digits.
            long n = longValue();
            this.value = BigDecimal.ONE;
            for (long k = 2; k < n; k++) {
                multiplyLong(k);
            }
        } else {
            // Non-whole values, and whole ones from 172 up, take the double approximation; 0.5
            // gives about 1.7724538509, the square root of pi.
            put(gammaOf(d()), this);
        }
    }

    // Lanczos approximation (g = 7), with the reflection formula below 1/2.
    private static double gammaOf(double x) {
        if (x < 0.5) {
            // Here 1 - x is above 1/2, so the recursion goes only one level deep.
            return Math.PI / (Math.sin(Math.PI * x) * gammaOf(1 - x));
        }
        double[] c = {0.99999999999980993, 676.5203681218851, -1259.1392167224028,
            771.32342877765313, -176.61502916214059, 12.507343278686905,
            -0.13857109526572012, 9.9843695780195716e-6, 1.5056327351493116e-7};
        x -= 1;
        double sum = c[0];
        for (int i = 1; i < c.length; i++) {
            sum += c[i] / (x + i);
        }
        double t = x + 7.5;
        return Math.sqrt(2 * Math.PI) * Math.pow(t, x + 0.5) * Math.exp(-t) * sum;
    }

    public void factorial() {
        // n! is gamma(n + 1): 5 becomes 6, and gamma gives 2·3·4·5 = 120.
        addLong(1);
        gamma();
    }

    /**
     * Radix 10 gives at most 15 significant digits without trailing zeros, in exponent form for
     * very small values; radix 2, 8 and 16 give the whole part and the fraction's digits.
     */
    public String format(int radix) {
        if (radix == 10) {
            // Fifteen digits hide the last stored one, so 1/3 shows as 0.333333333333333.
            BigDecimal v = this.value.round(new MathContext(15, RoundingMode.HALF_UP)).stripTrailingZeros();
            // Stripping turns 2000 into 2E+3 with negative scale, and setScale(0) brings back
            // 2000; tiny values keep exponent form, lower-cased to 1e-20.
            return (v.scale() < 0 ? v.setScale(0) : v).toString().toLowerCase();
        }
        // Digits come from the absolute value with the sign put in front, so -10.5 in radix 16
        // gives -A.8.
        BigInteger whole = this.value.abs().toBigInteger();
        BigDecimal fraction = this.value.abs().subtract(new BigDecimal(whole));
        StringBuffer s = new StringBuffer(isNegative() ? "-" : "").append(whole.toString(radix));
        if (fraction.signum() != 0) {
            s.append('.');
        }
        // Each step multiplies by the radix and takes the whole part as the next digit: 0.5 in
        // radix 16 gives 8.0, digit 8, fraction 0, which ends the loop; a fraction that doesn't
        // end stops after 16 digits.
        for (int i = 0; fraction.signum() != 0 && i < DIGITS.getPrecision(); i++) {
            fraction = fraction.multiply(BigDecimal.valueOf(radix));
            int digit = fraction.intValue();
            s.append(Character.forDigit(digit, radix));
            fraction = fraction.subtract(BigDecimal.valueOf(digit));
        }
        return s.toString().toUpperCase();
    }
}
