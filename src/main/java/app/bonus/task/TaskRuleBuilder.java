/*
 * Builds display rules for point tasks by appending PointsRuleBean entries to a TaskData's
 * ruleList. Each of the four Consumer steps first checks eventList for its task code and then
 * reads localized text from the application context. Three of the steps also fill in target and
 * point values from pointList. buildAllRules chains the steps in a fixed order (read, walk, sport,
 * dial). Three titles are numbered from the current ruleList size, so that order decides their
 * numbering. All lists in TaskData must be non-null.
 */
package app.bonus.task;

import android.content.Context;

import app.bonus.entity.PointsRuleBean;
import app.util.PointUtil;

import com.huawei.bonuspoint.R;
import com.huawei.bonuspoint.system.context.BonusPointApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class TaskRuleBuilder {
    /**
     * Unlike the other steps, its title always uses the number 1 and its content carries no point
     * values, even though it runs last in buildAllRules.
     */
    public Consumer<TaskData> dialRule = (taskData) -> {
        if (!hasTaskType(taskData, 20001)) {
            return;
        }
        Context context = BonusPointApplication.getContext();
        List<String> content = new ArrayList<>();
        String title = context.getResources()
            .getString(R.string.title_biaopan, 1);
        content.add(String.format(Locale.ROOT, context.getResources()
            .getString(R.string.rule_biaopan)));
        taskData.getRuleList().add(buildRule(title, String.valueOf(20001), content));
    };
    public Consumer<TaskData> readRule = (taskData) -> {
        if (!hasTaskType(taskData, 10002)) {
            return;
        }
        Context context = BonusPointApplication.getContext();
        List<String> content = new ArrayList<>();
        // Numbers the title from ruleList's size plus one; e.g. with two rules already added, this
        // title gets 3.
        String title = context.getResources()
            .getString(R.string.title_liten, taskData.getRuleList().size() + 1);
        // Always adds exactly one line. If no summary's eventId is "10002", that line is an empty
        // string, so the rule is still shown.
        content.add(taskData.getPointList()
            .stream()
            .filter(it -> String.valueOf(10002).equals(it.getEventId()))
            .findFirst()
            .map(detail -> String.format(Locale.ROOT, context.getResources()
                .getString(R.string.rule_yuedu), detail.getTarget(), detail.getPoint()))
            .orElse(""));
        taskData.getRuleList().add(buildRule(title, String.valueOf(10002), content));
    };
    public Consumer<TaskData> walkRule = (taskData) -> {
        if (!hasTaskType(taskData, 10003)) {
            return;
        }
        Context context = BonusPointApplication.getContext();
        List<String> content = new ArrayList<>();
        String title = context.getResources()
            .getString(R.string.task_walk, taskData.getRuleList().size() + 1);
        // Same lookup as readRule but for code 10003: the first matching summary's target and
        // point fill the text, otherwise the single line is empty.
        content.add(taskData.getPointList()
            .stream()
            .filter(it -> String.valueOf(10003).equals(it.getEventId()))
            .findFirst()
            .map(detail -> String.format(Locale.ROOT, context.getResources()
                .getString(R.string.rule_yundong), detail.getTarget(), detail.getPoint()))
            .orElse(""));
        taskData.getRuleList().add(buildRule(title, String.valueOf(10003), content));
    };

    public Consumer<TaskData> sportRule = (taskData) -> {
        if (!hasTaskType(taskData, 10005)) {
            return;
        }
        Context context = BonusPointApplication.getContext();
        String title = context.getResources()
            .getString(R.string.task_sport, taskData.getRuleList().size() + 1);
        // Keeps pointList order and matches on eventType, not eventId. The list is empty when
        // neither code is present, yet the rule is still added.
        List<String> content = taskData.getPointList()
            .stream()
            .filter(it -> "10005002".equals(it.getEventType())
                || "10005001".equals(it.getEventType()))
            .map(item -> {
                // 10005001 entries show a target and a point range formatted by PointUtil, while
                // 10005002 entries show only the point. The filter above lets no other type reach
                // the final branch.
                if ("10005001".equals(item.getEventType())) {
                    return String.format(Locale.ROOT, context.getResources()
                        .getString(R.string.rule_pk_five), item.getTarget(),
                        PointUtil.formatPointRange(item.getPoint()));
                }
                else if ("10005002".equals(item.getEventType())) {
                    return String.format(Locale.ROOT, context.getResources()
                        .getString(R.string.rule_pk_one), item.getPoint());
                }
                else {
                    return "";
                }
            })
            .collect(Collectors.toList());
        taskData.getRuleList().add(buildRule(title, String.valueOf(10005), content));
    };

    /**
     * A type counts as present only when some event's eventId equals its decimal text, e.g.
     * 10002 matches "10002" but not " 10002".
     */
    public static boolean hasTaskType(TaskData taskData, int type) {
        return taskData.getEventList().stream().anyMatch(it -> String.valueOf(type).equals(it.getEventId()));
    }

    /**
     * Sets only title, task type and content; rulesType keeps 0, and rulesTypeName and businessId
     * stay null.
     */
    public static PointsRuleBean buildRule(String title, String type, List<String> content) {
        PointsRuleBean rule = new PointsRuleBean();
        rule.setRulesTitle(title);
        rule.setTaskType(type);
        rule.setRulesContent(content);
        return rule;
    }

    public Consumer<TaskData> buildAllRules() {
        // The order fixes each rule's position in ruleList and the number in each size-based
        // title; e.g. if read and sport apply but walk does not, sport's title gets 2.
        return readRule.andThen(walkRule).andThen(sportRule).andThen(dialRule);
    }
}
