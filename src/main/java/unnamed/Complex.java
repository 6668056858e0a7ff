/*
 * Represents a complex number as two mutable DecimalNumber parts and computes on it in place.
 * Arithmetic, elementary and inverse trigonometric functions, logarithms and powers all overwrite
 * real and imag rather than returning a new value. Methods build on one another: power runs ln,
 * multiply and exp in turn, log10 runs ln and then divide, and the inverse functions combine
 * sqrtOneMinusSquare, add, multiply and ln on copies before copyFrom writes the result back.
 * Because parts change in place, the methods save any original part they still need before
 * overwriting it. principalRoot and root instead take the first value found by nthRoots.
 */
package unnamed;

import java.util.Vector;

public final class Complex {

    /**
     * Keeps the given objects themselves as the parts, so later in-place operations on this
     * Complex also change those objects.
     */
    public Complex(DecimalNumber real, DecimalNumber imag) {
        this.real = real;
        this.imag = imag;
    }

    public Complex(IntegerNumber n) {
        this(new DecimalNumber(n.decimalValue()));
    }

    public Complex(long real, long imag) {

        this.real = new DecimalNumber(real);

        this.imag = new DecimalNumber(imag);

    }

    /**
     * Builds the copy through copyFrom, so the new parts are separate objects from c's parts.
     */
    Complex(Complex c) {
        copyFrom(c);
    }
    DecimalNumber real;
    DecimalNumber imag;
    /**
     * Shared by asin, acos and atan, which only read it or copy it and never change it in place,
     * since every caller would see such a change.
     */
    private static Complex imaginaryUnit = new Complex(0L, 1L);


    /**
     * Stores n itself as the real part, not a copy; imag starts as a new default DecimalNumber.
     */
    public Complex(DecimalNumber n) {
        this.real = n;
        this.imag = new DecimalNumber();
    }


    /**
     * Adds part by part in place; c is only read.
     */
    public final void add(Complex c) {
        this.real.add(c.real);
        this.imag.add(c.imag);
    }


    public final void subtract(Complex c) {
        this.real.subtract(c.real);
        this.imag.subtract(c.imag);
    }


    /**
     * Computes (a+bi)(c+di) = (ac-bd) + (ad+bc)i in place. bd and ad are taken from the original a
     * and b before those are overwritten; e.g. (1+2i)(3+4i): bd = 8, ad = 4, real 3-8 = -5, imag
     * 6+4 = 10, giving -5+10i.
     */
    public final void multiply(Complex c) {
        DecimalNumber a = this.real;
        DecimalNumber b = this.imag;
        DecimalNumber c2 = c.real;
        DecimalNumber d = c.imag;

        DecimalNumber bd = new DecimalNumber();
        DecimalNumber ad = new DecimalNumber();
        bd.set(b);
        bd.multiply(d);
        ad.set(a);
        ad.multiply(d);
        a.multiply(c2);
        a.subtract(bd);
        b.multiply(c2);
        b.add(ad);
    }


    /**
     * Uses (a+bi)/(c+di) = ((ac+bd) + (bc-ad)i) / (c^2+d^2).
     */
    public final void divide(Complex c) {
        // Follows the same saved-product order as multiply, then divides both parts by c^2+d^2;
        // e.g. (-5+10i)/(3+4i): bd = 40, ad = -20, real -15+40 = 25, imag 30+20 = 50, denominator
        // 25, giving 1+2i.
        DecimalNumber a = this.real;
        DecimalNumber b = this.imag;
        DecimalNumber c2 = c.real;
        DecimalNumber d = c.imag;

        DecimalNumber bd = new DecimalNumber();
        DecimalNumber ad = new DecimalNumber();
        bd.set(b);
        bd.multiply(d);
        ad.set(a);
        ad.multiply(d);
        a.multiply(c2);
        a.add(bd);
        b.multiply(c2);
        b.subtract(ad);

        // squaredCopy squares new objects, so c's parts stay unchanged while the denominator is
        // built.
        DecimalNumber denominator = squaredCopy(c2);
        denominator.add(squaredCopy(d));

        a.divide(denominator);
        b.divide(denominator);
    }


    /**
     * Returns sqrt(re^2+im^2) as a new DecimalNumber without changing this; e.g. 3+4i gives 5.
     */
    public final DecimalNumber abs() {
        DecimalNumber am = squaredCopy(this.real);
        DecimalNumber bm = squaredCopy(this.imag);
        DecimalNumber result = new DecimalNumber(am);
        result.add(bm);
        result.sqrt();
        return result;
    }


