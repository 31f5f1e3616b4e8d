/*
 * Keeps one task progress row (PointSummary) per event type through TaskTableHelper.
 * insertTaskEventData, called while rules are saved, upserts a row keyed by event type.
 * getTasksBeanList reads the rows for the three types in eventTypes on the AsyncExecutor and hands
 * them to CallbackUtil.deliverList. updateTaskState marks rows from point-history entries. The
 * singleton's helper is built from the DatabaseManager session and stays null without one; each
 * public operation then logs and returns.
 */
package app.callback.task;

import android.text.TextUtils;

import app.api.model.QueryHistoryRecordResponse.PointBriefInfo;
import app.bonus.entity.ItemEntity;
import app.callback.CallbackUtil;
import app.callback.QueryCallback;
import app.task.dao.TaskTableHelper;
import app.db.entity.PointSummary;
import app.db.manager.DatabaseManager;
import app.util.LogUtil;
import app.util.PointUtil;
import app.util.async.AsyncExecutor;

import com.huawei.bonuspoint.db.dao.DaoSession;
import com.huawei.bonuspoint.db.dao.TaskEventBeanDao;
import com.huawei.bonuspoint.system.context.BonusPointApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Business class for task event data.
 */
public class TaskBusinessApi {
    public static volatile TaskBusinessApi instance;

    // 事件进度表数据处理类
    public TaskTableHelper taskTableHelper;

    // 查询事件的类型
    public static final String[] eventTypes = {"10002001", "10003001", "10005002"};

    public TaskBusinessApi() {
        Optional<DaoSession> session = DatabaseManager.getInstance(BonusPointApplication.getContext()).getSession();
        session.ifPresent(daoSession -> taskTableHelper =
            new TaskTableHelper(daoSession.getTaskEventBeanDao()));
    }

    /**
     * obtaining an Instance Object
     *
     * @return TaskBusinessApi
     */
    public static TaskBusinessApi getInstance() {
        if (instance == null) {
            synchronized (TaskBusinessApi.class) {
                if (instance == null) {
                    instance = new TaskBusinessApi();
                }
            }
        }
        return instance;
    }

    /**
     * 查询所有数据任务事件数据（从库中获取）
     *
     * @param helper TaskTableHelper
     * @return List<PointSummary>
     */
    public final synchronized List<PointSummary> queryTasks(TaskTableHelper helper) {
        // Rows are looked up in the order of eventTypes and absent types are skipped, so the list
        // holds zero to three entries; with only a 10003001 row stored, for example, it holds one.
        List<PointSummary> taskEventBeans = new ArrayList<>();
        for (String eventType : eventTypes) {
            Optional.ofNullable(helper.findProgressByEventType(eventType))
                .ifPresent(taskEventBeans::add);
        }
        return taskEventBeans;
    }

    /**
     * getter for taskTableHelper
     *
     * @return the task table helper
     */
    public TaskTableHelper getTaskTableHelper() {
        return taskTableHelper;
    }

    /**
     * Obtains the reward point data list.
     *
     * @param callback QueryCallback
     */
    public void getTasksBeanList(QueryCallback<PointSummary> callback) {
        // A missing helper returns here without invoking the callback at all.
        if (taskTableHelper == null) {
            LogUtil.logError("TaskBusinessApi", "getTasksBeanList. taskTableHelper is null");
            return;
        }
        // The first lambda builds the list; the second receives it wrapped in a result holder, and
        // deliverList turns an empty list into onError("no matching data is found").
        AsyncExecutor.getInstance()
            .execute(params -> Optional.of(taskTableHelper)
                    .map(this::queryTasks)
                    .orElseGet(Collections::emptyList),
                params -> CallbackUtil.deliverList(callback, params));
    }

    /**
     * 创建一条事件数据
     *
     * @param businessId 业务类型ID
     * @param ruleId 规则ID
     * @param itemEntity 数据模型
     */
    public void insertTaskEventData(String businessId, String ruleId, ItemEntity itemEntity) {
        if (taskTableHelper == null) {
            LogUtil.logError("TaskBusinessApi", "insertTaskEventData. taskTableHelper is null");
            return;
        }
        Optional.ofNullable(itemEntity).ifPresent(item -> {
            // Rows are keyed by event type, so a second item with the same type overwrites the
            // business id, rule id, description, target and points written for the first.
            PointSummary pointSummary = taskTableHelper.queryBuilder()
                .where(TaskEventBeanDao.Properties.EventType.eq(String.valueOf(item.getEventType())))
                .build()
                .unique();
            if (pointSummary == null) {
                pointSummary = new PointSummary();
            }
            // 业务类型
            pointSummary.setBusinessId(businessId);
            // 规则ID
            pointSummary.setEventId(ruleId);
            // 任务描述
            pointSummary.setEventDesc(item.getEventDesc());
            // 事件ID
            pointSummary.setEventType(String.valueOf(item.getEventType()));
            // 目标值
            pointSummary.setTarget(item.getTarget());
            // 赠送的积分信息
            if (TextUtils.equals(String.valueOf(item.getEventType()), "10005001")) {
                // pk类型的数据处理
                pointSummary.setPoint(PointUtil.formatPointRange(item.getPoint()));
            } else {
                // Only event type 10005001 has its point value passed through
                // PointUtil.formatPointRange; every other type stores the value unchanged.
                pointSummary.setPoint(item.getPoint());
            }
            // Replaces the looked-up row when one existed, otherwise inserts the new one.
            taskTableHelper.insertOrReplace(pointSummary);
        });
    }

    /**
     * 更新任务状态
     *
     * @param pointsList 请求返回的积分列表
     * @param callback 写入任务状态完成
     */
    public void updateTaskState(List<PointBriefInfo> pointsList, TaskCallback callback) {
        if (taskTableHelper == null) {
            LogUtil.logError("TaskBusinessApi", "updateTaskState. taskTableHelper is null");
            return;
        }
        // The helper is checked on the caller's thread, while the callback and the list are
        // checked inside the background task.
        AsyncExecutor.getInstance().execute(() -> {
            if (callback == null) {
                LogUtil.logError("TaskBusinessApi", "callback is null");
                return;
            }
            if (pointsList == null) {
                callback.onError("the parameter is incorrect.");
                return;
            }
            pointsList.forEach(briefInfo -> Optional.ofNullable(briefInfo).ifPresent(item -> {
                // The row key is the part at index 1 of the entry's reason id, as returned by
                // PointUtil.splitPart.
                String reasonId = PointUtil.splitPart(item.getReasonId(), 1);
                // Every matched row gets the fixed state value 3 and the entry's timestamp; null
                // entries are skipped.
                taskTableHelper.updateTaskState(reasonId, 3, briefInfo.getTimeStamp());
            }));
            // Reported after the whole list is processed, also when the list was empty.
            callback.onSuccess();
        });
    }
}
