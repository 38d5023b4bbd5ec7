package unnamed;

/**
 * One condition of a query: a column, an operator, and a value that goes in as a parameter.
 */
public class WhereClause {

    final String selection;
    final String[] args;

    private WhereClause(String selection, String[] args) {
        this.selection = selection;
        this.args = args;
    }

    public static WhereClause of(String column, String op, Object value) {
        return new WhereClause(column + " " + op + " ?", new String[]{String.valueOf(value)});
    }
}
