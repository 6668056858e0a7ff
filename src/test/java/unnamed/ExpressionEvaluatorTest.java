/*
 * Feeds button names straight to ExpressionEvaluator.evaluate and checks the text of formatDigits.
 * The cases cover undefined results that persist, inputs that throw, decimal and radix formats,
 * the sign of remainders, values beyond the long range, gamma, bitwise operations and powers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Rules and error paths of the number classes that the calculator's results rest on, by button
 * names as the canvas hands them to the evaluator.
 */
public class ExpressionEvaluatorTest {
    private static String show(String buttons, int radix) {
        return ExpressionEvaluator.evaluate(buttons.split(" "), null).formatDigits(radix);
    }

    @Test
    public void valuesWithNoMeaningStaySo() {
        String[] cases = {"asin 2", "gamma 0", "minus_sign 2 fact", "exp 1 0 0 0", "2 dot 5 xroot minus_sign 8",
            "7 mod 0", "7 mod 0 add 1", "1 divd 0 add 1", "ln 0 mult 2", "asin 2 sq", "1 fd 0 add 1"};
        for (String buttons : cases) {
            assertEquals(buttons, "Не имеет смысла", show(buttons, 10));
        }
    }

    @Test
    public void malformedInputIsRejected() {
        String[] cases = {"1 minus_sign 2", "1 dot 2 dot 3", "p2"};
        for (String buttons : cases) {
            // Any exception passes; fail is reached only when nothing is thrown.
            try {
                show(buttons, 10);
                fail(buttons);
            } catch (Exception expected) {
            }
        }
    }

    @Test
    public void decimalFormats() {
        assertEquals("2000", show("2 0 0 0 dot 0", 10));
        assertEquals("0.333333333333333", show("1 divd 3", 10));
        assertEquals("1e-20", show("exp10 minus_sign 2 0", 10));
        assertEquals("-0.1", show("minus_sign 0 dot 5", 2));
        assertEquals("-A.8", show("minus_sign 1 0 dot 5", 16));
    }

    @Test
    public void remainderTakesTheDividendsSign() {
        assertEquals("-1", show("minus_sign 7 mod 3", 10));
        assertEquals("-1", show("minus_sign 7 dot 0 mod 3", 10));
    }

    @Test
    public void aWholeNumberBeyondTheLongRangeKeepsItsValue() {
        // 2^70 / 2 = 2^69 = 590295810358705651712, shown with 15 significant digits.
        assertEquals("590295810358706000000", show("p1 2 pow 7 0 p2 divd 2", 10));
        assertEquals("48.5203026391962", show("ln p1 2 pow 7 0 p2", 10));
        assertEquals("200000000000000000001 / 2", show("1 fd 2 add exp10 2 0 dot 0", 10));
    }

    @Test
    public void gammaOfANonWholeValue() {
        // Gamma(0.5) is the square root of pi; 0.5! is Gamma(1.5), half of that.
        assertEquals(Math.sqrt(Math.PI), Double.parseDouble(show("gamma 0 dot 5", 10)), 1e-13);
        assertEquals(Math.sqrt(Math.PI) / 2, Double.parseDouble(show("0 dot 5 fact", 10)), 1e-13);
    }

    @Test
    public void bitwiseOperationsTakeWholeValues() {
        // 12.7 and 10: 1100 & 1010 = 1000 = 8.
        assertEquals("8", show("1 2 dot 7 and 1 0", 10));
        // 25 / 2 = 12.5 is cut to 12, and 1100 & 0111 = 0100 = 4.
        assertEquals("4", show("2 5 fd 2 and 7", 10));
    }

    @Test
    public void aWholeDecimalToAPositiveWholePowerStaysExact() {
        assertEquals("8", show("p1 4 divd 2 p2 pow 3", 10));
    }

    @Test
    public void aComplexIndexRootsByItsAbsoluteValue() {
        assertEquals("2", show("p1 2 im_unit p2 xroot p1 4 add 0 im_unit p2", 10));
    }
}
