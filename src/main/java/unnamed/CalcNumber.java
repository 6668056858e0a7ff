/*
 * Holds one calculator value as a decimal, an integer, a fraction or a complex number, chosen by
 * the kind code. Each binary operation branches on the pair of kinds of this value and its operand
 * n and changes this value in place. It can switch the kind, for example to integer when a decimal
 * has no fractional part, or to complex when a complex operand meets a real one, and it usually
 * clears the field of the old kind. IntegerNumber operations return new objects that are assigned
 * back, while DecimalNumber, Fraction and Complex operations are called on the held object itself.
 * formatDigits reads whichever field kind selects.
 */
package unnamed;

import midlet.Strings;

/*
Kinds:
1: decimal
2: integer
3: fraction
4: complex
*/
public final class CalcNumber {

	/**
	 * Only the field that matches kind is read by the methods; the others are normally null,
	 * though some paths leave an old field set, which is harmless because kind decides which field
	 * is used.
	 */
	private DecimalNumber decimal;
	private IntegerNumber integer;
	private Fraction fraction;
	private Complex complex;

	/**
	 * 1 decimal, 2 integer, 3 fraction, 4 complex; any other value makes the to* helpers fall back
	 * to one and formatDigits return "{ERROR}".
	 */
	private byte kind;

	public CalcNumber(DecimalNumber dec) {
		decimal = dec;
		kind = 1;
	}

	public CalcNumber(IntegerNumber inum) {
		integer = inum;
		kind = 2;
	}

	/**
	 * A dot anywhere makes the text a decimal, so "3.0" stays decimal while "3" becomes an
	 * integer.
	 */
	public CalcNumber(String str) {
		if (str.indexOf('.') >= 0) {
			decimal = new DecimalNumber(str);
			kind = 1;
		} else {
			integer = new IntegerNumber(str);
			kind = 2;
		}
	}

	public CalcNumber(Complex c) {
		complex = c;
		kind = 4;
	}

	/**
	 * Copies the complex part, since Complex operations change their parts in place; the other
	 * parts are shared.
	 */
	public CalcNumber(CalcNumber n) {
		decimal = n.decimal;
		integer = n.integer;
		fraction = n.fraction;
		complex = n.complex == null ? null : new Complex(n.complex);
		kind = n.kind;
	}
	
	/**
	 * Mixed kinds move to the wider one (integer or decimal to fraction, anything to complex).
	 * Decimal and integer meet as integer only when the decimal part is whole: 2.0 + 3 gives
	 * integer 5, but 2.5 + 3 stays decimal 5.5.
	 */
	public void add(CalcNumber n) {
		if (kind == 1) {
			if (n.kind == 1) {
				decimal.add(n.decimal);
			} else if (n.kind == 2) {
				// The whole-number test keeps exact integer arithmetic when the decimal carries no
				// fraction, instead of spreading decimal rounding.
				if (DecimalNumber.fractionalPart(decimal).isZero()) {
					integer = new IntegerNumber(decimal.integerValue());
					integer = integer.add(n.integer);
					decimal = null;
					kind = 2;
				} else {
					decimal.add(n.integer.decimalValue());
				}
			} else if (n.kind == 3) {
				fraction = new Fraction(decimal);
				fraction.add(n.fraction);
				decimal = null;
				kind = 3;
			} else if (n.kind == 4) {
				complex = new Complex(decimal);
				complex.add(n.complex);
				decimal = null;
				kind = 4;
			}
		} else if (kind == 2) {
			if (n.kind == 1) {
				// The same test applied to the operand: integer 4 plus decimal 1.0 stays integer
				// 5.
				if (DecimalNumber.fractionalPart(n.decimal).isZero()) {
					integer = integer.add(new IntegerNumber(n.decimal.integerValue()));
				} else {
					decimal = integer.decimalValue();
					decimal.add(n.decimal);
					integer = null;
					kind = 1;
				}
			} else if (n.kind == 2) {
				integer = integer.add(n.integer);
			} else if (n.kind == 3) {
				fraction = new Fraction(integer);
				fraction.add(n.fraction);
				integer = null;
				kind = 3;
			} else if (n.kind == 4) {
				complex = new Complex(integer);
				complex.add(n.complex);
				integer = null;
				kind = 4;
			}
		} else if (kind == 3) {
			if (n.kind == 1) {
				fraction.add(new Fraction(n.decimal));
			} else if (n.kind == 2) {
				// Adds n times the denominator to the numerator without reducing, so 1/3 + 2
				// becomes (1 + 3*2)/3 = 7/3.
				fraction.numerator = fraction.numerator.add(fraction.denominator.multiply(n.integer));
			} else if (n.kind == 3) {
				fraction.add(n.fraction);
			} else if (n.kind == 4) {
				// The fraction goes through its decimal form because Complex is built from a
				// DecimalNumber here, so the exact ratio is lost from this point on.
				complex = new Complex(fraction.toDecimal());
				complex.add(n.complex);
				fraction = null;
				kind = 4;
			}
		} else if (kind == 4) {
			if (n.kind == 1) {
				complex.add(new Complex(n.decimal));
			} else if (n.kind == 2) {
				complex.add(new Complex(n.integer));
			} else if (n.kind == 3) {
				complex.add(new Complex(n.fraction.toDecimal()));
			} else if (n.kind == 4) {
				complex.add(n.complex);
			}
		}
	}
	
