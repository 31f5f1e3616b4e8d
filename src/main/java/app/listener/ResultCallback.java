/*
 * Reports a result code with either result data or an error message.
 */
package app.listener;

import app.base.presenter.PointQueryMarker;

public interface ResultCallback extends PointQueryMarker {

    void onResult(int code, Object result);

    void onError(int code, String msg);
}
