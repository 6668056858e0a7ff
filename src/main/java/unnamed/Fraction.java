/*
 * Holds an exact rational number as an IntegerNumber numerator and denominator, which the
 * arithmetic methods replace in place. Construction and reduce move a negative sign onto the
 * numerator. add, subtract and multiply leave results unreduced, while reduce returns a reduced
 * Fraction and equals and hashCode compare through it. Dividing by zero sets divisionByZero and
 * leaves the value unchanged instead of throwing. DecimalNumber inputs become fractions by scaling
 * by ten until the value is whole.
 */
package unnamed;

public final class Fraction {
    IntegerNumber numerator;
    IntegerNumber denominator;
    /**
     * Set only by divide; reduce carries it onto the Fraction it returns.
     */
    boolean divisionByZero;

    public Fraction(long numerator, long denominator) {
        this.divisionByZero = false;
        this.numerator = new IntegerNumber(numerator);
        this.denominator = new IntegerNumber(denominator);
        normalizeSign();
    }

    public Fraction(long value) {
        this.divisionByZero = false;
        this.numerator = new IntegerNumber(value);
        this.denominator = IntegerNumber.ONE;
        normalizeSign();
    }

    private Fraction(IntegerNumber numerator, IntegerNumber denominator) {
        this.divisionByZero = false;
        this.numerator = new IntegerNumber(numerator);
        this.denominator = new IntegerNumber(denominator);
        normalizeSign();
    }

    public Fraction(IntegerNumber value) {
        this.divisionByZero = false;
        this.numerator = new IntegerNumber(value);
        this.denominator = IntegerNumber.ONE;
        normalizeSign();
    }

    /**
     * Scales by ten until the value is whole, e.g. 0.25 gives 25/100, which reduces to 1/4.
     */
    public Fraction(DecimalNumber value) {
        DecimalNumber d = new DecimalNumber(value);
        this.denominator = IntegerNumber.ONE;

        // scale by ten until no fractional digits remain
        while (!DecimalNumber.fractionalPart(d).isZero()) {
            d.multiplyLong(10);
            this.denominator = this.denominator.multiply(IntegerNumber.valueOf(10L));
        }
        this.numerator = d.integerValue();


        // If reduce throws, the unreduced numerator and denominator stay as they are.
        try {
            Fraction reduced = reduce();

            this.numerator = reduced.numerator;
            this.denominator = reduced.denominator;
        } catch (Exception ex) {
        }
    }


    /**
     * Returns the integer quotient computed by IntegerNumber.divide.
     */
    public final IntegerNumber value() {
        return this.numerator.divide(this.denominator);
    }

    // keeps the denominator non-negative
    private void normalizeSign() {
        // E.g. 3/-4 becomes -3/4.
        if (IntegerNumber.ZERO.compareTo(this.denominator) > 0) {
            this.numerator = this.numerator.negate();
            this.denominator = this.denominator.negate();
        }
    }

    public final DecimalNumber toDecimal() {
        DecimalNumber result;
        (result = new DecimalNumber(this.numerator.decimalValue())).divide(this.denominator.decimalValue());

        return result;
    }

    /**
     * Only a negative numerator changes anything; with the usual non-negative denominator the
     * numerator is negated, so -3/4 becomes 3/4.
     */
    public final void abs() {
        if (IntegerNumber.ZERO.compareTo(this.numerator) > 0) {
            if (IntegerNumber.ZERO.compareTo(this.denominator) > 0) {
                this.denominator = this.denominator.negate();
            } else {
                this.numerator = this.numerator.negate();
            }
        }
    }

    public final void add(Fraction other) {
        // Returns early when other compares equal to a 0/0 fraction under equals.
        if (new Fraction(0L, 0L).equals(other)) {
            return;
        }
        IntegerNumber newNumerator = null;
        IntegerNumber newDenominator = null;
        // Equal denominators just add numerators; otherwise cross-multiplying gives 1/2 + 1/3 =
        // (3+2)/6 = 5/6. Neither path reduces, so 1/4 + 1/4 gives 2/4.
        if (this.denominator.equals(other.denominator)) {
            newNumerator = this.numerator.add(other.numerator);
            newDenominator = this.denominator;
        } else {
            newNumerator = this.numerator.multiply(other.denominator).add(other.numerator.multiply(this.denominator));
            newDenominator = this.denominator.multiply(other.denominator);
        }
        this.numerator = newNumerator;
        this.denominator = newDenominator;
    }