	/**
	 * Follows the same kind rules as add, with each operation swapped for its subtracting
	 * counterpart.
	 */
	public void subtract(CalcNumber n) {
		if (kind == 1) {
			if (n.kind == 1) {
				decimal.subtract(n.decimal);
			} else if (n.kind == 2) {
				if (DecimalNumber.fractionalPart(decimal).isZero()) {
					integer = new IntegerNumber(decimal.integerValue());
					integer = integer.subtract(n.integer);
					decimal = null;
					kind = 2;
				} else {
					decimal.subtract(n.integer.decimalValue());
				}
			} else if (n.kind == 3) {
				fraction = new Fraction(decimal);
				fraction.subtract(n.fraction);
				decimal = null;
				kind = 3;
			} else if (n.kind == 4) {
				complex = new Complex(decimal);
				complex.subtract(n.complex);
				decimal = null;
				kind = 4;
			}
		} else if (kind == 2) {
			if (n.kind == 1) {
				if (DecimalNumber.fractionalPart(n.decimal).isZero()) {
					integer = integer.subtract(new IntegerNumber(n.decimal.integerValue()));
				} else {
					decimal = integer.decimalValue();
					decimal.subtract(n.decimal);
					integer = null;
					kind = 1;
				}
			} else if (n.kind == 2) {
				integer = integer.subtract(n.integer);
			} else if (n.kind == 3) {
				fraction = new Fraction(integer);
				fraction.subtract(n.fraction);
				integer = null;
				kind = 3;
			} else if (n.kind == 4) {
				complex = new Complex(integer);
				complex.subtract(n.complex);
				integer = null;
				kind = 4;
			}
		} else if (kind == 3) {
			if (n.kind == 1) {
				fraction.subtract(new Fraction(n.decimal));
			} else if (n.kind == 2) {
				// Subtracts n times the denominator from the numerator: 7/3 - 2 gives (7 - 6)/3 =
				// 1/3.
				fraction.numerator = fraction.numerator.subtract(fraction.denominator.multiply(n.integer));
			} else if (n.kind == 3) {
				fraction.subtract(n.fraction);
			} else if (n.kind == 4) {
				complex = new Complex(fraction.toDecimal());
				complex.subtract(n.complex);
				fraction = null;
				kind = 4;
			}
		} else if (kind == 4) {
			if (n.kind == 1) {
				complex.subtract(new Complex(n.decimal));
			} else if (n.kind == 2) {
				complex.subtract(new Complex(n.integer));
			} else if (n.kind == 3) {
				complex.subtract(new Complex(n.fraction.toDecimal()));
			} else if (n.kind == 4) {
				complex.subtract(n.complex);
			}
		}
	}
	
