package app.listener;

import app.base.view.Presenter;

/**
 * History screen queries, implemented by HistoryPresenter.
 */
public interface TaskListener extends Presenter {
    void queryTotalPoint();

    void queryHistoryRecord(long timeStamp, int limit);
}
