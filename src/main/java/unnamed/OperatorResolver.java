/*
 * Lets a caller say whether it handles an operator for given operands, and compute its result.
 */
package unnamed;

public interface OperatorResolver<T> {
    public boolean accepts(Operator operator, T left, T right) throws ExpressionException;

    public T apply(Operator operator, T left, T right) throws ExpressionException;
}