	/**
	 * Follows the same kind rules as add, using multiplication.
	 */
	public void multiply(CalcNumber n) {
		if (kind == 1) {
			if (n.kind == 1) {
				decimal.multiply(n.decimal);
			} else if (n.kind == 2) {
				if (DecimalNumber.fractionalPart(decimal).isZero()) {
					integer = new IntegerNumber(decimal.integerValue());
					integer = integer.multiply(n.integer);
					decimal = null;
					kind = 2;
				} else {
					decimal.multiply(n.integer.decimalValue());
				}
			} else if (n.kind == 3) {
				fraction = new Fraction(decimal);
				fraction.multiply(n.fraction);
				decimal = null;
				kind = 3;
			} else if (n.kind == 4) {
				complex = new Complex(decimal);
				complex.multiply(n.complex);
				decimal = null;
				kind = 4;
			}
		} else if (kind == 2) {
			if (n.kind == 1) {
				if (DecimalNumber.fractionalPart(n.decimal).isZero()) {
					integer = integer.multiply(new IntegerNumber(n.decimal.integerValue()));
				} else {
					decimal = integer.decimalValue();
					decimal.multiply(n.decimal);
					integer = null;
					kind = 1;
				}
			} else if (n.kind == 2) {
				integer = integer.multiply(n.integer);
			} else if (n.kind == 3) {
				fraction = new Fraction(integer);
				fraction.multiply(n.fraction);
				integer = null;
				kind = 3;
			} else if (n.kind == 4) {
				complex = new Complex(integer);
				complex.multiply(n.complex);
				integer = null;
				kind = 4;
			}
		} else if (kind == 3) {
			if (n.kind == 1) {
				fraction.multiply(new Fraction(n.decimal));
			} else if (n.kind == 2) {
				// Only the numerator is scaled and nothing is reduced, so 2/3 times 4 gives 8/3
				// and 1/4 times 2 gives 2/4.
				fraction.numerator = n.integer.multiply(fraction.numerator);
			} else if (n.kind == 3) {
				fraction.multiply(n.fraction);
			} else if (n.kind == 4) {
				complex = new Complex(fraction.toDecimal());
				complex.multiply(n.complex);
				fraction = null;
				kind = 4;
			}
		} else if (kind == 4) {
			if (n.kind == 1) {
				complex.multiply(new Complex(n.decimal));
			} else if (n.kind == 2) {
				complex.multiply(new Complex(n.integer));
			} else if (n.kind == 3) {
				complex.multiply(new Complex(n.fraction.toDecimal()));
			} else if (n.kind == 4) {
				complex.multiply(n.complex);
			}
		}
	}
	
	/**
	 * Unlike add, subtract and multiply, a decimal divided by an integer stays decimal even when
	 * both are whole.
	 */
	public void divide(CalcNumber n) {
		if (kind == 1) {
			if (n.kind == 1) {
				decimal.divide(n.decimal);
			} else if (n.kind == 2) {
				decimal.divide(n.integer.decimalValue());
			} else if (n.kind == 3) {
				fraction = new Fraction(decimal);
				fraction.divide(n.fraction);
				decimal = null;
				kind = 3;
			} else if (n.kind == 4) {
				complex = new Complex(decimal);
				complex.divide(n.complex);
				decimal = null;
				kind = 4;
			}
		} else if (kind == 2) {
			if (n.kind == 1) {
				decimal = integer.decimalValue();
				decimal.divide(n.decimal);
				integer = null;
				kind = 1;
			} else if (n.kind == 2) {
				// Two integers always give a decimal, so 7 divided by 2 is the decimal 3.5 rather
				// than an integer quotient.
				decimal = integer.decimalValue();
				decimal.divide(n.integer.decimalValue());
				integer = null;
				kind = 1;
			} else if (n.kind == 3) {
				fraction = new Fraction(integer);
				fraction.divide(n.fraction);
				integer = null;
				kind = 3;
			} else if (n.kind == 4) {
				complex = new Complex(integer);
				complex.divide(n.complex);
				integer = null;
				kind = 4;
			}
		} else if (kind == 3) {
			if (n.kind == 1) {
				fraction.divide(new Fraction(n.decimal));
			} else if (n.kind == 2) {
				// Division by zero marks the fraction as undefined
				if (!IntegerNumber.ZERO.equals(n.integer)) {
					// Scaling the denominator divides the fraction: 1/3 divided by 2 gives 1/6.
					fraction.denominator = fraction.denominator.multiply(n.integer);
				} else {
					fraction.divisionByZero = true;
				}
			} else if (n.kind == 3) {
				fraction.divide(n.fraction);
			} else if (n.kind == 4) {
				complex = new Complex(fraction.toDecimal());
				complex.divide(n.complex);
				fraction = null;
				kind = 4;
			}
		} else if (kind == 4) {
			if (n.kind == 1) {
				complex.divide(new Complex(n.decimal));
			} else if (n.kind == 2) {
				complex.divide(new Complex(n.integer));
			} else if (n.kind == 3) {
				complex.divide(new Complex(n.fraction.toDecimal()));
			} else if (n.kind == 4) {
				complex.divide(n.complex);
			}
		}
	}