    /**
     * Computes the root in place from r = sqrt(2(|z|+|a|)), with |z| taken from hypot while a and
     * b still hold the original parts.
     */
    public final void sqrt() {
        DecimalNumber a = this.real;
        DecimalNumber b = this.imag;

        DecimalNumber r = new DecimalNumber();
        DecimalNumber temp = new DecimalNumber();

        r.set(a);
        r.hypot(b);
        temp.set(a);
        temp.abs();
        r.add(temp);
        r.scaleByPowerOfTwo(1);
        r.sqrt();

        // A non-negative real part gives real r/2 and imag b/r; otherwise real |b|/r and imag r/2
        // with the sign of b. E.g. 3+4i: |z| = 5, r = sqrt(16) = 4, giving 2+i; -3+4i also has r =
        // 4, giving 1+2i.
        if (!a.isNegative()) {
            a.set(r);
            a.scaleByPowerOfTwo(-1);
            b.divide(r);
        } else {
            a.set(b);
            a.abs();
            a.divide(r);
            r.copySign(b);
            b.set(r);
            b.scaleByPowerOfTwo(-1);
        }
    }

    /**
     * Squares a new DecimalNumber built from n, leaving n itself unchanged.
     */
    private static DecimalNumber squaredCopy(DecimalNumber n) {
        DecimalNumber am = new DecimalNumber(n);
        am.square();
        return am;
    }


    /**
     * Checks run from most to least specific. Zero prints "0", and a unit imaginary part prints as
     * a bare i (0+1i is "i", 5-1i is "5-i"). A negative imaginary part is printed through its
     * absolute value after '-', so 2-3i becomes "2-3i" rather than "2+-3i".
     */
    public final String format(int radix) {
        if ((this.real.isZero()) && (this.imag.isZero())) {
            return "0";
        }
        if ((this.real.isZero())
                && (this.imag.isEqualTo(1))) {
            return "i";
        }
        if ((this.real.isZero())
                && (this.imag.isEqualTo(-1))) {
            return "-i";
        }
        if (this.real.isZero()) {
            return this.imag.format(radix) + 'i';
        }
        if (this.imag.isZero()) {
            return this.real.format(radix);
        }
        if (this.imag.isEqualTo(1)) {
            return this.real.format(radix) + "+i";
        }
        if (this.imag.isEqualTo(-1)) {
            return this.real.format(radix) + "-i";
        }
        if (this.imag.isLessThan(0)) {
            return this.real.format(radix) + '-' + DecimalNumber.absoluteValueOf(this.imag).format(radix) + 'i';
        }
        return this.real.format(radix) + '+' + this.imag.format(radix) + 'i';
    }


    /**
     * Uses (a+bi)^2 = (a^2-b^2) + 2abi. b^2 is saved in j before b is overwritten, and 2ab is
     * formed before a is squared; e.g. 1+2i: j = 4, imag 2*1*2 = 4, real 1-4 = -3, giving -3+4i.
     */
    public final void square() {
        DecimalNumber a = this.real;
        DecimalNumber b = this.imag;

        DecimalNumber j = new DecimalNumber();
        j.set(b);
        j.square();
        b.multiply(a);
        b.scaleByPowerOfTwo(1);
        a.square();
        a.subtract(j);
    }


    // e^(l+mi) = e^l * (cos m + i sin m)
    public final void exp() {
        // m is copied into cosM before m.sin() overwrites it, and l is exponentiated first so that
        // both sin m and cos m are scaled by e^l.
        DecimalNumber l = this.real;
        DecimalNumber m = this.imag;

        DecimalNumber cosM = new DecimalNumber();
        l.exp();
        cosM.set(m);
        m.sin();
        m.multiply(l);
        cosM.cos();
        l.multiply(cosM);
    }


    // ln(z) = ln|z| + i * arg(z)
    public final void ln() {
        DecimalNumber l = this.real;
        DecimalNumber m = this.imag;

        // The original real part is saved because l is overwritten with |z| before atan2 needs it
        // for the argument.
        DecimalNumber originalReal = new DecimalNumber();
        originalReal.set(l);
        // A zero imaginary part uses abs instead of hypot, giving |l| directly.
        if (!m.isZero()) {
            l.hypot(m);
        } else {
            l.abs();
        }
        l.ln();
        m.atan2(originalReal);
    }


    /**
     * Computes ln(z) / ln(10) by dividing by a Complex whose real part is lnTen.
     */
    public final void log10() {
        DecimalNumber lnTen;
        (lnTen = new DecimalNumber(10)).ln();
        ln();
        divide(new Complex(lnTen));
    }


    /**
     * Uses sin(x+yi) = sin x cosh y + i cos x sinh y; all four factors are computed before real
     * and imag are replaced.
     */
    public final void sin() {
        DecimalNumber sinReal = DecimalNumber.sinOf(this.real);
        DecimalNumber coshImag;
        (coshImag = new DecimalNumber(this.imag)).cosh();
        sinReal.multiply(coshImag);

        DecimalNumber cosReal = DecimalNumber.cosOf(this.real);
        DecimalNumber sinhImag;
        (sinhImag = new DecimalNumber(this.imag)).sinh();
        cosReal.multiply(sinhImag);

        this.real = new DecimalNumber(sinReal);
        this.imag = new DecimalNumber(cosReal);
    }


