/*
 * Drives the home page for a HomeCallback view through three flows, each reporting under its own
 * type tag. loadData fetches the point total (1001). updateCompletedEvents fetches up to 100
 * history records, keeps qualifying ones from today and pushes them to TaskBusinessApi as task
 * state (1003). queryHomeTasks loads PointSummary rows and turns them into TaskInfo items, with
 * resources looked up through HomeTask (1004). Remote calls run on the io scheduler and report on
 * the main thread, and every view call is skipped when getView() is null.
 */
package app.home.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.account.HwAccountManager;
import app.account2.AccountInfo;
import app.api.model.QueryHistoryRecordRequest;
import app.api.model.QueryHistoryRecordResponse;
import app.api.model.QueryTotalPointResponse;
import app.api.model.point.RequestBean;
import app.model.TaskInfo;
import app.task.HomeTask;
import app.base.view.BasePresenter;
import app.callback.QueryCallback;
import app.callback.task.TaskBusinessApi;
import app.callback.task.TaskCallback;
import app.child.ChildService;
import app.db.entity.PointSummary;
import app.home.contract.HomeCallback;
import app.home.contract.HomeView;
import app.util.DateUtil;
import app.util.LogUtil;
import app.util.PointUtil;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * homePage presenter
 *
 */
public class HomePagePresenter extends BasePresenter<HomeCallback> implements HomeView {
    private static final String TAG = "HomePagePresenter";

    /**
     * buildTaskItems clears and refills this same list and hands this instance to the view, so a
     * view that keeps the reference sees later rebuilds.
     */
    public List<TaskInfo> taskItems = new ArrayList<>();

    /**
     * Holds the last result from queryHomeTasks. buildTaskItems uses only its PointSummary
     * elements and skips anything else.
     */
    public List taskList;

    /**
     * Set by queryHomeTasks and used to resolve string resources. buildTaskItems needs it non-null
     * whenever taskList holds a PointSummary.
     */
    public Context context;

    public HomePagePresenter(HomeCallback homeCallback) {
        super(homeCallback);
    }

