/*
 * Shows the user's points history as a paged list with pull-to-refresh and pull-up loading, along
 * with the total points. Each onResume calls loadData, which gets the account info (asynchronously
 * the first time) and then asks the presenter for a page of ten records before the current time
 * and for the total. The presenter answers through onResult and onError, which move to the UI
 * thread and merge history pages into pointInfoList, the list instance the adapter was given in
 * initViews. The flags isRefreshing and isPendingRefresh mark an outstanding pull-down refresh or
 * pull-up load, and releaseResources and resetRefreshState close them when a response arrives.
 * Paging uses lastDataTime, the timestamp of the last record seen, as the cursor for the next
 * request.
 */
package com.huawei.bonuspoint.history.view;

import android.content.Intent;
import android.icu.util.TimeZone;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.AccountInfo;
import app.event.EventResourceMap;
import app.listener.ResultCallback;
import app.listener.TaskListener;
import app.history.presenter.HistoryPresenter;
import app.api.model.QueryHistoryRecordResponse;
import app.api.model.QueryTotalPointResponse;
import app.context.BonusPointContext;
import app.util.DateUtil;
import app.util.LogUtil;
import app.util.SystemUtil;
import app.util.async.AsyncExecutor;
import bonus.point.app.util.network.NetworkUtil;

import com.huawei.bonuspoint.R;
import com.huawei.bonuspoint.adapter.HistoryRecordAdapter;
import com.huawei.bonuspoint.base.view.BaseActivity;
import com.huawei.bonuspoint.home.view.swipe.BonusSwipeRefreshLayout;
import com.huawei.bonuspoint.system.context.BonusPointApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Serves as the presenter's result callback and as a click listener; onClick handles the
 * network-settings text and the view with id ry_load_error.
 */
public class HistoryActivity extends BaseActivity<TaskListener> implements ResultCallback, View.OnClickListener {
    private static final String TAG = "HistoryActivity";

    private static final int NUM_ZERO = 0;

    /**
     * Page size passed with every history request.
     */
    private static final int NUM_TEN = 10;

    private static final int TOAST_DURATION = 1;

    /**
     * Footer states passed to historyAdapter.setLoadType: LOADING while a request is expected,
     * FINISHED when no page remains, ERROR when offline or a history request fails.
     */
    private static final int LOAD_TYPE_LOADING = 1;

    private static final int LOAD_TYPE_DEFAULT = 2;

    private static final int LOAD_TYPE_FINISHED = 3;

    private static final int LOAD_TYPE_ERROR = 4;

    /**
     * Compared with the target state in the refresh listener's onStateChanged and onStateChanging
     * callbacks.
     */
    private static final int STATE_PULL_DOWN = 1;

    private static final int STATE_PULL_UP = 2;

    /**
     * onResult and onError switch on these values to tell a total-points response from a history
     * response.
     */
    private static final int REQ_TYPE_GET_BONUS_POINT_INFO = 1001;

    private static final int REQ_TYPE_GET_HISTORY_RECORD = 1002;

    RecyclerView recyclerView;

    private ImageView noHistoryImage;

    private LinearLayout allLayout;

    private TextView noHistoryText;

    private BonusSwipeRefreshLayout refreshLayout;

    private TextView totalPointsText;

    private TextView networkSettingsText;

    private TextView titleText;

    /**
     * Paging cursor: the timestamp of the last record processed by buildHistoryList, or the
     * creation time before any data arrives.
     */
    private long lastDataTime;

    private AccountInfo accountInfo;

    private HistoryRecordAdapter historyAdapter;

    private View networkDisconnectedView;

    /**
     * The adapter holds this same instance, so it is changed in place and never replaced by a
     * different list.
     */
    private List<QueryHistoryRecordResponse.PointBriefInfo> pointInfoList = new ArrayList<>();

    /**
     * Taken from the last history response; loadMore only requests another page while it is true.
     */
    private boolean hasMore = false;

