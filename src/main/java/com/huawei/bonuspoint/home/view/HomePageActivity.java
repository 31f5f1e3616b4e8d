/*
 * Shows the home screen: a running point total, a list of task cards and entry points to a rules
 * page, a history page and other installed apps. initData asks the presenter for home tasks, and
 * results come back through showResult or showError, which switch on an int type. The first
 * non-empty task list builds the adapter, clears isFirstInit and calls loadData. From then on
 * onResume, pull-to-refresh and the network results drive further queries. isRefreshing is shared
 * between the refresh listener and releaseResources so the spinner is stopped once per pull,
 * whichever result arrives first.
 */
package com.huawei.bonuspoint.home.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.account2.AccountInfo;
import app.api.model.QueryTotalPointResponse;
import app.context.BonusPointContext;
import app.data.Counter;
import app.home.contract.HomeCallback;
import app.home.contract.HomeView;
import app.home.presenter.HomePagePresenter;
import app.model.TaskInfo;
import app.util.LogUtil;
import app.util.SystemUtil;
import app.util.async.AsyncExecutor;
import bonus.point.app.util.network.NetworkUtil;
import bonus.point.app.util.report.EventReporter;

import com.huawei.bonuspoint.R;
import com.huawei.bonuspoint.adapter.HomeTaskCardAdapter;
import com.huawei.bonuspoint.base.view.BaseActivity;
import com.huawei.bonuspoint.base.view.WrapContentLinearLayoutManager;
import com.huawei.bonuspoint.history.view.HistoryActivity;
import com.huawei.bonuspoint.home.view.swipe.BonusSwipeRefreshLayout;
import com.huawei.bonuspoint.rule.view.PointsRulesActivity;
import com.huawei.bonuspoint.system.context.BonusPointApplication;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageActivity extends BaseActivity<HomeView> implements HomeCallback, View.OnClickListener {
    private static final String TAG = "HomePageActivity";

    private static final String TWH_PACKAGE_NAME = "com.huawei.wearable.watchface";

    private static final String TWH_STORE_MAIN_CLASS = "com.huawei.wearable.watchface.presenter.StoreHomeActivity";

    private static final String READING_PACKAGE_NAME = "com.huawei.readinghabits";

    private static final String READING_DISABLE_TAGID = "com.huawei.readinghabits";

    private static final String READING_MAIN_CLASS = "com.huawei.readinghabits.modulebook.bookshelf.BookShelfActivity";

    private static final String KIDWATCH_PACKAGE_NAME = "com.huawei.kidwatch.hwactivityrecord";

    private static final String WALK_MAIN_CLASS = "com.huawei.kidwatch.hwactivityrecord.main.ActivityMain";

    private static final String SUN_MAIN_CLASS = "com.huawei.kidwatch.hwactivityrecord.light.SunLightActivity";

    private static final String PK_MAIN_CLASS = "com.huawei.kidwatch.sportpk.entrance.MainEntranceActivity";

    private static final String PK_DISABLE_TAGID = "com.huawei.kidwatch.hwactivityrecord";

    private static final int TASK_ID_BASE = 10000;

    private static final int WALK_TASK_ID = 3;

    private static final int SUN_TASK_ID = 4;

    private static final String PKG_NAME_KEY = "packageName";

    private static final String CLASS_NAME_KEY = "className";

    private static final String APP_NAME_KEY = "appName";

    private static final String APP_DISABLE_TAG_KEY = "appDisableTag";

    /**
     * 启动首页数据展示
     */
    public TextView homeTitle;

    /**
     * 积分兑换图片按钮
     */
    public ImageView changeGiftButton;

    /**
     * 展示积分
     */
    public TextView sumPointsText;

    /**
     * 积分为零时展示
     */
    public TextView showTaskText;

    /**
     * 展示任务信息
     */
    public RecyclerView recyclerView;

    /**
     * 任务列表适配器
     */
    public HomeTaskCardAdapter taskCardAdapter;

    /**
     * 积分详情历史
     */
    public LinearLayout kidGroupLayout;

    /**
     * 积分规则按钮
     */
    public LinearLayout ruleLayout;

    /**
     * 任务列表
     */
    public List<TaskInfo> taskCardBeans;

    /**
     * 账号信息
     */
    public AccountInfo accountInfo;

    /**
     * 下拉刷新控件
     */
    public BonusSwipeRefreshLayout refreshLayout;

    /**
     * 是否是第一次初始化
     */
    public boolean isFirstInit = true;

    /**
     * 是否是下拉刷新触发模式
     */
    public boolean isRefreshing = false;

    /**
     * 积分兑换布局的按钮放置布局
     */
    public RelativeLayout bonusChangeLayout;

    /**
     * 展示积分布局
     */
    public RelativeLayout sumPointsLayout;

    /**
     * Holds the most recent "not installed" dialog so its OK button can dismiss it; each call to
     * showAppNotInstalledDialog replaces it.
     */
    public AlertDialog notInstalledDialog;

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        // Every view field below is looked up here, so this must run before the listener setup or
        // any result callback touches them.
        homeTitle = findViewById(R.id.home_title);
        changeGiftButton = findViewById(R.id.img_change_gift);
        showTaskText = findViewById(R.id.home_show_task);
        sumPointsLayout = findViewById(R.id.home_sum_points_layout);
        sumPointsText = findViewById(R.id.home_sum_points);
        // Starts with the default point text so a value is shown before any total arrives.
        sumPointsText.setText(getString(R.string.home_point_default));
        recyclerView = findViewById(R.id.home_recyclerView);
        bonusChangeLayout = findViewById(R.id.layout_bonus_change);
        kidGroupLayout = findViewById(R.id.kid_group_layout);
        ruleLayout = findViewById(R.id.home_rule_layout);
        refreshLayout = findViewById(R.id.home_swipeRefreshLayout);
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListeners() {
        changeGiftButton.setOnClickListener(this);
        bonusChangeLayout.setOnClickListener(this);
        kidGroupLayout.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        // Only pull-down refresh is used; the load-more gesture is turned off.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setOnRefreshListener(new BonusSwipeRefreshLayout.RefreshListener() {
            @Override
            public void onPullStart() {
                homeTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPullProgress(int maxOffset, int currentPos) {
            }

            @Override
            public void onPullEnd() {
            }

            @Override
            public void onRefresh() {
                // The flag is set before loadData so that releaseResources, reached from any
                // result, error or the offline path, knows to stop this refresh.
                isRefreshing = true;
                loadData();
            }

            /**
             * 刷新状态变化时调用
             *
             * @param oldState     原状态
             * @param currentState 当前状态
             */
            @Override
            public void onStateChanged(int oldState, int currentState) {
                // A pull-down hides the title while refreshing. It is shown again on pull start and
                // when the refresh finishes.
                if (currentState == BonusSwipeRefreshLayout.STATE_PULL_DOWN) {
                    homeTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public HomeView createPresenter() {
        // The presenter is built with this activity as its callback, which is how showResult and
        // showError get called.
        return new HomePagePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page;
    }

    /**
     * 请求任务数据并上报事件
     */
    @Override
    public void initData() {
        // Task query on start; once the tasks arrive setHomeTaskData triggers the point and event
        // loads.
        presenter.queryHomeTasks(HomePageActivity.this, 2);
        EventReporter.init();
        EventReporter.report("1", null);
    }

    /**
     * 接口调用成功时回调
     *
     * @param type   接收数据流程接口标识
     * @param object 接受数据
     */
    @Override
    public void showResult(final int type, final Object object) {
        // Results are moved onto the UI thread before any view is touched, whatever thread the
        // presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Called first so the refresh spinner stops on every result type, including ones
                // not otherwise used.
                releaseResources();
                LogUtil.logDebug(TAG, "reqSuccess! type = ", type);
                if (type == 1001) {
                    LogUtil.logDebug(TAG, "reqSuccess! object = ", object.toString());
                    // A 1001 result that is not a QueryTotalPointResponse is logged and otherwise
                    // ignored.
                    if (object instanceof QueryTotalPointResponse) {
                        QueryTotalPointResponse response = (QueryTotalPointResponse) object;
                        int totalPoint = response.getTotalPoint();
                        LogUtil.logDebug(TAG, "totalPoint = ", totalPoint);
                        // A zero total hides the point layout and shows the task hint instead. A
                        // total of 250 hides the hint and shows "250".
                        if (totalPoint == 0) {
                            showTaskText.setVisibility(View.VISIBLE);
                            sumPointsLayout.setVisibility(View.GONE);
                            sumPointsText.setText(getString(R.string.home_point_default));
                        } else {
                            showTaskText.setVisibility(View.GONE);
                            sumPointsLayout.setVisibility(View.VISIBLE);
                            sumPointsText.setText("" + totalPoint);
                        }
                    }
                } else if (type == 1004) {
                    // A null list does not clear the cards; it only resets each existing task's
                    // score.
                    if (null == object) {
                        LogUtil.logDebug(TAG, "setHomeTaskData object == null");
                        resetTaskStatus();
                    } else {
                        List<TaskInfo> taskInfos = (List<TaskInfo>) object;
                        setHomeTaskData(taskInfos);
                    }
                } else if (type == 1003) {
                    // A 1003 success asks for the tasks again with 0 rather than the 2 used at
                    // start.
                    presenter.queryHomeTasks(HomePageActivity.this, 0);
                } else {
                    LogUtil.logDebug(TAG, "type is not used");
                }
            }
        });
    }

    /**
     * 接口调失败时回调
     *
     * @param type   接收数据流程接口标识
     * @param msg 错误信息
     */
    @Override
    public void showError(final int type, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                releaseResources();
                LogUtil.logDebug(TAG, "reqFailure！ type = ", type, ", msg = ", msg);
                if (type == 1001) {
                    // On a failed total the point layout stays visible with the default text,
                    // unlike the zero-point case, which shows the task hint.
                    showTaskText.setVisibility(View.GONE);
                    sumPointsLayout.setVisibility(View.VISIBLE);
                    sumPointsText.setText(getString(R.string.home_point_default));
                } else if (type == 1004 || type == 1003) {
                    resetTaskStatus();
                } else {
                    LogUtil.logDebug(TAG, "type is not used");
                }
            }
        });
    }
    /**
     * 界面数据请求成功或者失败时隐藏等待框
     */
    @Override
    public void releaseResources() {
        LogUtil.logDebug(TAG, "hideLoading() isRefreshing = ", isRefreshing);
        // 刷新停止
        if (isRefreshing) {
            refreshLayout.finishRefresh();
            homeTitle.setVisibility(View.VISIBLE);
            isRefreshing = false;
        }
    }

    /**
     * 处理EventBus事件刷新首页
     *
     * @param uiEvent EventBus传递事件参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUiEvent(Counter uiEvent) {
        // ThreadMode.MAIN makes EventBus deliver this on the main thread, so the presenter is
        // called from there. Values other than 1 are only logged.
        if (uiEvent == null) {
            return;
        }
        int uiType = uiEvent.getValue();
        LogUtil.logInfo(TAG, "handleUiEvent: UiEvent = ", uiType);

        // 任务刷新，请求后台数据
        if (uiType == 1) {
            presenter.queryHomeTasks(HomePageActivity.this, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_change_gift:
            case R.id.layout_bonus_change:
                // The first argument is the disable tag passed to launchApp, so the package name
                // doubles as the tag checked before launching.
                launchApp(TWH_PACKAGE_NAME, getString(R.string.app_wearable_watchface_name),
                    TWH_PACKAGE_NAME, TWH_STORE_MAIN_CLASS);
                break;
            case R.id.home_rule_layout:
                Intent pointsRulesIntent = new Intent(this, PointsRulesActivity.class);
                startActivity(pointsRulesIntent);
                break;
            case R.id.kid_group_layout:
                Intent historyIntent = new Intent(this, HistoryActivity.class);
                startActivity(historyIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard stops a second register call if onCreate runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * onResume, 非首次初始化时重新加载数据
     **/
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logDebug(TAG, "onResume(). isFirstInit = ", isFirstInit);
        // The first resume is skipped because loadData is first called from setHomeTaskData once
        // tasks exist. Later resumes, such as after coming back from a launched app, reload points
        // and events.
        if (!isFirstInit) {
            loadData();
        }
    }

    /**
     * 设置显示任务列表
     *
     * @param cardBeanList 任务列表
     */
    public final void setHomeTaskData(List<TaskInfo> cardBeanList) {
        // An empty or null list returns before assigning, so the previous tasks and the
        // isFirstInit flag stay as they were.
        if (cardBeanList == null || cardBeanList.isEmpty()) {
            LogUtil.logDebug(TAG, "setHomeTaskData listData is null");
            return;
        }

        taskCardBeans = cardBeanList;
        LogUtil.logDebug(TAG, "setHomeTaskData result cardBeanList size = ", cardBeanList.size());

        // Only the first non-empty list builds the adapter and starts loadData; later lists just
        // notify the existing adapter.
        if (taskCardAdapter == null) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
            taskCardAdapter = new HomeTaskCardAdapter(taskCardBeans, this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(taskCardAdapter);

            // Cleared before loadData so that the following onResume calls reload data.
            isFirstInit = false;
            loadData();
        } else {
            taskCardAdapter.notifyDataSetChanged();
        }

        // 设置任务项点击回调函数
        taskCardAdapter.setOnItemClickListener(new HomeTaskCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= 0 && position < taskCardBeans.size()) {
                    TaskInfo task = taskCardBeans.get(position);
                    LogUtil.logDebug(TAG, "position = ", position, ", task = ", task);
                    // The task's name is used as a numeric id. For example "10004" maps to the sun
                    // activity.
                    launchAppHomePage(getAppInfoByTaskId(task.getName()));
                }
            }
        });
    }

    /**
     * 进入三方应用首页
     *
     * @param appInfo 三方应用信息
     */
    public final void launchAppHomePage(HashMap<String, String> appInfo) {
        // An empty map is what getAppInfoByTaskId returns for an unknown or unparsable id, so
        // those clicks stop here.
        if (null == appInfo || appInfo.isEmpty()) {
            LogUtil.logWarn(TAG, "intoAppHomePage(). appInfo is empty. return");
            return;
        }
        String packageName = appInfo.get(PKG_NAME_KEY);
        String className = appInfo.get(CLASS_NAME_KEY);
        String appDisableTag = appInfo.get(APP_DISABLE_TAG_KEY);
        String appName = appInfo.get(APP_NAME_KEY);

        // Returns only when both names are empty; if just one is empty the launch is still
        // attempted.
        if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(className)) {
            LogUtil.logWarn(TAG, "packageName or className is empty. return");
            return;
        }

        launchApp(appDisableTag, appName, packageName, className);
    }

    /**
     * 创建未安装APP的提示对话框
     *
     * @param appName 应用名称
     */
    public final void showAppNotInstalledDialog(String appName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The view is inflated with the application context, while the builder uses this activity.
        View view = View.inflate(BonusPointApplication.getContext(), R.layout.home_dialog_view, null);
        TextView textView = view.findViewById(R.id.title_dialog);
        textView.setText(getString(R.string.home_not_app_info, appName));
        builder.setView(view);
        builder.setCancelable(true);
        Button okBtn = view.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, when it already holds the dialog created below.
                notInstalledDialog.dismiss();
            }
        });
        notInstalledDialog = builder.create();
        notInstalledDialog.show();
    }

    public void showToast(String title) {
        SystemUtil.makeToast(this, title, Toast.LENGTH_LONG).show();
    }

    /**
     * Each task's score is set to 1 and the list redrawn. It runs on null or failed task results,
     * failed 1003 or 1004 calls and when offline, and does nothing before any tasks were loaded.
     */
    public final void resetTaskStatus() {
        if ((null != taskCardBeans) && (!taskCardBeans.isEmpty())) {
            for (TaskInfo task : taskCardBeans) {
                task.setScore(1);
            }
            if (null != taskCardAdapter) {
                taskCardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps a task name to a package, activity class, display name and disable tag. The result is
     * either empty or holds all four keys.
     */
    public final HashMap<String, String> getAppInfoByTaskId(String taskId) {
        HashMap<String, String> appInfo = new HashMap<>();
        if (TextUtils.isEmpty(taskId)) {
            LogUtil.logWarn(TAG, "getAppInfoByTaskId. taskId is empty");
            return appInfo;
        }

        // A name that does not parse keeps 0, which matches no case and falls to the default
        // branch.
        int taskIdNum = 0;
        try {
            taskIdNum = Integer.parseInt(taskId);
        } catch (NumberFormatException e) {
            LogUtil.logError(TAG, "getAppInfoByTaskId. NumberFormatException!");
        }

        String packageName;
        String className;
        String appName;
        // Stays empty for the walk and sun tasks, so launchApp skips the disable check for them.
        String appDisableTag = "";
        switch (taskIdNum) {
            // Ids are TASK_ID_BASE plus a small number. "10003" gives 10000 + 3, the walk
            // activity; "10002" gives the reading app; "10005" gives the PK entrance.
            case WALK_TASK_ID + TASK_ID_BASE:
                packageName = KIDWATCH_PACKAGE_NAME;
                className = WALK_MAIN_CLASS;
                appName = getString(R.string.app_walk_name);
                break;
            case SUN_TASK_ID + TASK_ID_BASE:
                packageName = KIDWATCH_PACKAGE_NAME;
                className = SUN_MAIN_CLASS;
                appName = getString(R.string.app_sun_name);
                break;
            case 2 + TASK_ID_BASE:
                packageName = READING_PACKAGE_NAME;
                className = READING_MAIN_CLASS;
                appName = getString(R.string.app_reading_habits_name);
                appDisableTag = READING_DISABLE_TAGID;
                break;
            case 5 + TASK_ID_BASE:
                packageName = KIDWATCH_PACKAGE_NAME;
                className = PK_MAIN_CLASS;
                appName = getString(R.string.app_pk_name);
                appDisableTag = PK_DISABLE_TAGID;
                break;
            default:
                LogUtil.logWarn(TAG, "getAppInfoByTaskId. invalid task!");
                return appInfo;
        }

        appInfo.put(PKG_NAME_KEY, packageName);
        appInfo.put(CLASS_NAME_KEY, className);
        appInfo.put(APP_DISABLE_TAG_KEY, appDisableTag);
        appInfo.put(APP_NAME_KEY, appName);
        return appInfo;
    }

    /**
     * Runs the checks in order: disable setting, then installed package, then launch. The first
     * failing check shows its own message and stops.
     */
    public final void launchApp(String appDisableTag, String appName, String packageName, String className) {
        // With a non-empty tag, a global setting value of 0 means the app is treated as unusable
        // and a toast is shown instead of launching.
        if (!TextUtils.isEmpty(appDisableTag) && (SystemUtil.getGlobalInt(appDisableTag) == 0)) {
            showToast(getString(R.string.home_app_not_used));
            return;
        }

        // A missing package gets the dialog named with appName rather than a failed start.
        if (!SystemUtil.isPackageInstalled(BonusPointApplication.getContext(), packageName)) {
            showAppNotInstalledDialog(appName);
            return;
        }

        try {
            Intent appIntent = new Intent();
            // An explicit component is used, so both packageName and className must name a real
            // activity in the other app.
            appIntent.setComponent(new ComponentName(packageName, className));
            // The new-task flag makes the other app's activity start in its own task.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(appIntent);
        } catch (SecurityException e) {
            LogUtil.logError(TAG, "package = ", appName, " Permission Denial");
        } catch (ActivityNotFoundException e) {
            LogUtil.logError(TAG, "package = ", appName, " ActivityNotFoundException");
        }
    }

    public final void loadData() {
        Context context = BonusPointApplication.getContext();
        // Offline, no request is made. The default point text is shown, any pull refresh is
        // stopped and task scores are reset.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(getString(R.string.home_not_net_info));
            LogUtil.logInfo(TAG, "connect is over");
            showTaskText.setVisibility(View.GONE);
            sumPointsLayout.setVisibility(View.VISIBLE);
            sumPointsText.setText(getString(R.string.home_point_default));
            releaseResources();
            resetTaskStatus();
            return;
        }

        // Once an account is cached, later loads go straight to the presenter without fetching it
        // again.
        if (null != accountInfo) {
            LogUtil.logInfo(TAG, "accountInfo != null");
            presenter.loadData();
            presenter.updateCompletedEvents();
            return;
        }
        // 先异步获取账号信息，再加载数据
        AsyncExecutor.getInstance().execute(BonusPointContext.getInstance().createAccountCallback(), result -> {
            if (null != result) {
                // Caching the account here makes the next loadData take the direct branch above.
                accountInfo = result.get();
                LogUtil.logInfo(TAG, "accountInfo get finished");
                presenter.loadData();
                presenter.updateCompletedEvents();
            }
        });
    }
}
