/*
 * Arithmetic, comparison, truthiness and concatenation of a value against another value of the
 * same type, together with that type's zero and one values.
 */
package unnamed;

public interface ValueOps<T> {
    public abstract T zero();

    public abstract T one();

    public abstract T add(T vp);

    public abstract T subtract(T vm);

    public abstract T multiply(T vs);

    public abstract T divide(T vd);

    public abstract T modulo(T vm);

    public abstract boolean isEqual(T vc);

    public abstract boolean isNotEqual(T vc);

    public abstract boolean isLess(T vc);

    public abstract boolean isLessOrEqual(T vc);

    public abstract boolean isGreater(T vc);

    public abstract boolean isGreaterOrEqual(T vc);

    public abstract boolean isTruthy(T vc);

    public abstract T power(T vp);

    public abstract T concat(T vc);
}