	/**
	 * Fraction operands go through their IntegerNumber value(), and complex operands through the
	 * magnitude from abs(). Most mixed cases end as an integer, while a decimal taken modulo a
	 * decimal, an integer or a complex stays decimal.
	 */
	public void modulo(CalcNumber n) {
		if (kind == 1) {
			if (n.kind == 1) {
				decimal.mod(n.decimal);
			} else if (n.kind == 2) {
				decimal.mod(n.integer.decimalValue());
			} else if (n.kind == 3) {
				// The decimal is cut to its whole part before the modulo, so its fractional digits
				// do not affect the result.
				IntegerNumber divisor = new IntegerNumber(n.fraction.value());
				integer = new IntegerNumber(decimal.integerValue()).mod(divisor);
				decimal = null;
				kind = 2;
			} else if (n.kind == 4) {
				decimal.mod(n.complex.abs());
			}
		} else if (kind == 2) {
			if (n.kind == 1) {
				// The decimal divisor is cut to its whole part, so 7 mod 2.9 is computed as 7 mod
				// 2.
				IntegerNumber divisor = new IntegerNumber(n.decimal.integerValue());
				integer = integer.mod(divisor);
			} else if (n.kind == 2) {
				integer = integer.mod(n.integer);
			} else if (n.kind == 3) {
				IntegerNumber divisor = new IntegerNumber(n.fraction.value());
				integer = integer.mod(divisor);
			} else if (n.kind == 4) {
				IntegerNumber divisor = new IntegerNumber(n.complex.abs().integerValue());
				integer = integer.mod(divisor);
			}
		} else if (kind == 3) {
			if (n.kind == 1) {
				IntegerNumber divisor = new IntegerNumber(n.decimal.integerValue());
				integer = new IntegerNumber(fraction.value()).mod(divisor);
				fraction = null;
				kind = 2;
			} else if (n.kind == 2) {
				IntegerNumber divisor = new IntegerNumber(n.integer);
				integer = new IntegerNumber(fraction.value()).mod(divisor);
				fraction = null;
				kind = 2;
			} else if (n.kind == 3) {
				IntegerNumber divisor = new IntegerNumber(n.fraction.value());
				integer = new IntegerNumber(fraction.value()).mod(divisor);
				fraction = null;
				kind = 2;
			} else if (n.kind == 4) {
				IntegerNumber divisor = new IntegerNumber(n.complex.abs().integerValue());
				integer = new IntegerNumber(fraction.value()).mod(divisor);
				fraction = null;
				kind = 2;
			}
		} else if (kind == 4) {
			// A complex left operand is replaced by the whole part of its magnitude, and n,
			// whatever its kind, by toInteger.
			IntegerNumber divisor = new IntegerNumber(n.toInteger());
			integer = new IntegerNumber(complex.abs().integerValue()).mod(divisor);
			complex = null;
			kind = 2;
		}
	}

	/**
	 * Both operands are turned into fractions, divided and reduced, so the result is an exact
	 * ratio and always of kind 3. A complex operand contributes only its real part, through
	 * toFraction.
	 */
	public void fractionDivide(CalcNumber n) {
		Fraction result = toFraction();
		// When this value is already a fraction, toFraction returns the held fraction itself, so
		// divide changes it before the reduced result replaces it.
		result.divide(n.toFraction());
		Fraction reducedResult = result.reduce();
		decimal = null;
		integer = null;
		fraction = reducedResult;
		kind = 3;
	}
	
