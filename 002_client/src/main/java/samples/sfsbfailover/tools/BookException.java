package samples.sfsbfailover.tools;

/**
 * Thrown by the Cart bean when a cart operation fails.
 */
public class BookException extends Exception {

    public BookException(String message) {
        super(message);
    }
}
