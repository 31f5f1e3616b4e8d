package app.listener;

import app.base.view.Presenter;

/**
 * Progress is reported per task id, and onFinished marks completion.
 */
public interface TaskListener extends Presenter {
    void onFinished();

    void onProgressUpdate(long id, int progress);
}
