/*
 * Turns a sequence of symbol names into the token list that ExpressionEvaluator reads. Digit
 * symbols, "dot" and "minus_sign" build up a number string, and every other symbol first flushes
 * that string as one token. A "mult" token is placed between a number or constant and a following
 * constant, function or p1. hasNext and next then walk the finished array, with position as the
 * cursor.
 */
package unnamed;

import java.util.Vector;

public final class Tokenizer {
    private String[] tokens;
    private int position;
    private static String implicitMultiplication = "mult";

    // Joins digit symbols into numbers and inserts multiplication where it is implied.
    public Tokenizer(String[] symbols) {
        try {
            Vector tokenList = new Vector();
            String number = new String();
            for (int i = 0; i < symbols.length; i++) {
                if ((symbols[i].equals("0")) || (symbols[i].equals("1")) || (symbols[i].equals("2")) || (symbols[i].equals("3")) || (symbols[i].equals("4")) || (symbols[i].equals("5")) || (symbols[i].equals("6")) || (symbols[i].equals("7")) || (symbols[i].equals("8")) || (symbols[i].equals("9"))) {
                    number = number + symbols[i];
                } else if (symbols[i].equals("dot")) {
                    number = number + '.';
                } else if (symbols[i].equals("minus_sign")) {
                    // minus_sign is accepted only before any digit of the current number, where it
                    // starts the string as "-"; anywhere later it throws.
                    if (number.length() != 0) {
                        throw new Exception();
                    }
                    number = "-";
                } else {
                    boolean hasNumber = number.length() != 0;
                    if (hasNumber) {
                        tokenList.addElement(number);
                    }
                    // E.g. 2 followed by pi gives 2 mult pi, and 3 followed by p1 gives 3 mult p1.
                    if (tokenList.size() != 0) {
                        if ((hasNumber) || (ExpressionEvaluator.isConstant(tokenList.lastElement().toString()))) {
                            if ((ExpressionEvaluator.isConstant(symbols[i])) || (ExpressionEvaluator.isFunction(symbols[i])) || (symbols[i].equals("p1"))) {
                                tokenList.addElement(implicitMultiplication);
                            }
                        }
                    }
                    tokenList.addElement(symbols[i]);

                    number = new String();
                }
            }
            // A number at the end of input has no following symbol to flush it, so it is added
            // here.
            if (number.length() != 0) {
                tokenList.addElement(number);
            }
            this.tokens = new String[tokenList.size()];

            tokenList.copyInto(this.tokens);


            this.position = 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    public final boolean hasNext() {
        return this.position < this.tokens.length;
    }

    /**
     * Callers must check hasNext first; past the end, the array access throws.
     */
    public final String next() {
        return this.tokens[(this.position++)];
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
