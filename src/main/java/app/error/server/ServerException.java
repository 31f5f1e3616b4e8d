/*
 * Checked BaseException subtype that carries only the message passed to its constructor.
 */
package app.error.server;

import app.error.BaseException;

public class ServerException extends BaseException {
    public ServerException(String errorMsg) {
        super(errorMsg);
    }
}
