package unnamed;

import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Reads an expression of numbers, 'strings', true/false, variables of the context, parentheses
 * and Operators into postfix order and computes it: arithmetic and comparisons on numbers, == and
 * != on any values, && and || on booleans. An operator that the context's resolver accepts is
 * left to the resolver.
 */
public class ExpressionParser {
    private final VariableContext variables;

    public ExpressionParser(VariableContext variables) {
        this.variables = variables;
    }

    /**
     * Operands become Variables, operators Operators and parentheses Characters.
     */
    public List<Object> tokenize(String expr) throws ParseException {
        List<Object> tokens = new ArrayList<Object>();
        int i = 0;
        while (i < expr.length()) {
            char c = expr.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '(' || c == ')') {
                tokens.add(c);
                i++;
            } else if (Character.isDigit(c) || c == '.') {
                while (i < expr.length() && (Character.isDigit(expr.charAt(i)) || expr.charAt(i) == '.')) {
                    i++;
                }
                try {
                    tokens.add(Variable.create(null, Double.valueOf(expr.substring(start, i))));
                } catch (NumberFormatException e) {
                    throw new ParseException("bad number " + expr.substring(start, i), start);
                }
            } else if (Character.isLetter(c) || c == '_') {
                while (i < expr.length() && (Character.isLetterOrDigit(expr.charAt(i)) || expr.charAt(i) == '_')) {
                    i++;
                }
                String name = expr.substring(start, i);
                boolean literal = name.equals("true") || name.equals("false");
                tokens.add(literal ? Variable.create(null, Boolean.valueOf(name)) : variables.getVariable(name));
            } else if (c == '\'' || c == '"') {
                i = expr.indexOf(c, start + 1) + 1;
                if (i == 0) {
                    throw new ParseException("unclosed string", start);
                }
                tokens.add(Variable.create(null, expr.substring(start + 1, i - 1)));
            } else {
                Operator operator = null;
                for (Operator o : Operator.values()) {
                    if (expr.startsWith(o.symbol, i) && (operator == null || o.symbol.length() > operator.symbol.length())) {
                        operator = o;
                    }
                }
                if (operator == null) {
                    throw new ParseException("unknown symbol " + c, start);
                }
                tokens.add(operator);
                i += operator.symbol.length();
            }
        }
        return tokens;
    }

    public List<Object> toPostfix(List<Object> tokens) throws ExpressionException {
        List<Object> output = new ArrayList<Object>();
        Deque<Object> stack = new ArrayDeque<Object>();
        for (Object token : tokens) {
            if (token instanceof Operator) {
                while (stack.peek() instanceof Operator && ((Operator) stack.peek()).precedence >= ((Operator) token).precedence) {
                    output.add(stack.pop());
                }
                stack.push(token);
            } else if (token.equals('(')) {
                stack.push(token);
            } else if (token.equals(')')) {
                while (!stack.isEmpty() && !stack.peek().equals('(')) {
                    output.add(stack.pop());
                }
                if (stack.isEmpty()) {
                    throw new ExpressionException("unbalanced )");
                }
                stack.pop();
            } else {
                output.add(token);
            }
        }
        while (!stack.isEmpty()) {
            if (stack.peek().equals('(')) {
                throw new ExpressionException("unbalanced (");
            }
            output.add(stack.pop());
        }
        return output;
    }

    public Variable evaluate(List<Object> postfix) throws ExpressionException {
        Deque<Variable> stack = new ArrayDeque<Variable>();
        for (Object token : postfix) {
            if (token instanceof Operator) {
                if (stack.size() < 2) {
                    throw new ExpressionException("operand missing for " + ((Operator) token).symbol);
                }
                Object right = stack.pop().getValue();
                Object left = stack.pop().getValue();
                stack.push(Variable.create(null, apply((Operator) token, left, right)));
            } else {
                stack.push((Variable) token);
            }
        }
        if (stack.size() != 1) {
            throw new ExpressionException("operator missing");
        }
        return stack.pop();
    }

    @SuppressWarnings("unchecked")
    private Object apply(Operator operator, Object left, Object right) throws ExpressionException {
        OperatorResolver<Object> resolver = (OperatorResolver<Object>) variables.getResolver();
        if (resolver != null && resolver.accepts(operator, left, right)) {
            return resolver.apply(operator, left, right);
        }
        if (operator == Operator.EQ || operator == Operator.NE) {
            boolean equal = left instanceof Number && right instanceof Number
                    ? ((Number) left).doubleValue() == ((Number) right).doubleValue()
                    : left == null ? right == null : left.equals(right);
            return equal == (operator == Operator.EQ);
        }
        if (left instanceof Boolean && right instanceof Boolean && (operator == Operator.AND || operator == Operator.OR)) {
            return operator == Operator.AND ? (Boolean) left && (Boolean) right : (Boolean) left || (Boolean) right;
        }
        if (left instanceof Number && right instanceof Number) {
            double a = ((Number) left).doubleValue();
            double b = ((Number) right).doubleValue();
            switch (operator) {
                case ADD: return a + b;
                case SUB: return a - b;
                case MUL: return a * b;
                case DIV: return a / b;
                case MOD: return a % b;
                case LT: return a < b;
                case LE: return a <= b;
                case GT: return a > b;
                case GE: return a >= b;
                default: break;
            }
        }
        throw new ExpressionException("cannot apply " + operator.symbol + " to " + left + " and " + right);
    }
}