    /**
     * query point value
     */
    @Override
    public void loadData() {
        // Without an account, the total is not requested and the view gets error 1001 with no
        // message.
        AccountInfo accountInfo = HwAccountManager.getInstance().getAccountInfo();
        if (accountInfo == null) {
            LogUtil.logError(TAG, "accountInfo is null");
            Optional.ofNullable(getView())
                    .ifPresent(view -> view.showError(1001, null));
            return;
        }

        RequestBean request = new RequestBean();
        LogUtil.logInfo(TAG, "queryTotalPoint. request = ", request.toString());


        // This is the same total-point request as in the history presenter, but outcomes go to
        // showResult and showError under 1001.
        ChildService.getPointApi().queryTotalPoint(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<QueryTotalPointResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // subscribe
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.logInfo(TAG, "queryTotalPoint. error = ", throwable);
                Optional.ofNullable(getView()).ifPresent(view -> view.showError(1001, null));
            }

            @Override
            public void onSuccess(QueryTotalPointResponse response) {
                LogUtil.logInfo(TAG, "queryTotalPoint. onSuccess! response =", response);
                // Code 0 passes the whole response to showResult, and any other code sends only
                // its description.
                if (response.getResultCode() == 0) {
                    Optional.ofNullable(getView())
                            .ifPresent(v -> v.showResult(1001, response));
                } else {
                    Optional.ofNullable(getView()).ifPresent(v -> v.showError(1001, response.getResultDesc()));
                }
            }
        });
    }

    @Override
    public void queryHomeTasks(Context context, int totalPoint) {
        // The context is stored before the asynchronous lookup so that buildTaskItems can use it
        // when the callback fires.
        this.context = context;
        // The callback captures totalPoint and later copies it into every built item's score.
        TaskBusinessApi.getInstance().getTasksBeanList(new QueryCallback<PointSummary>() {
            @Override
            public void onResult(List<PointSummary> result) {
                LogUtil.logInfo(TAG, "queryHomeTask result = ", result);
                taskList = result;
                buildTaskItems(totalPoint);
            }

            @Override
            public void onError(String error) {
                LogUtil.logInfo(TAG, "queryHomeTask resultFailed = ", error);
                // Lookup failure is reported as error 1004. Success uses the same tag through
                // showResult, so the view tells them apart by which method is called.
                Optional.ofNullable(getView()).ifPresent(view -> view.showError(1004, error));
            }
        });
    }

    @Override
    public void updateCompletedEvents() {
        // Without an account, nothing is queried and the view gets error 1003 with no message.
        AccountInfo accountInfo = HwAccountManager.getInstance().getAccountInfo();
        if (accountInfo == null) {
            LogUtil.logError(TAG, "accountInfo is null");
            Optional.ofNullable(getView())
                .ifPresent(view -> view.showError(1003, null));
            return;
        }
        QueryHistoryRecordRequest request = new QueryHistoryRecordRequest();
        // Uses the current time as the query timestamp and caps the reply at 100 records.
        request.setQueryTimeStamp(System.currentTimeMillis());
        request.setLimit(100);
        LogUtil.logInfo(TAG, "updateCompletedEvent. request = ", request.toString());

        ChildService.getPointApi().queryHistoryRecord(request).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<QueryHistoryRecordResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // 订阅
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                LogUtil.logWarn(TAG, "updateCompletedEvent. error = ", throwable);
                Optional.ofNullable(getView())
                    .ifPresent(view -> view.showError(1003, null));
            }

            @Override
            public void onSuccess(@NonNull QueryHistoryRecordResponse response) {
                LogUtil.logDebug(TAG, "updateCompletedEvent. onSuccess! response =", response);
                // Success is not reported here. submitCompletedEvents reports 1003 once the task
                // update finishes.
                if (response.getResultCode() == 0) {
                    // 提交完成项
                    submitCompletedEvents(response);
                } else {
                    Optional.ofNullable(getView()).ifPresent(
                        view -> view.showError(1003, response.getResultDesc()));
                }
            }
        });
    }


    /**
     * submit completed events of the current day
     *
     * @param response history record response
     */
    public final void submitCompletedEvents(QueryHistoryRecordResponse response) {
        List<QueryHistoryRecordResponse.PointBriefInfo> pointBriefInfos = response.getPointBriefInfos();
        // A null or empty record list returns silently, so in that case the view receives no 1003
        // call at all.
        if (Objects.isNull(pointBriefInfos) || pointBriefInfos.isEmpty()) {
            LogUtil.logDebug(TAG, "pointBriefInfos is empty");
            return;
        }
        // Keeps records whose timestamp is on today's date and whose PointUtil.splitPart(reasonId,
        // 1) is non-empty. A record from yesterday, or one with an empty part, is dropped. The
        // current time is read again for each record.
        List<QueryHistoryRecordResponse.PointBriefInfo> completedEvents = response.getPointBriefInfos()
            .stream().filter(pointBriefInfo -> DateUtil.isSameDay(System.currentTimeMillis(), pointBriefInfo.getTimeStamp()))
            .filter(pointBriefInfo -> !PointUtil.splitPart(pointBriefInfo.getReasonId(), 1).isEmpty())
            .collect(Collectors.toList());
        LogUtil.logDebug(TAG, "completedEvents = ", completedEvents);

        // The filtered list may be empty and is still passed on. Both outcomes report to the view
        // under 1003.
        TaskBusinessApi.getInstance().updateTaskState(completedEvents, new TaskCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logDebug(TAG, "update completedEvents success");
                Optional.ofNullable(getView()).ifPresent(view -> view.showResult(1003, null));
            }

            @Override
            public void onError(String error) {
                LogUtil.logWarn(TAG, error);
                Optional.ofNullable(getView()).ifPresent(view -> view.showError(1003, error));
            }
        });
    }

    public final void buildTaskItems(int totalPoint) {
        // A null or empty task list reports 1004 as a result with null data, not as an error, and
        // leaves the previous taskItems in place.
        if (taskList == null || taskList.isEmpty()) {
            LogUtil.logDebug(TAG, "updataTaskData result is null");
            Optional.ofNullable(getView()).ifPresent(view -> view.showResult(1004, null));
            return;
        }
        // Clearing first keeps repeated calls from piling up duplicate items.
        taskItems.clear();

        // taskList is a raw List, so each element is type-checked before the cast.
        for (Object item : taskList) {
            if (item instanceof PointSummary) {
                PointSummary taskSummary = (PointSummary) item;
                TaskInfo task = new TaskInfo();
                task.setTaskState(taskSummary.getTaskState());
                //name
                task.setName(taskSummary.getEventId());
                String type = taskSummary.getEventType();
                // The event type picks the HomeTask entry that supplies the icon, unit and
                // description resources.
                HomeTask homeTask = HomeTask.fromCode(type);
                // Icon, unit and description all come from the HomeTask matched by the event type.
                task.setIconRes(homeTask.getIconRes());
                task.setTarget(taskSummary.getTarget());
                // The goal is the unit string formatted with the target.
                task.setGoal(context.getString(homeTask.getUnitRes(), taskSummary.getTarget()));
                task.setDescription(context.getString(homeTask.getDescriptionRes()));
                task.setPoint(taskSummary.getPoint());
                task.setProgress(taskSummary.getProgress());
                task.setTimestamp(taskSummary.getUpdateTime());
                // Every item carries the same totalPoint that was passed to queryHomeTasks.
                task.setScore(totalPoint);
                taskItems.add(task);
            }
        }
        // Sends the shared taskItems list itself, not a copy.
        Optional.ofNullable(getView()).ifPresent(view -> view.showResult(1004, taskItems));
    }
}
