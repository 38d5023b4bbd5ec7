package unnamed;

/**
 * An expression that ExpressionParser cannot order or compute.
 */
public class ExpressionException extends Exception {

    public ExpressionException(String message) {
        super(message);
    }
}