	/**
	 * Works on the whole part from toInteger, so 9.7 is treated as 9, and it throws for zero and
	 * for negative input before sqrt is reached.
	 */
	public void squareRoot() {
		IntegerNumber value = toInteger();
		if (value.compareTo(IntegerNumber.ZERO) <= 0) {
			throw new IllegalArgumentException(value.toString() + " is negative or equals zero");
		}
		IntegerNumber sqrt = value.sqrt();
		decimal = null;
		fraction = null;
		integer = sqrt;
		kind = 2;
	}
	
	/**
	 * For an integer this multiplies the value by itself, and for a fraction it raises it to the
	 * power 2.
	 */
	public void square() {
		if (kind == 1) {
			decimal.square();
		} else if (kind == 2) {
			integer = integer.multiply(integer);
		} else if (kind == 3) {
			fraction.power(2L);
		} else if (kind == 4) {
			complex.square();
		}
	}
	
	/**
	 * A fraction exponent turns real bases into fractions through powerFraction, and a complex
	 * exponent or a complex base always gives a complex result.
	 */
	public void power(CalcNumber n) {
		if (kind == 1) {
			if (n.kind == 1) {
				decimal.power(n.decimal);
			} else if (n.kind == 2) {
				// Stays exact only for a whole base with a non-negative exponent: 2.0^3 gives
				// integer 8, while 2.0^-1 takes powerLong and stays decimal.
				if (DecimalNumber.fractionalPart(decimal).isZero() && n.integer.compareTo(IntegerNumber.ZERO) >= 0) {
					integer = new IntegerNumber(decimal.integerValue());
					integer = integer.pow(n.integer.longValue());
					decimal = null;
					kind = 2;
				} else {
					decimal.powerLong(n.integer.longValue());
				}
			} else if (n.kind == 3) {
				fraction = new Fraction(decimal);
				fraction.powerFraction(n.fraction);
				decimal = null;
				kind = 3;
			} else if (n.kind == 4) {
				complex = new Complex(decimal);
				complex.power(n.complex);
				decimal = null;
				kind = 4;
			}
		} else if (kind == 2) {
			if (n.kind == 1) {
				decimal = integer.decimalValue();
				decimal.power(n.decimal);
				integer = null;
				kind = 1;
			} else if (n.kind == 2) {
				// A negative exponent leaves the integers, so 2^-1 becomes the decimal 0.5 instead
				// of an integer result.
				if (n.integer.compareTo(IntegerNumber.ZERO) < 0) {
					decimal = integer.decimalValue();
					decimal.powerLong(n.integer.longValue());
					integer = null;
					kind = 1;
				} else {
					integer = integer.pow(n.integer.longValue());
				}
			} else if (n.kind == 3) {
				fraction = new Fraction(integer);
				fraction.powerFraction(n.fraction);
				integer = null;
				kind = 3;
			} else if (n.kind == 4) {
				complex = new Complex(integer);
				complex.power(n.complex);
				integer = null;
				kind = 4;
			}
		} else if (kind == 3) {
			if (n.kind == 1) {
				fraction.powerDecimal(n.decimal);
			} else if (n.kind == 2) {
				fraction.power(n.integer.longValue());
			} else if (n.kind == 3) {
				fraction.powerFraction(n.fraction);
			} else if (n.kind == 4) {
				complex = new Complex(fraction.toDecimal());
				complex.power(n.complex);
				fraction = null;
				kind = 4;
			}
		} else if (kind == 4) {
			if (n.kind == 1) {
				complex.powerReal(n.decimal);
			} else if (n.kind == 2) {
				complex.powerInteger(n.integer);
			} else if (n.kind == 3) {
				complex.powerReal(n.fraction.toDecimal());
			} else if (n.kind == 4) {
				complex.power(n.complex);
			}
		}
	}
	