    /**
     * Set by refreshHistory; while true, the next history response replaces the list instead of
     * appending to it.
     */
    private boolean isRefreshing = false;

    /**
     * Set by loadMore so that resetRefreshState knows a load-more spinner must be finished.
     */
    private boolean isPendingRefresh = false;

    private boolean isTimeShow = false;

    /**
     * Static, so its value outlives this activity instance; buildHistoryList reseeds it whenever
     * the list is empty.
     */
    private static long lastSyncTimeStamp;

    /**
     * resetRefreshState
     */
    public void resetRefreshState() {
        // Finishes the footer spinner only when loadMore started it; the flag is cleared either
        // way.
        if (isPendingRefresh) {

            refreshLayout.finishLoadMore();
        }
        isPendingRefresh = false;
    }

    /**
     * initData. 初始化数据
     */
    private void loadData() {
        LogUtil.logInfo(TAG, "initDataThread()");

        // Once cached, later resumes skip the asynchronous account lookup and request data at
        // once.
        if (accountInfo != null) {
            LogUtil.logInfo(TAG, "accountInfo != null");
            requestHistory(System.currentTimeMillis());
            presenter.queryTotalPoint();

            return;
        }
        AsyncExecutor
                .getInstance()
                .execute(
                        BonusPointContext.getInstance().createAccountCallback(),
                        result -> {
                            // On a null result nothing is requested, and the footer stays in the
                            // loading state set in initViews.
                            if (result != null) {
                                accountInfo = result.get();
                                LogUtil.logInfo(TAG, "accountInfo get finished");
                                requestHistory(System.currentTimeMillis());
                                presenter.queryTotalPoint();
                            }
                        });
    }

    private List<QueryHistoryRecordResponse.PointBriefInfo> buildHistoryList(
            QueryHistoryRecordResponse queryHistoryRecordResponse) {
        int total = queryHistoryRecordResponse.getTotal();
        // Load-more is re-enabled on every history response; updateLoadMoreEnable turns it off
        // again when a pull-down finds the list empty.
        refreshLayout.setLoadMoreEnable(true);
        // A zero total empties the list and shows the empty-state text and image; a negative total
        // changes nothing except a log line.
        if (total == NUM_ZERO) {
            pointInfoList.clear();
            noHistoryText.setVisibility(View.VISIBLE);
            noHistoryImage.setVisibility(View.VISIBLE);
        } else if (total > NUM_ZERO) {
            noHistoryText.setVisibility(View.GONE);
            noHistoryImage.setVisibility(View.GONE);
            LogUtil.logInfo(TAG, "isInRefresh ", isRefreshing);
            // Only a pull-down refresh clears old rows; pages from loadMore or a resume are
            // appended.
            if (isRefreshing) {
                pointInfoList.clear();
                LogUtil.logInfo(TAG, "pointBriefInfoList.size : ", pointInfoList.size());
            }

            // A null record list is treated as an empty page.
            List<QueryHistoryRecordResponse.PointBriefInfo> list = Optional.ofNullable(
                    queryHistoryRecordResponse.getPointBriefInfos()).orElse(new ArrayList<>());

            list.forEach(pointBriefInfo -> {
                        if (pointBriefInfo == null) {
                            return;
                        }
                        // Each record is copied into a new object so that the display fields (task
                        // name and time-header flag) can be added.
                        QueryHistoryRecordResponse.PointBriefInfo briefInfo =
                                new QueryHistoryRecordResponse.PointBriefInfo();
                        // The reason id is mapped to a string resource id through
                        // EVENT_RESOURCE_MAP and resolved with getString; a null reason id or one
                        // missing from the map yields an empty name.
                        String taskName = Optional
                                .ofNullable(pointBriefInfo.getReasonId())
                                .map(EventResourceMap.EVENT_RESOURCE_MAP::get)
                                .map(this::getString).orElse("");
                        briefInfo.setChangePoint(pointBriefInfo.getChangePoint());
                        briefInfo.setReasonId(pointBriefInfo.getReasonId());
                        briefInfo.setTimeStamp(pointBriefInfo.getTimeStamp());
                        briefInfo.setTaskName(taskName);
                        briefInfo.setTransactionId(pointBriefInfo.getTransactionId());
                        // The time header is shown for the first record and whenever the date changes
                        if (pointInfoList.size() == 0) {
                            lastSyncTimeStamp = pointBriefInfo.getTimeStamp();
                            isTimeShow = true;
                        } else {
                            // The header is hidden only when DateUtil.isWithinOneDay reports this
                            // record and the previous one as within one day in the default time
                            // zone; on a later page the previous record is the last one of the
                            // earlier page.
                            isTimeShow = !DateUtil.isWithinOneDay(lastSyncTimeStamp,
                                    pointBriefInfo.getTimeStamp(), TimeZone.getDefault());
                            lastSyncTimeStamp = pointBriefInfo.getTimeStamp();
                        }
                        briefInfo.setTimeShow(isTimeShow);
                        // The cursor moves even when the record is then dropped as a duplicate.
                        lastDataTime = pointBriefInfo.getTimeStamp();
                        // contains relies on PointBriefInfo's equals to drop records already in
                        // the list, for example those repeated when a page starts at the cursor
                        // timestamp.
                        if (!pointInfoList.contains(briefInfo)) {
                            pointInfoList.add(briefInfo);
                        }
                    }
            );
        } else {
            LogUtil.logInfo(TAG, "Invalid total");
        }
        // Returns the same list instance the adapter holds.
        return pointInfoList;
    }

