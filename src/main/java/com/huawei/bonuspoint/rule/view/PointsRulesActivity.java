/*
 * Shows the rules screen as two lists, one for earning points and one for spending them.
 * initViews, called from onCreate after super.onCreate, creates both adapters over pointsRules and
 * spendRules. The presenter from createPresenter loads rules in initData and hands them to
 * showRules, which sorts each bean into a list by task type on the UI thread and notifies that
 * list's adapter. Presenter errors are only logged.
 */
package com.huawei.bonuspoint.rule.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bonus.entity.PointsRuleBean;
import app.rule.presenter.RulePresenter;
import app.bonus.view.RuleDisplayView;
import app.bonus.view.RuleListView;
import app.util.LogUtil;

import com.huawei.bonuspoint.R;
import com.huawei.bonuspoint.base.view.BaseActivity;
import com.huawei.bonuspoint.rule.adapter.PointsRulesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 规则展示界面
 */

public class PointsRulesActivity extends BaseActivity<RuleListView> implements RuleDisplayView {
    private static final String TAG = "PointsRulesActivity ";

    public RecyclerView pointsRecyclerView;
    public RecyclerView spendRecyclerView;
    public NestedScrollView rulesScrollView;
    public PointsRulesAdapter pointsAdapter;
    public PointsRulesAdapter spendAdapter;
    /**
     * The adapters hold these lists by reference, so appending here and notifying the adapter is
     * how rows appear. The lists are only appended to in this class, so calling showRules twice
     * with the same rules lists each rule twice.
     */
    public List<PointsRuleBean> pointsRules = new ArrayList<>();
    public List<PointsRuleBean> spendRules = new ArrayList<>();

    // showRules 展示规则
    @Override
    public void showRules(final List<PointsRuleBean> pointsRuleBeanList) {
        // 加载数据
        if (pointsRuleBeanList == null || pointsRuleBeanList.isEmpty()) {
            LogUtil.logError(TAG, "reqSuccess, pointsRuleBeanList is null or no data.");
            return;
        }
        LogUtil.logInfo(TAG, "reqSuccess()" + pointsRuleBeanList.toString());
        // The lists and adapters are changed only inside this runnable on the UI thread, so
        // showRules can be called from any thread; both adapters must already exist from
        // initViews.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < pointsRuleBeanList.size(); i++) {
                    LogUtil.logInfo(TAG, "size : " + pointsRuleBeanList.size());
                    PointsRuleBean pointsRule = pointsRuleBeanList.get(i);
                    // 按 taskType 区分归集与消耗
                    String taskType = pointsRule.getTaskType();
                    // 数据解析
                    try {
                        // Task type 20001 goes to the spend list and every other numeric type to
                        // the earning list. For types "20001", "10005" and "abc" the result is one
                        // spend rule, one earning rule, and a logged parse error with that bean
                        // dropped.
                        if (Integer.parseInt(taskType) == 20001) {
                            spendRules.add(pointsRule);
                            spendAdapter.notifyDataSetChanged();
                        } else {
                            pointsRules.add(pointsRule);
                            pointsAdapter.notifyDataSetChanged();
                        }
                    } catch (NumberFormatException exception) {
                        LogUtil.logError(TAG, "parse taskType error");
                    }
                }
            }
        });
        // 打印
        LogUtil.logInfo(TAG, "amassList : " + pointsRules.size() + ",spendList : " + spendRules.size());
    }

    @Override
    public void showError(String errorMessage) {
        LogUtil.logInfo(TAG, "reqFailure");
    }

    @Override
    public RuleListView createPresenter() {
        return new RulePresenter(PointsRulesActivity.this);
    }

    // 布局
    @Override
    public int getLayoutId() {
        return R.layout.points_rules;
    }

    // 初始化数据
    @Override
    public void initData() {
        LogUtil.logInfo(TAG, "initData()");
        presenter.loadRules();
    }

    // 滚动监听
    @Override
    public void initListeners() {
        rulesScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                if (nestedScrollView == null) {
                    LogUtil.logError(TAG, "onScrollChange, nestedScrollView is null.");
                    return;
                }
                if (nestedScrollView.getChildAt(0) == null) {
                    LogUtil.logError(TAG, "onScrollChange, nestedScrollView.getChildAt(0) is null.");
                    return;
                }
                // The bottom is reached when the child's height minus the viewport's height equals
                // scrollY, e.g. child 1500, view 1000, scrollY 500; then only a debug line is
                // logged.
                if (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView
                    .getMeasuredHeight() == scrollY) {
                    LogUtil.logDebug(TAG, "onScrollChange");
                }
            }
        });
    }

    /**
     * Description: 初始化view
     */
    @Override
    public void initViews() {
        pointsRecyclerView = findViewById(R.id.get_points_recyclerView);
        spendRecyclerView = findViewById(R.id.spend_points_recyclerView);
        rulesScrollView = findViewById(R.id.rules_NestedScrollView);
        // 垂直
        LinearLayoutManager amassLayoutManager = new LinearLayoutManager(this);
        pointsRecyclerView.setLayoutManager(amassLayoutManager);
        LinearLayoutManager spendLayoutManager = new LinearLayoutManager(this);
        spendRecyclerView.setLayoutManager(spendLayoutManager);
        // 适配器
        pointsAdapter = new PointsRulesAdapter(pointsRules);
        spendAdapter = new PointsRulesAdapter(spendRules);
        spendRecyclerView.setAdapter(spendAdapter);
        pointsRecyclerView.setAdapter(pointsAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化
        initViews();
    }

}
