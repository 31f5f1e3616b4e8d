/*
 * Exception type for failures that involve the database password in the key store; it only passes
 * its message on to BaseException.
 */
package app.error.server;

import app.error.BaseException;

/**
 * Thrown when the database password cannot be made, stored or unwrapped through the key store.
 */
public class GetDatabaseKeyFailedException extends BaseException {
    public GetDatabaseKeyFailedException(String errorMsg) {
        super(errorMsg);
    }
}
