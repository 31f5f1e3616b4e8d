/*
 * Runs two point queries for a ResultCallback view: the point total, and a page of history records
 * from a given timestamp. Each method first requires that HwAccountManager holds an AccountInfo.
 * It then sends the request through ChildService's point API on the io scheduler and handles the
 * reply on the Android main thread. Outcomes reach the view tagged 1001 for the total and 1002 for
 * history, and a nonzero result code becomes an error carrying the response's description. Every
 * view call is skipped when getView() returns null.
 */
package app.history.presenter;

import androidx.annotation.NonNull;

import app.account.HwAccountManager;
import app.account2.AccountInfo;
import app.api.model.QueryHistoryRecordRequest;
import app.api.model.QueryHistoryRecordResponse;
import app.api.model.QueryTotalPointResponse;
import app.api.model.point.RequestBean;
import app.base.view.BasePresenter;
import app.child.ChildService;
import app.listener.ResultCallback;
import app.listener.TaskListener;
import app.util.LogUtil;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Optional;

/**
 * 历史记录查询
 */
public class HistoryPresenter extends BasePresenter<ResultCallback> implements TaskListener {

    private static final String TAG = "HistoryPresenter";

    public HistoryPresenter(@NonNull ResultCallback resultCallback) {
        super(resultCallback);
    }


    /**
     * 查询总积分
     */
    @Override
    public void queryTotalPoint() {
        // The account is only checked for presence, and none of its fields go into the request.
        AccountInfo accountInfo = HwAccountManager.getInstance().getAccountInfo();
        if (accountInfo == null) {
            LogUtil.logError(TAG, "accountInfo is null");
            // A null message is sent here and on transport errors; only server-side failures carry
            // text.
            Optional.ofNullable(getView())
                .ifPresent(view -> view.onError(1001, null));
            return;
        }

        // The request is sent without setting any fields here.
        RequestBean request = new RequestBean();
        LogUtil.logInfo(TAG, "queryTotalPoint. request = " + request.toString());
        // subscribeOn moves the call to the io scheduler and observeOn delivers the callbacks on
        // the main thread, so the view methods run on the UI thread.
        ChildService.getPointApi()
            .queryTotalPoint(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<QueryTotalPointResponse>() {
                // The Disposable is not stored, so nothing here cancels the request. The getView()
                // null checks handle a view that is gone when the reply arrives.
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onError(Throwable throwable) {
                    // Any failure of the Single lands here and is reported as 1001 with no
                    // message.
                    LogUtil.logWarn(TAG, "queryTotalPoint. error = ", throwable);
                    Optional.ofNullable(getView())
                        .ifPresent(view -> view.onError(1001, null));
                }

                @Override
                public void onSuccess(QueryTotalPointResponse response) {
                    LogUtil.logDebug(TAG, "queryTotalPoint. onSuccess! response =", response);
                    // Result code 0 means success, and the whole response goes to onResult. Any
                    // other code, for example 5, sends only getResultDesc() to onError.
                    if (response.getResultCode() == 0) {
                        Optional.ofNullable(getView())
                                .ifPresent(v -> v.onResult(1001, response));
                    } else {
                        Optional.ofNullable(getView())
                                .ifPresent(v -> v
                                        .onError(1001,
                                                response.getResultDesc()));
                    }
                }
            });
    }


    @Override
    public void queryHistoryRecord(long timeStamp, int limit) {
        AccountInfo accountInfo = HwAccountManager.getInstance().getAccountInfo();
        // Same account guard as queryTotalPoint, but the error is tagged 1002 so the view can tell the
        // two queries apart.
        if (accountInfo == null) {
            LogUtil.logError(TAG, "accountInfo is null");
            Optional.ofNullable(getView())
                .ifPresent(view -> view.onError(1002, null));
            return;
        }
        // timeStamp and limit pass through unchecked. updateCompletedEvents in the home presenter,
        // for example, sends the current time and 100.
        QueryHistoryRecordRequest request = new QueryHistoryRecordRequest();
        request.setQueryTimeStamp(timeStamp);
        request.setLimit(limit);
        LogUtil.logInfo(TAG, "queryHistoryRecord. request = " + request.toString());
        ChildService.getPointApi()
                .queryHistoryRecord(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<QueryHistoryRecordResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Failures are reported as 1002 with no message, the same as the
                        // missing-account case.
                        LogUtil.logWarn(TAG, "queryHistoryRecord. error = ", throwable);
                        Optional.ofNullable(getView())
                                .ifPresent(view -> view.onError(1002, null));
                    }

                    @Override
                    public void onSuccess(@NonNull QueryHistoryRecordResponse response) {
                        LogUtil.logDebug(TAG, "queryHistoryRecord. onSuccess! response =", response);
                        // Code 0 hands the full response to the view, and any other code forwards
                        // only the description.
                        if (response.getResultCode() == 0) {
                            Optional.ofNullable(getView())
                                .ifPresent(view -> view.onResult(1002, response));
                        } else {
                            Optional.ofNullable(getView()).ifPresent(view -> view
                                .onError(1002, response.getResultDesc()));
                        }
                    }
                });
    }
}
