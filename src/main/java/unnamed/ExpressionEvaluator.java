/*
 * Evaluates a calculator expression given as symbol names. The Tokenizer joins digits and inserts
 * implicit multiplication. evaluate reorders the resulting infix tokens into postfix order with an
 * operator stack, and evaluateRpn runs that postfix list on a stack of CalcNumber values.
 * Operators are recognised by a precedence above zero, functions by membership in the functions
 * table, and numbers by their characters or by being a named constant. Malformed input surfaces as
 * an exception: explicit throws, empty-stack pops and errors from CalcNumber are all rethrown
 * unchanged through sneakyThrow, and the optional ans value supplies the "ans" constant.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

public final class ExpressionEvaluator {
    /**
     * Names accepted as one-argument functions. isFunction searches this table, and evaluateRpn
     * needs a matching branch for each name, since a listed name without one would pop its operand
     * and push it back unchanged.
     */
    private static String[] functions = {"abs", "acos", "asin", "atan", "cos", "cot", "exp", "gamma",
            "ln", "log", "sin", "sqrt", "tan", "exp10", "exp2"};

    // Converts the infix tokens to postfix order (shunting-yard) and evaluates them.
    public static CalcNumber evaluate(String[] tokens, CalcNumber ans) {
        // Every throwable from tokenizing, reordering or evaluation is caught and rethrown as is,
        // so callers see the original exception type.
        try {
            Vector rpnQueue = new Vector();
            Stack operatorStack = new Stack();
            Tokenizer tokenizer = new Tokenizer(tokens);
            while (tokenizer.hasNext()) {
                String token = tokenizer.next();
                // A p1 token waits on the stack as a barrier: it has precedence zero, so the
                // operator-popping loop below stops at it.
                if (token.equals("p1")) {
                    operatorStack.push(token);
                } else if (token.equals("p2")) {
                    // A p2 token moves operators to the queue down to the nearest p1; reaching the
                    // bottom without one means an unmatched p2, which throws.
                    boolean foundMatchingParen = false;
                    while (!operatorStack.isEmpty()) {
                        String top = (String) operatorStack.peek();
                        if (top.equals("p1")) {
                            foundMatchingParen = true;
                            break;
                        }
                        rpnQueue.addElement(top);
                        operatorStack.pop();
                    }
                    if (!foundMatchingParen) {
                        throw new Exception();
                    }
                    if (operatorStack.isEmpty()) {
                        throw new Exception();
                    }
                    // The p1 itself is discarded. A function sitting just below it applies to this
                    // group, so it is output right after the group's contents; e.g. "sin p1 1 add
                    // 2 p2" becomes 1 2 add sin.
                    operatorStack.pop();
                    if (!operatorStack.isEmpty()) {
                        String top = (String) operatorStack.peek();
                        if (isFunction(top)) {
                            rpnQueue.addElement(top);
                            operatorStack.pop();
                        }
                    }
                } else if (isNumber(token)) {
                    rpnQueue.addElement(token);
                } else if (isFunction(token)) {
                    operatorStack.push(token);
                } else {
                    // Anything that is not a number, function, p1 or p2 must be an operator, or
                    // the expression is rejected.
                    if (!isOperator(token)) {
                        throw new Exception();
                    }
                    String top;
                    // Only operators on top are considered; p1 and function tokens have precedence
                    // zero and stop the loop.
                    while ((!operatorStack.isEmpty()) && (isOperator(top = (String) operatorStack.peek()))) {
                        boolean shouldPop = false;
                        // Right-associative operators give way only to strictly higher precedence,
                        // so "2 pow 3 pow 2" becomes 2^(3^2) = 512. Left-associative ones also
                        // give way at equal precedence, so "8 subtr 3 subtr 1" becomes (8-3)-1 =
                        // 4. sq and fact already follow their operand, so every operator after
                        // them lets them out first: "3 fact pow 2" is (3!)^2 = 36.
                        if (((isRightAssociative(token)) && (precedence(token) < precedence(top)))
                                || ((!isRightAssociative(token))
                                && (precedence(token) <= precedence(top)))
                                || (top.equals("sq")) || (top.equals("fact"))) {
                            shouldPop = true;
                        }
                        if (!shouldPop) {
                            break;
                        }
                        operatorStack.pop();
                        rpnQueue.addElement(top);
                    }

                    operatorStack.push(token);
                }
            }
            // Leftover operators and functions are appended in stack order; a p1 still waiting
            // means an unclosed group, which throws.
            while (!operatorStack.isEmpty()) {
                String token = (String) operatorStack.pop();
                if ((token.equals("p1")) || (token.equals("p2"))) {
                    throw new Exception();
                }
                rpnQueue.addElement(token);
            }
            // E.g. "2 add 3 mult 4" reaches this point as 2 3 4 mult add and evaluates to 2+12 =
            // 14.
            return evaluateRpn(rpnQueue, ans);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Higher numbers bind tighter. fd comes first; then pow, xroot, sq and fact; then mult, divd
     * and mod; then add and subtr; then the shifts; and the bitwise and, or, xor and bic come
     * last. So "1 add 2 and 3" groups as (1 add 2) and 3. Every other token gets zero, which
     * isOperator relies on.
     */
    private static int precedence(String token) {
        if (token.equals("fd")) {
            return 6;
        }
        if ((token.equals("pow")) || (token.equals("xroot")) || (token.equals("sq")) || (token.equals("fact"))) {
            return 5;
        }
        if ((token.equals("mult")) || (token.equals("divd")) || (token.equals("mod"))) {
            return 4;
        }
        if ((token.equals("add")) || (token.equals("subtr"))) {
            return 3;
        }
        if ((token.equals("lsh")) || (token.equals("rsh"))) {
            return 2;
        }
        if ((token.equals("and")) || (token.equals("or")) || (token.equals("xor")) || (token.equals("bic"))) {
            return 1;
        }
        return 0;
    }

    /**
     * xroot shares pow's precedence but is not listed, so "a xroot b xroot c" groups from the left
     * while pow groups from the right.
     */
    private static boolean isRightAssociative(String token) {
        return (token.equals("sq")) || (token.equals("fact")) || (token.equals("pow"));
    }

    private static boolean isOperator(String token) {
        return precedence(token) > 0;
    }

    /**
     * Public because Tokenizer also uses it to decide where implicit multiplication goes.
     */
    public static boolean isFunction(String token) {
        for (int i = 0; i < functions.length; i++) {
            if (functions[i].equals(token)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Also used by Tokenizer; evaluateRpn gives each of these names a value.
     */
    public static boolean isConstant(String token) {
        return (token.equals("pi")) || (token.equals("im_unit")) || (token.equals("ans"));
    }


    /**
     * Constants count as numbers so they enter the queue as operands. Other tokens only need every
     * character to be a digit, '.' or '-', so a string like "1.2.3" passes this test and is handed
     * to the CalcNumber string constructor.
     */
    private static boolean isNumber(String token) {
        if (isConstant(token)) {
            return true;
        }
        for (int i = 0; i < token.length(); i++) {
            if ("1234567890.-".indexOf(token.charAt(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each number or constant pushes a new CalcNumber. Each binary operator pops the right operand
     * first, then the left, applies the operation in place on the left value and pushes it back;
     * e.g. the queue 8 3 subtr pops 3, then 8, and pushes 5.
     */
    private static CalcNumber evaluateRpn(Vector tokens, CalcNumber ans) {
        try {
            // A missing previous answer makes "ans" evaluate to 0.
            if (ans == null) {
                ans = new CalcNumber("0");
            }
            Stack valueStack = new Stack();
            for (int i = 0; i < tokens.size(); i++) {
                String token = (String) tokens.elementAt(i);
                if (isNumber(token)) {
                    if (token.equals("pi")) {
                        valueStack.push(new CalcNumber(new DecimalNumber(DecimalNumber.PI)));
                    } else if (token.equals("im_unit")) {
                        valueStack.push(new CalcNumber(new Complex(0L, 1L)));
                    } else if (token.equals("ans")) {
                        valueStack.push(new CalcNumber(ans));
                    } else {
                        valueStack.push(new CalcNumber(token));
                    }
                } else if (isOperator(token)) {
                    if (token.equals("add")) {
                        CalcNumber right = (CalcNumber) valueStack.pop();
                        CalcNumber left;
                        (left = (CalcNumber) valueStack.pop()).add(right);
                        valueStack.push(left);
                    } else if (token.equals("subtr")) {
                        CalcNumber right = (CalcNumber) valueStack.pop();
                        CalcNumber left;
                        (left = (CalcNumber) valueStack.pop()).subtract(right);
                        valueStack.push(left);
                    } else if (token.equals("mult")) {
                        CalcNumber right = (CalcNumber) valueStack.pop();
                        CalcNumber left;
                        (left = (CalcNumber) valueStack.pop()).multiply(right);
                        valueStack.push(left);
                    } else if (token.equals("divd")) {
                        CalcNumber right = (CalcNumber) valueStack.pop();
                        CalcNumber left;
                        (left = (CalcNumber) valueStack.pop()).divide(right);
                        valueStack.push(left);
                    } else if (token.equals("mod")) {
                        CalcNumber right = (CalcNumber) valueStack.pop();
                        CalcNumber left;
                        (left = (CalcNumber) valueStack.pop()).modulo(right);
                        valueStack.push(left);
                    } else if (token.equals("and")) {
                        CalcNumber right = (CalcNumber) valueStack.pop();
                        CalcNumber left;
                        (left = (CalcNumber) valueStack.pop()).and(right);
                        valueStack.push(left);
                    } else if (token.equals("bic")) {
                        CalcNumber right = (CalcNumber) valueStack.pop();
                        CalcNumber left;
                        (left = (CalcNumber) valueStack.pop()).bitClear(right);
                        valueStack.push(left);
                    } else if (token.equals("fd")) {
                        CalcNumber right = (CalcNumber) valueStack.pop();
                        CalcNumber left;
                        (left = (CalcNumber) valueStack.pop()).fractionDivide(right);
                        valueStack.push(left);
                    } else if (token.equals("lsh")) {
                        // shifting left multiplies by 2^shift
                        CalcNumber shift = (CalcNumber) valueStack.pop();
                        CalcNumber value = (CalcNumber) valueStack.pop();
                        // 2 is raised to the shift count; e.g. 3 lsh 2 multiplies 3 by 4, giving
                        // 12.
                        CalcNumber shiftCopy = new CalcNumber(shift);
                        CalcNumber factor;
                        (factor = new CalcNumber(new IntegerNumber(2L))).power(shiftCopy);
                        value.multiply(factor);
                        valueStack.push(value);
                    } else if (token.equals("rsh")) {
                        // shifting right divides by 2^shift
                        CalcNumber shift = (CalcNumber) valueStack.pop();
                        CalcNumber value = (CalcNumber) valueStack.pop();
                        // E.g. 12 rsh 2 divides 12 by 4.
                        CalcNumber shiftCopy = new CalcNumber(shift);
                        CalcNumber factor;
                        (factor = new CalcNumber(new IntegerNumber(2L))).power(shiftCopy);
                        value.divide(factor);
                        valueStack.push(value);
                    } else if (token.equals("pow")) {
                        CalcNumber right = (CalcNumber) valueStack.pop();
                        CalcNumber left;
                        (left = (CalcNumber) valueStack.pop()).power(right);
                        valueStack.push(left);
                    } else if (token.equals("or")) {
                        CalcNumber right = (CalcNumber) valueStack.pop();
                        CalcNumber left;
                        (left = (CalcNumber) valueStack.pop()).or(right);
                        valueStack.push(left);
                    } else if (token.equals("xor")) {
                        CalcNumber right = (CalcNumber) valueStack.pop();
                        CalcNumber left;
                        (left = (CalcNumber) valueStack.pop()).xor(right);
                        valueStack.push(left);
                    } else if (token.equals("xroot")) {
                        // Unlike the other binary operators, root is called on the right operand
                        // with the left one as its argument, and the right operand is what gets
                        // pushed.
                        CalcNumber right = (CalcNumber) valueStack.pop();
                        right.root((CalcNumber) valueStack.pop());
                        valueStack.push(right);
                    } else if (token.equals("fact")) {
                        // fact and sq take a single operand, the value just before them in the
                        // queue.
                        CalcNumber operand;
                        (operand = (CalcNumber) valueStack.pop()).factorial();
                        valueStack.push(operand);
                    } else if (token.equals("sq")) {
                        CalcNumber operand;
                        (operand = (CalcNumber) valueStack.pop()).square();
                        valueStack.push(operand);
                    }
                } else {
                    // The remaining tokens must be functions. Each pops one operand, transforms it
                    // in place and pushes it back, with sqrt mapped to principalSqrt.
                    if (!isFunction(token)) {
                        throw new Exception();
                    }
                    CalcNumber operand = (CalcNumber) valueStack.pop();
                    if (token.equals("abs")) {
                        operand.abs();
                    } else if (token.equals("acos")) {
                        operand.acos();
                    } else if (token.equals("asin")) {
                        operand.asin();
                    } else if (token.equals("atan")) {
                        operand.atan();
                    } else if (token.equals("cos")) {
                        operand.cos();
                    } else if (token.equals("cot")) {
                        operand.cot();
                    } else if (token.equals("exp")) {
                        operand.exp();
                    } else if (token.equals("gamma")) {
                        operand.gamma();
                    } else if (token.equals("ln")) {
                        operand.ln();
                    } else if (token.equals("log")) {
                        operand.log();
                    } else if (token.equals("sin")) {
                        operand.sin();
                    } else if (token.equals("sqrt")) {
                        operand.principalSqrt();
                    } else if (token.equals("tan")) {
                        operand.tan();
                    } else if (token.equals("exp10")) {
                        operand.exp10();
                    } else if (token.equals("exp2")) {
                        operand.exp2();
                    }
                    valueStack.push(operand);
                }
            }
            // Exactly one value must remain: more means operands without an operator joining them,
            // which throws, and an empty stack makes this pop throw EmptyStackException.
            CalcNumber result = (CalcNumber) valueStack.pop();
            if (!valueStack.isEmpty()) {
                throw new Exception();
            }
            result.reduce();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler treat the throwable as T, which a throw statement
        // infers as an unchecked type. The RuntimeException return type lets callers write throw
        // sneakyThrow(...), though the method never returns normally.
        throw (T) thrown;
    }
}
