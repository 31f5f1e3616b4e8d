/*
 * Receives home-page results and errors, each tagged with an int type.
 */
package app.home.contract;

import app.base.presenter.PointQueryMarker;

public interface HomeCallback extends PointQueryMarker {
    void showResult(int type, Object result);

    void showError(int type, String msg);
}