    public final void divide(Fraction other) {
        // A zero numerator in other sets the flag and leaves this unchanged.
        if (IntegerNumber.ZERO.equals(other.numerator)) {
            this.divisionByZero = true;
            return;
        }
        // Multiplies by the reciprocal. The private constructor moves any sign to the numerator,
        // so dividing by -3/4 multiplies by -4/3.
        multiply(new Fraction(other.denominator, other.numerator));
    }

    public final boolean equals(Object obj) {
        boolean equal = false;
        if (this == obj) {
            equal = true;
        } else if (!(obj instanceof Fraction)) {
            equal = false;
        } else {
            // Compares reduced forms, so 2/4 equals 1/2; reduce also normalizes the sign in both
            // objects' own fields.
            Fraction a = ((Fraction) obj).reduce();
            Fraction b = reduce();

            equal = (b.numerator.equals(a.numerator)) && (b.denominator.equals(a.denominator));
        }

        return equal;
    }

    // Taken from the reduced form, as equals compares it, so 2/4 and 1/2 hash alike.
    public final int hashCode() {
        Fraction r = reduce();
        return 31 * r.numerator.hashCode() + r.denominator.hashCode();
    }


    /**
     * Does not reduce: 2/3 times 3/4 stays 6/12.
     */
    public final void multiply(Fraction other) {
        this.numerator = this.numerator.multiply(other.numerator);
        this.denominator = this.denominator.multiply(other.denominator);
    }


    public final void power(long exp) {
        // A negative exponent swaps numerator and denominator and raises each to -exp, so (2/3)^-2
        // gives 9/4; an exponent of zero gives 1/1.
        if (exp < 0L) {
            Fraction inverted = new Fraction(this.denominator.pow(-exp), this.numerator.pow(-exp));

            this.numerator = inverted.numerator;
            this.denominator = inverted.denominator;
        } else if (exp == 0L) {
            this.numerator = IntegerNumber.ONE;
            this.denominator = IntegerNumber.ONE;
        } else {
            this.numerator = this.numerator.pow(exp);
            this.denominator = this.denominator.pow(exp);
        }
    }

    public final void powerDecimal(DecimalNumber n) {
        // Whole-number exponents stay exact through power. Others go through DecimalNumber.power
        // and return to fraction form by the same scale-by-ten loop as the DecimalNumber
        // constructor; e.g. (1/4)^0.5 gives 0.5, then 5/10, then 1/2.
        if (DecimalNumber.fractionalPart(n).isZero()) {
            power(n.longValue());
            return;
        }
        DecimalNumber d = toDecimal();

        d.power(n);

        this.denominator = IntegerNumber.ONE;

        while (!DecimalNumber.fractionalPart(d).isZero()) {
            d.multiplyLong(10);
            this.denominator = this.denominator.multiply(IntegerNumber.valueOf(10L));
        }
        this.numerator = d.integerValue();
        Fraction a = reduce();

        this.numerator = a.numerator;
        this.denominator = a.denominator;
    }

    public final void powerFraction(Fraction other) {
        powerDecimal(other.toDecimal());
    }

    public final Fraction reduce() {
        // Normalizes this object's own sign first, so the call also changes this. A gcd of zero
        // returns this itself; otherwise both parts are divided by the gcd, e.g. 6/-8 becomes -6/8
        // and then -3/4.
        normalizeSign();

        IntegerNumber gcd = this.numerator.gcd(this.denominator);

        if (IntegerNumber.ZERO.compareTo(gcd) == 0) {
            return this;
        }
        Fraction reduced = new Fraction(this.numerator.divide(gcd), this.denominator.divide(gcd));
        reduced.divisionByZero = this.divisionByZero;
        return reduced;
    }

    public final void subtract(Fraction other) {
        // Mirrors add, with the same early return and no reduction; e.g. 1/2 - 1/3 = (3-2)/6 =
        // 1/6.
        if (new Fraction(0L, 0L).equals(other)) {
            return;
        }
        IntegerNumber newNumerator = null;
        IntegerNumber newDenominator = null;
        if (this.denominator.equals(other.denominator)) {
            newNumerator = this.numerator.subtract(other.numerator);
            newDenominator = this.denominator;
        } else {
            newNumerator = this.numerator.multiply(other.denominator).subtract(other.numerator.multiply(this.denominator));
            newDenominator = this.denominator.multiply(other.denominator);
        }
        this.numerator = new IntegerNumber(newNumerator);
        this.denominator = new IntegerNumber(newDenominator);
    }
}