    /**
     * onCreatePresenter. 创建Presenter
     *
     * @return TaskListener
     */
    @Override
    public TaskListener createPresenter() {
        return new HistoryPresenter(this);
    }

    /**
     * When offline, shows a toast and switches the footer to the error state every time it is
     * called, then returns false.
     */
    private boolean hasNetwork() {
        if (!NetworkUtil.isNetworkAvailable(BonusPointApplication.getAppContext())) {
            SystemUtil.makeToast(HistoryActivity.this, getString(R.string.home_not_net_info),
                    TOAST_DURATION).show();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    historyAdapter.setLoadType(LOAD_TYPE_ERROR);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Loads the next page of history records.
     */
    private void loadMore() {
        // Set before the network check, so it stays true on every path until resetRefreshState
        // runs.
        isPendingRefresh = true;
        if (hasNetwork()) {
            if (hasMore) {
                LogUtil.logInfo(TAG, "lastDataTime : ", lastDataTime);
                // Requests the next ten records starting from the last timestamp seen.
                requestHistory(lastDataTime);
            } else {
                // No further page: the spinner stops and the footer is set to finished on the UI
                // thread.
                refreshLayout.finishLoadMore();
                historyAdapter.setLoadType(LOAD_TYPE_DEFAULT);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        historyAdapter.setLoadType(LOAD_TYPE_FINISHED);
                    }
                });
            }
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * updateLoadMoreEnable
     */
    private void updateLoadMoreEnable() {
        // Called when a pull-down ends; with an empty list there is nothing to page through, so
        // pull-up is disabled.
        if (pointInfoList.size() == 0) {
            refreshLayout.setLoadMoreEnable(false);
        }
    }

    private void requestHistory(long lastDataTime) {
        presenter.queryHistoryRecord(lastDataTime, NUM_TEN);
    }

    /**
     * refreshHistory
     */
    private void refreshHistory() {
        // Set before the network check so that releaseResources stops the refresh spinner in the
        // offline branch, and onResult or onError stops it otherwise.
        isRefreshing = true;
        if (!hasNetwork()) {
            releaseResources();
        } else {
            requestHistory(System.currentTimeMillis());
            presenter.queryTotalPoint();
        }
    }

    /**
     * Restores the title hidden by onStateChanging when the pull-down began.
     */
    private void showTitle() {
        titleText.setVisibility(View.VISIBLE);
        if (!hasNetwork()) {
            historyAdapter.setLoadType(LOAD_TYPE_ERROR);
        }
    }

    /**
     * reqFailure
     *
     * @param requestType request type
     * @param message   message
     */
    @Override
    public void onError(final int requestType, final String message) {
        LogUtil.logInfo(TAG, "reqFailure()");
        // View updates are posted to the UI thread whatever thread the presenter reports from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any failure ends a pull-down refresh, whichever request failed.
                releaseResources();
                switch (requestType) {
                    case REQ_TYPE_GET_HISTORY_RECORD:
                        resetRefreshState();
                        historyAdapter.setLoadType(LOAD_TYPE_ERROR);
                        break;
                    case REQ_TYPE_GET_BONUS_POINT_INFO:
                        // A failed total-points request shows the default points text instead of a
                        // stale value.
                        totalPointsText.setText(getString(R.string.home_point_default));
                        break;
                    default:
                        LogUtil.logInfo(TAG, "Invalid reqFailure type");
                        break;
                }
            }
        });
    }

    /**
     * reqSuccess
     *
     * @param requestType request type
     * @param object     response
     */
    @Override
    public void onResult(final int requestType, final Object object) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs for both response types, so a pending pull-up ends on whichever response
                // comes first.
                resetRefreshState();
                QueryHistoryRecordResponse queryHistoryRecordResponse = null;
                QueryTotalPointResponse queryTotalPointResponse = null;
                switch (requestType) {
                    case REQ_TYPE_GET_HISTORY_RECORD:
                        // Reset to the default footer first; it is changed to finished below when
                        // no page remains.
                        historyAdapter.setLoadType(LOAD_TYPE_DEFAULT);
                        LogUtil.logDebug(
                                TAG, "REQ_TYPE_GET_HISTORY_RECORD", ",object = ", object.toString());
                        if (object instanceof QueryHistoryRecordResponse) {
                            queryHistoryRecordResponse = (QueryHistoryRecordResponse) object;
                            hasMore = queryHistoryRecordResponse.isHasMore();
                            LogUtil.logInfo(TAG, "isHasMore : ", hasMore);
                            // buildHistoryList returns the same instance, so this assignment keeps
                            // the adapter's reference valid.
                            pointInfoList = buildHistoryList(queryHistoryRecordResponse);
                            // Example: a response with three records and hasMore false sets the
                            // finished footer; with hasMore true, or an empty list, the adapter is
                            // told to redraw instead.
                            if (pointInfoList.size() > NUM_ZERO && !hasMore) {
                                historyAdapter.setLoadType(LOAD_TYPE_FINISHED);
                            } else {
                                historyAdapter.notifyDataSetChanged();
                            }
                            // The refresh spinner stops here only when the response has the
                            // expected type.
                            releaseResources();

                        }
                        break;
                    case REQ_TYPE_GET_BONUS_POINT_INFO:
                        LogUtil.logDebug(
                                TAG, "REQ_TYPE_GET_BONUS_POINT_INFO", ", object = ", object.toString());
                        if (object instanceof QueryTotalPointResponse) {
                            queryTotalPointResponse = (QueryTotalPointResponse) object;
                            int totalPoint = queryTotalPointResponse.getTotalPoint();
                            LogUtil.logDebug(TAG, "totalPoint = ", totalPoint);
                            totalPointsText.setText("" + totalPoint);
                        }
                        break;
                    default:
                        LogUtil.logInfo(TAG, "Invalid reqSuccess type");
                        break;
                }
            }
        });
    }

    /**
     * Hides the refresh loading indicator.
     */
    @Override
    public void releaseResources() {
        // Does nothing unless a pull-down refresh is in progress; then it stops the spinner, shows
        // the title and clears the flag.
        if (isRefreshing) {
            LogUtil.logDebug(TAG, "hideLoading()");
            refreshLayout.finishRefresh();
            titleText.setVisibility(View.VISIBLE);
            isRefreshing = false;
        }
    }

    /**
     * initData. 初始化数据
     */
    @Override
    public void initData() {
        LogUtil.logInfo(TAG, "initData()");
        // Makes visible the layout that initViews hid.
        allLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the footer and the refresh listener.
     */
    @Override
    public void initListeners() {
        refreshLayout.setFooterView((R.layout.history_refresh_footer));
        refreshLayout.setOnRefreshListener(new BonusSwipeRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onRefreshCompleted() {
                showTitle();
            }

            @Override
            public void onStateChanged(int from, int to) {
                switch (to) {
                    case STATE_PULL_UP:
                        historyAdapter.setLoadType(LOAD_TYPE_LOADING);
                        break;
                    case STATE_PULL_DOWN:
                        // Disables load-more only if the list is empty.
                        updateLoadMoreEnable();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStateChanging(int from, int to) {
                switch (to) {
                    case STATE_PULL_DOWN:
                        // The title is hidden while the pull-down is in motion and shown again by
                        // showTitle or releaseResources.
                        titleText.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRefresh() {
                refreshHistory();
            }
        });
    }

    /**
     * initView
     */
    @Override
    public void initViews() {
        LogUtil.logDebug(TAG, "initView() === ");
        recyclerView = findViewById(R.id.history_recyclerView);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearlayoutManager);
        recyclerView.setLayoutFrozen(false);
        // The adapter is built around pointInfoList, so changes made by buildHistoryList appear
        // after a redraw.
        historyAdapter = new HistoryRecordAdapter(this, pointInfoList, this);
        recyclerView.setAdapter(historyAdapter);
        noHistoryImage = findViewById(R.id.im_no_history);
        titleText = findViewById(R.id.text_title);
        noHistoryText = findViewById(R.id.text_no_history);
        recyclerView.setNestedScrollingEnabled(true);
        totalPointsText = findViewById(R.id.text_total_points);
        refreshLayout = findViewById(R.id.history_swipeRefreshLayout);
        // The first loadMore before any data would use the creation time as its cursor.
        lastDataTime = System.currentTimeMillis();

        networkDisconnectedView = findViewById(R.id.full_screen_network_disconnected);
        networkSettingsText = findViewById(R.id.network_settings);
        networkSettingsText.setOnClickListener(this::onClick);
        // The full-screen disconnected view is only hidden here, when the network is up at
        // creation; no other code in this class changes it.
        if (NetworkUtil.isNetworkAvailable(BonusPointApplication.getAppContext())) {
            networkDisconnectedView.setVisibility(View.GONE);
        }

        // The footer starts in the loading state until the first response arrives.
        historyAdapter.setLoadType(LOAD_TYPE_LOADING);
        allLayout = findViewById(R.id.all_layout);
        // Kept hidden until initData makes it visible.
        allLayout.setVisibility(View.GONE);
    }

    /**
     * onClick
     *
     * @param view clicked view
     */
    @Override
    public void onClick(View view) {
        LogUtil.logDebug(TAG, "onClick()");
        switch (view.getId()) {
            case R.id.ry_load_error:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasNetwork()) {
                            historyAdapter.setLoadType(LOAD_TYPE_LOADING);
                            // A retry starts from the current cursor, so rows already shown are
                            // kept, and it also refreshes the total.
                            requestHistory(lastDataTime);
                            presenter.queryTotalPoint();
                        }
                    }
                });
                break;
            case R.id.network_settings:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the system settings screen through its action string.
                        Intent intent = new Intent("android.settings.SETTINGS");
                        startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.logDebug(TAG, "onCreate === ");
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.history_record;
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logDebug(TAG, "onResume()");
        // Runs on every resume; isRefreshing is false here, so new records are merged into the
        // existing list, with duplicates dropped, and are not replaced.
        loadData();
    }
}