	/**
	 * A negative real radicand gives a purely imaginary result with a zero real part: -9 becomes 0
	 * + 3i.
	 */
	public void principalSqrt() {
		if (kind == 1) {
			if (decimal.isLessThan(0)) {
				DecimalNumber dec = new DecimalNumber(decimal);
				dec.abs();
				dec.sqrt();
				complex = new Complex(new DecimalNumber(), dec);
				kind = 4;
				decimal = null;
			} else {
				decimal.sqrt();
			}
		} else if (kind == 2) {
			// The integer is turned into a decimal first so that the sign test and sqrt both work
			// on the decimal.
			decimal = integer.decimalValue();
			if (decimal.isLessThan(0)) {
				DecimalNumber dec = new DecimalNumber(decimal);
				dec.abs();
				dec.sqrt();
				complex = new Complex(new DecimalNumber(), dec);
				kind = 4;
				decimal = null;
			} else {
				decimal.sqrt();
				integer = null;
				kind = 1;
			}
		} else if (kind == 3) {
			// The sign must be read before abs, which drops it, so that it can still decide
			// whether the root becomes imaginary.
			boolean negative = fraction.numerator.compareTo(IntegerNumber.ZERO) < 0;
			fraction.abs();
			// The square root of the fraction is taken as its 0.5 power.
			fraction.powerDecimal(new DecimalNumber("0.5"));
			if (negative) {
				complex = new Complex(new DecimalNumber(), fraction.toDecimal());
				kind = 4;
				fraction = null;
			}
		} else if (kind == 4) {
			complex.sqrt();
		}
	}
	
	/**
	 * Like the other one-argument functions below, a complex value stays complex, and any other
	 * kind is turned into a decimal and ends as kind 1.
	 */
	public void tan() {
		if (kind == 4) {
			complex.tan();
		} else {
			decimal = toDecimal();
			decimal.tan();
			integer = null;
			fraction = null;
			kind = 1;
		}
	}
	
	public void asin() {
		if (kind == 4) {
			complex.asin();
		} else {
			decimal = toDecimal();
			decimal.asin();
			integer = null;
			fraction = null;
			kind = 1;
		}
	}
	
	public void acos() {
		if (kind == 4) {
			complex.acos();
		} else {
			decimal = toDecimal();
			decimal.acos();
			integer = null;
			fraction = null;
			kind = 1;
		}
	}
	
	public void atan() {
		if (kind == 4) {
			complex.atan();
		} else {
			decimal = toDecimal();
			decimal.atan();
			integer = null;
			fraction = null;
			kind = 1;
		}
	}

	public void cot() {
		if (kind == 4) {
			complex.cot();
		} else {
			decimal = toDecimal();
			decimal.cot();
			integer = null;
			fraction = null;
			kind = 1;
		}
	}

	public void ln() {
		if (kind == 4) {
			complex.ln();
		} else {
			decimal = toDecimal();
			decimal.ln();
			integer = null;
			fraction = null;
			kind = 1;
		}
	}

	/**
	 * The decimal path uses toCommonLog, and the complex path uses log10.
	 */
	public void log() {
		if (kind == 4) {
			complex.log10();
		} else {
			decimal = toDecimal();
			decimal.toCommonLog();
			integer = null;
			fraction = null;
			kind = 1;
		}
	}
	
	public void sin() {
		if (kind == 4) {
			complex.sin();
		} else {
			decimal = toDecimal();
			decimal.sin();
			integer = null;
			fraction = null;
			kind = 1;
		}
	}

	public void exp() {
		if (kind == 4) {
			complex.exp();
		} else {
			decimal = toDecimal();
			decimal.exp();
			integer = null;
			fraction = null;
			kind = 1;
		}
	}

	public void cos() {
		if (kind == 4) {
			complex.cos();
		} else {
			decimal = toDecimal();
			decimal.cos();
			integer = null;
			fraction = null;
			kind = 1;
		}
	}

	public void root(CalcNumber n) {
		if (kind == 4) {
			if (n.kind == 1) {
				// A real index goes to principalRoot, which returns a new Complex that is assigned
				// back, while a complex index changes the held complex in place through root.
				complex = complex.principalRoot(n.decimal);
			} else if (n.kind == 2) {
				complex = complex.principalRoot(n.integer);
			} else if (n.kind == 3) {
				complex = complex.principalRoot(n.fraction.toDecimal());
			} else if (n.kind == 4) {
				complex.root(n.complex);
			}
		} else {
			// If the index reduces to zero modulo 2 and the radicand is negative, the root is taken
			// of the absolute value and stored as the imaginary part, so -4 with index 2 gives 0 + 2i.
			decimal = toDecimal();
			DecimalNumber dec = n.toDecimal();
			// This works on the value from n.toDecimal, so the index itself is left unchanged.
			dec.modLong(2L);
			if (dec.isZero() && decimal.isLessThan(0)) {
				dec = new DecimalNumber(decimal);
				dec.abs();
				// dec now holds the absolute radicand, so the index is read again from n.
				dec.root(n.toDecimal());
				complex = new Complex(new DecimalNumber(), dec);
				kind = 4;
				decimal = null;
			} else {
				decimal.root(n.toDecimal());
				integer = null;
				fraction = null;
				kind = 1;
			}
		}
	}

