package unnamed;

/**
 * A failed read or write of the update module's database.
 */
public class DatabaseException extends Exception {

    public DatabaseException(Throwable cause) {
        super(cause);
    }
}
