package unnamed;

/**
 * A named value in an expression: a variable of the context, or a literal (no name).
 */
public class Variable {
    private final String name;
    private final Object value;

    private Variable(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public static Variable create(String name, Object value) {
        return new Variable(name, value);
    }

    public Object getValue() {
        return value;
    }
}