    /**
     * Uses cos(x+yi) = cos x cosh y - i sin x sinh y, hence the negate on the imaginary term.
     */
    public final void cos() {
        DecimalNumber cosReal = DecimalNumber.cosOf(this.real);
        DecimalNumber coshImag;
        (coshImag = new DecimalNumber(this.imag)).cosh();
        cosReal.multiply(coshImag);

        DecimalNumber sinReal = DecimalNumber.sinOf(this.real);
        DecimalNumber sinhImag;
        (sinhImag = new DecimalNumber(this.imag)).sinh();
        sinReal.multiply(sinhImag);
        sinReal.negate();

        this.real = new DecimalNumber(cosReal);
        this.imag = new DecimalNumber(sinReal);
    }


    // tan(x+yi) = (sin 2x + i sinh 2y) / (cos 2x + cosh 2y)
    public final void tan() {
        DecimalNumber x2 = this.real.multipliedBy(new DecimalNumber(2));
        DecimalNumber y2 = this.imag.multipliedBy(new DecimalNumber(2));

        DecimalNumber denominator = DecimalNumber.cosOf(x2);
        DecimalNumber coshY2;
        (coshY2 = new DecimalNumber(y2)).cosh();
        denominator.add(coshY2);

        DecimalNumber realPart;
        (realPart = DecimalNumber.sinOf(x2)).divide(denominator);
        DecimalNumber imagPart;
        (imagPart = new DecimalNumber(y2)).sinh();
        imagPart.divide(denominator);

        this.real = new DecimalNumber(realPart);

        this.imag = new DecimalNumber(imagPart);
    }

    /**
     * Returns the n values r(cos(a+2πk/n) + i sin(a+2πk/n)) for k = 0 to n-1, with r from root(n)
     * on |z| and a = atan2(imag, real)/n; index 0 is the root at angle a. E.g. 8 with n = 3: r =
     * 2, a = 0, step 2π/3, giving 2, then -1+√3i and -1-√3i.
     */
    private Complex[] nthRoots(int n) {
        if (n <= 0) {
            throw new IllegalArgumentException();
        }
        Vector answers = new Vector();
        DecimalNumber r;
        (r = new DecimalNumber(abs())).root(new DecimalNumber(n));
        DecimalNumber angle;
        (angle = new DecimalNumber(this.imag)).atan2(this.real);
        DecimalNumber a;
        (a = new DecimalNumber(angle)).divideLong(n);
        DecimalNumber twopi;
        (twopi = new DecimalNumber(DecimalNumber.PI)).multiplyLong(2);
        twopi.divideLong(n);
        // current advances by twopi after each root, so the k-th angle is a + k·2π/n.
        DecimalNumber current = new DecimalNumber(a);
        for (int k = 0; k < n; k++) {
            DecimalNumber cosTerm;
            (cosTerm = new DecimalNumber(r)).multiply(DecimalNumber.cosOf(current));
            DecimalNumber sinTerm;
            (sinTerm = new DecimalNumber(r)).multiply(DecimalNumber.sinOf(current));
            answers.addElement(new Complex(cosTerm, sinTerm));
            current.add(twopi);
        }


        Complex[] answerArray = new Complex[answers.size()];
        answers.copyInto(answerArray);
        return answerArray;
    }


    /**
     * Returns the first of the n roots. Any failure, such as n <= 0, gives a Complex with an
     * INVALID real part.
     */
    public final Complex principalRoot(DecimalNumber n) {
        // n is converted with intValue. The IllegalArgumentException for n <= 0 and any other
        // exception from the conversion or nthRoots end up here.
        try {
            Complex[] roots = nthRoots(n.intValue());
            return roots[0];
        } catch (Exception ex) {
        }
        return new Complex(DecimalNumber.INVALID);
    }


    /**
     * Uses c's magnitude, converted with intValue, as the root order and copies the first root
     * into this.
     */
    public final void root(Complex c) {
        copyFrom(principalRoot(c.abs()));
    }


    /**
     * Same as the DecimalNumber overload, with the order taken from IntegerNumber.intValue.
     */
    public final Complex principalRoot(IntegerNumber n) {
        try {
            Complex[] roots = nthRoots(n.intValue());
            return roots[0];
        } catch (Exception ex) {
        }
        return new Complex(DecimalNumber.INVALID);
    }