	/**
	 * A complex value becomes its magnitude as a decimal, so 3 + 4i turns into kind 1.
	 */
	public void abs() {
		if (kind == 1) {
			decimal.abs();
		} else if (kind == 2) {
			integer = integer.abs();
		} else if (kind == 3) {
			fraction.abs();
		} else if (kind == 4) {
			decimal = complex.abs();
			complex = null;
			kind = 1;
		}
	}
	
	/**
	 * The operand n is read through toDecimal, so a complex operand gives only its real part. The
	 * result is always a decimal, as it is for the methods below.
	 */
	public void logBase(CalcNumber n) {
		decimal = toDecimal();
		decimal.logBase(n.toDecimal());
		integer = null;
		fraction = null;
		kind = 1;
	}
	
	public void atan2(CalcNumber n) {
		decimal = toDecimal();
		decimal.atan2(n.toDecimal());
		integer = null;
		fraction = null;
		kind = 1;
	}

	public void permutations(CalcNumber n) {
		decimal = toDecimal();
		decimal.permutations(n.toDecimal());
		integer = null;
		fraction = null;
		kind = 1;
	}

	public void combinations(CalcNumber n) {
		decimal = toDecimal();
		decimal.combinations(n.toDecimal());
		integer = null;
		fraction = null;
		kind = 1;
	}

	/**
	 * An integer input still gives a decimal result, for example 5 becomes decimal 120.
	 */
	public void factorial() {
		decimal = toDecimal();
		decimal.factorial();
		integer = null;
		fraction = null;
		kind = 1;
	}

	public void gamma() {
		decimal = toDecimal();
		decimal.gamma();
		integer = null;
		fraction = null;
		kind = 1;
	}

	/**
	 * The bitwise operations use long values from toInteger: 12 and 10 gives 8, 12 or 10 gives 14,
	 * and 12 xor 10 gives 6.
	 */
	public void and(CalcNumber n) {
		setInteger(toInteger().longValue() & n.toInteger().longValue());
	}

	public void or(CalcNumber n) {
		setInteger(toInteger().longValue() | n.toInteger().longValue());
	}

	public void xor(CalcNumber n) {
		setInteger(toInteger().longValue() ^ n.toInteger().longValue());
	}

	// Clears in this value the bits that are set in n, e.g. 12 bic 10 = 4.
	public void bitClear(CalcNumber n) {
		setInteger(toInteger().longValue() & ~n.toInteger().longValue());
	}

	// The bitwise operations work on the whole values of both operands, and the result is whole.
	private void setInteger(long value) {
		// All four fields are reset so that only the new integer is left.
		integer = new IntegerNumber(value);
		decimal = null;
		fraction = null;
		complex = null;
		kind = 2;
	}

	/**
	 * Has no effect on kinds other than fraction.
	 */
	public void reduce() {
		if (kind == 3) {
			fraction = fraction.reduce();
		}
	}

