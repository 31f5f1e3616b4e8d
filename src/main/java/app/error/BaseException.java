/*
 * Checked exception base for the app's errors that holds only a message.
 */
package app.error;

/**
 * Base exceptions
 *
 */

public class BaseException extends Exception {
    public BaseException(String errorMsg) {
        super(errorMsg);
    }
}