    // replaces this with sqrt(1 - z^2)
    private void sqrtOneMinusSquare() {
        // Forms 1 - z*z from a copy of this and a separate result, so this stays unchanged until
        // copyFrom writes sqrt(1-z^2) back.
        Complex result = new Complex(new DecimalNumber(DecimalNumber.ONE));
        Complex square;
        (square = new Complex(this)).multiply(this);
        result.subtract(square);
        result.sqrt();
        copyFrom(result);
    }

    /**
     * Installs new DecimalNumber objects built from c's parts rather than sharing c's own part
     * objects.
     */
    private void copyFrom(Complex c) {
        this.real = new DecimalNumber(c.real);
        this.imag = new DecimalNumber(c.imag);
    }

    // z^c = exp(c * ln z)
    public final void power(Complex c) {
        // Each step works in place on this: first ln z, then times c, then exp; e.g. with c = 2
        // this gives exp(2 ln z).
        ln();
        multiply(c);
        exp();
    }


    /**
     * An exponent of exactly 2 goes through square, which uses only multiplication and
     * subtraction, instead of the ln, multiply and exp path.
     */
    public final void powerReal(DecimalNumber n) {
        if (n.isEqualTo(2)) {
            square();
        } else {
            power(new Complex(n));
        }
    }


    /**
     * Besides the shortcut for 2, an exponent of 0 gives 1. A positive n multiplies 1 by a copy of
     * this |n| times, and a negative n divides 1 by it |n| times; e.g. 2 to the -2 is 1/2/2 =
     * 0.25. The copy x keeps the base fixed while result changes.
     */
    public final void powerInteger(IntegerNumber n) {
        if (n.compareTo(new IntegerNumber(2L)) == 0) {
            square();
            return;
        }
        Complex result = new Complex(1L, 0L);
        Complex x = new Complex(this);
        if (n.compareTo(IntegerNumber.ZERO) == 0) {
            copyFrom(new Complex(1L, 0L));
        } else {
            if (n.compareTo(IntegerNumber.ZERO) > 0) {
                for (IntegerNumber i = IntegerNumber.ZERO; i.compareTo(n.abs()) < 0; i = i.add(IntegerNumber.ONE)) {
                    result.multiply(x);
                }
            } else if (n.compareTo(IntegerNumber.ZERO) < 0) {
                for (IntegerNumber i = IntegerNumber.ZERO; i.compareTo(n.abs()) < 0; i = i.add(IntegerNumber.ONE)) {
                    result.divide(x);
                }
            }
            copyFrom(result);
        }
    }

    // asin(z) = -i * ln(iz + sqrt(1 - z^2))
    public final void asin() {
        // root holds sqrt(1-z^2) and iz is a separate copy times i. Their sum goes through ln and
        // is multiplied by -i before being copied back.
        Complex root;
        (root = new Complex(this)).sqrtOneMinusSquare();
        Complex iz;
        (iz = new Complex(this)).multiply(imaginaryUnit);
        root.add(iz);
        root.ln();
        root.multiply(new Complex(0L, -1L));
        copyFrom(root);
    }


    // acos(z) = -i * ln(z + i * sqrt(1 - z^2))
    public final void acos() {
        Complex root;
        (root = new Complex(this)).sqrtOneMinusSquare();
        root.multiply(imaginaryUnit);
        Complex sum;
        (sum = new Complex(this)).add(root);
        sum.ln();
        sum.multiply(new Complex(0L, -1L));
        copyFrom(sum);
    }


    // atan(z) = (i/2) * ln((i + z) / (i - z))
    public final void atan() {
        // Both the sum and the difference are built on copies, so neither this nor the shared
        // imaginaryUnit is changed.
        Complex sum;
        (sum = new Complex(this)).add(imaginaryUnit);
        Complex difference;
        (difference = new Complex(imaginaryUnit)).subtract(this);
        sum.divide(difference);


        sum.ln();


        // i/2 is built by dividing a copy of imaginaryUnit by 2, leaving the shared constant
        // unchanged.
        Complex multiplier = new Complex(imaginaryUnit);
        multiplier.divide(new Complex(2L, 0L));
        sum.multiply(multiplier);

        copyFrom(sum);
    }


    // cot(z) = 1 / tan(z)
    public final void cot() {
        // After tan, takes the reciprocal by 1/(x+yi) = (x-yi)/(x^2+y^2): both parts are divided
        // by the squared magnitude and the imaginary part is negated.
        tan();
        DecimalNumber realPart = this.real;
        DecimalNumber imagPart = this.imag;

        DecimalNumber magnitude = new DecimalNumber();
        DecimalNumber imagSquared = new DecimalNumber();
        magnitude.set(realPart);
        magnitude.square();
        imagSquared.set(imagPart);
        imagSquared.square();
        magnitude.add(imagSquared);

        realPart.divide(magnitude);

        imagPart.divide(magnitude);
        imagPart.negate();
    }
}
