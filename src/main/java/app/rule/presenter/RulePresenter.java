/*
 * Loads the point rules for a rule display view off the main thread. loadRules reads every row
 * from the rule DAO and every event from the task table. It puts both lists, together with an
 * empty result list, into a TaskData and lets the TaskRuleBuilder pipeline act on it. The
 * resulting rule list then goes to CallbackUtil.deliverRules with this presenter's view.
 */
package app.rule.presenter;

import androidx.annotation.NonNull;

import app.base.view.BasePresenter;
import app.bonus.entity.PointsRuleBean;
import app.bonus.task.TaskData;
import app.bonus.task.TaskRuleBuilder;
import app.bonus.view.RuleDisplayView;
import app.bonus.view.RuleListView;
import app.callback.CallbackUtil;
import app.callback.rule.RuleBusinessApi;
import app.callback.task.TaskBusinessApi;
import app.db.entity.PointDetail;
import app.db.entity.PointSummary;
import app.task.dao.TaskRecordDao;
import app.task.dao.TaskTableHelper;
import app.util.LogUtil;
import app.util.async.AsyncExecutor;

import java.util.ArrayList;
import java.util.List;

public class RulePresenter extends BasePresenter<RuleDisplayView> implements RuleListView {

    public RulePresenter(@NonNull RuleDisplayView view) {
        super(view);
    }

    @Override
    public void loadRules() {
        // The first lambda does the database work; the list it returns is what the second lambda
        // passes to deliverRules.
        AsyncExecutor.getInstance().execute((data) -> {
            List<PointsRuleBean> pointRuleList = new ArrayList<>();
            TaskRecordDao ruleTableHelper = RuleBusinessApi.getInstance().getRuleTableHelper();
            TaskTableHelper taskTableHelper = TaskBusinessApi.getInstance().getTaskTableHelper();
            // If either helper is null, the empty list is returned, so the view still receives a
            // callback, just with no rules.
            if (ruleTableHelper != null && taskTableHelper != null) {
                List<PointDetail> ruleList = ruleTableHelper.loadAll();
                List<PointSummary> taskList = taskTableHelper.findAllEvents();
                TaskData taskData = new TaskData();
                taskData.setRuleList(pointRuleList);
                taskData.setEventList(ruleList);
                taskData.setPointList(taskList);
                // The result is read back from taskData rather than from pointRuleList, so it is
                // whatever list the builder leaves there.
                new TaskRuleBuilder().buildAllRules().accept(taskData);
                return taskData.getRuleList();
            }
            LogUtil.logError("RulePresenter", "getRuleData. ruleTableHelper or taskTableHelper is null");
            return pointRuleList;
        }, (resultList) -> CallbackUtil.deliverRules(getView(), resultList));
    }
}
