/*
 * Evaluates an expression string in three steps, tokenize, convert to postfix, then evaluate, and
 * returns the resulting value. A null expression yields null. The one-argument form turns any
 * failure into false, while the others rethrow parse and expression errors as RuntimeException
 * with a message quoting the expression.
 */
package unnamed;

import java.text.ParseException;

public class ExpressionEvaluator {

    public static Object evaluate(String expr) {
        Object result = false;
        try {
            result = evaluate(expr, new VariableContext());
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static Object evaluate(String expr, VariableContext variables) {
        return evaluate(expr, variables, null);
    }

    public static Object evaluate(String expr, VariableContext variables,
                                  OperatorResolver resolver) {
        if (expr == null)
            return null;
        ExpressionParser parser = null;
        if (variables == null)
            variables = new VariableContext();
        // The resolver is stored on the passed context itself, so it stays attached for later
        // evaluations that use the same context.
        if (resolver != null)
            variables.setResolver(resolver);
        try {
            parser = new ExpressionParser(variables);
            return parser.evaluate(parser.toPostfix(parser.tokenize(expr))).getValue();

        } catch (ExpressionException e) {
            e.printStackTrace();
            throw new RuntimeException("表达式：\"" + expr + "\" 执行异常");
        } catch (ParseException e) {
            e.printStackTrace();
            throw new RuntimeException("表达式：\"" + expr + "\" 执行异常");
        }

    }
}