	/**
	 * Returns the text from Strings.meaningless for an undefined value of any kind. A
	 * NullPointerException from a component whose field is null is caught and shown as "{ERROR}".
	 */
	public String formatDigits(int radix) {
		try {
			if (kind == 1) {
				if (decimal.isUndefined()) {
					return Strings.meaningless;
				}
				return decimal.format(radix);
			} else if (kind == 2) {
				if (integer.undefined) {
					return Strings.meaningless;
				}
				return integer.format(radix);
			} else if (kind == 3) {
				if (fraction.divisionByZero) {
					return Strings.meaningless;
				}
				// A denominator of one prints as a plain integer, so 5/1 shows as 5.
				if (IntegerNumber.ONE.equals(fraction.denominator)) {
					return fraction.numerator.format(radix);
				}
				// A zero numerator prints as "0" whatever the denominator, so 0/7 shows as 0.
				if (IntegerNumber.ZERO.equals(fraction.numerator)) {
					return "0";
				}
				return fraction.numerator.format(radix) + " / " + fraction.denominator.format(radix);
			} else if (kind == 4) {
				if (complex.real.isUndefined() || complex.imag.isUndefined()) {
					return Strings.meaningless;
				}
				return complex.format(radix);
			}
			return "{ERROR}";
		} catch (NullPointerException exc) {
			return "{ERROR}";
		}
	}
	
	/**
	 * Turns this value into a fraction for fractionDivide. A complex value keeps only its real
	 * part, and an unknown kind gives 1/1.
	 */
	private Fraction toFraction() {
		if (kind == 1) {
			return new Fraction(decimal);
		} else if (kind == 2) {
			return new Fraction(integer);
		} else if (kind == 3) {
			return fraction;
		} else if (kind == 4) {
			return new Fraction(complex.real);
		}
		return new Fraction(1L, 1L);
	}
	
	/**
	 * The decimal kind is returned as a new DecimalNumber built from the held one, so that callers
	 * can change the result. A complex value gives its real part, and an unknown kind gives 1.
	 */
	private DecimalNumber toDecimal() {
		if (kind == 1) {
			return new DecimalNumber(decimal);
		} else if (kind == 2) {
			return integer.decimalValue();
		} else if (kind == 3) {
			return fraction.toDecimal();
		} else if (kind == 4) {
			return new DecimalNumber(complex.real);
		}
		return new DecimalNumber(1);
	}
	
	/**
	 * A decimal or a complex value is cut to a whole number. A fraction uses value(), and an
	 * unknown kind gives 1.
	 */
	private IntegerNumber toInteger() {
		if (kind == 1) {
			return new IntegerNumber(decimal.integerValue());
		} else if (kind == 2) {
			return new IntegerNumber(integer);
		} else if (kind == 3) {
			return fraction.value();
		} else if (kind == 4) {
			return new IntegerNumber(complex.real.integerValue());
		}
		return new IntegerNumber(1L);
	}

	/**
	 * The checks are separate ifs, so their order matters. A negative integer switches to kind 1
	 * in the second block, and because the decimal block has already run, it is raised only once:
	 * 10^-2 goes through the decimal exp10, while 10^3 gives integer 1000.
	 */
	public void exp10() {
		if (kind == 1) {
			decimal.exp10();
		}
		if (kind == 2) {
			if (integer.compareTo(IntegerNumber.ZERO) < 0) {
				decimal = integer.decimalValue();
				decimal.exp10();
				integer = null;
				kind = 1;
			} else {
				integer = new IntegerNumber(10L).pow(integer.longValue());
			}
		}
		if (kind == 3) {
			// For a fraction the result is 10 raised to that fraction, which is then reduced.
			Fraction f = new Fraction(10L);
			f.powerFraction(fraction);
			fraction = f;
			reduce();
		}
		if (kind == 4) {
			// A new complex base of 10 is raised to the held value and then replaces it.
			Complex c = new Complex(new DecimalNumber(10));
			c.power(complex);
			complex = c;
		}
	}

	/**
	 * Follows the same order and kind rules as exp10 with base 2, so integer 5 gives 32 and a
	 * negative integer becomes a decimal.
	 */
	public void exp2() {
		if (kind == 1) {
			decimal.exp2();
		}
		if (kind == 2) {
			if (integer.compareTo(IntegerNumber.ZERO) < 0) {
				decimal = integer.decimalValue();
				decimal.exp2();
				integer = null;
				kind = 1;
			} else {
				integer = new IntegerNumber(2L).pow(integer.longValue());
			}
		}
		if (kind == 3) {
			Fraction f = new Fraction(2L);
			f.powerFraction(fraction);
			fraction = f;
			reduce();
		}
		if (kind == 4) {
			Complex c = new Complex(new DecimalNumber(2));
			c.power(complex);
			complex = c;
		}
	}
}
