package cyvatix.shared.database.exceptions;

/**
 * A failed database operation, carrying the driver's exception as its cause.
 */
public class DatabaseException extends Exception {

    public DatabaseException(Throwable cause) {
        super(cause);
    }
}
