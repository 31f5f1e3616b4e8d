/*
 * Carries the three lists that TaskRuleBuilder's rule steps read and extend. eventList decides
 * which task types are present, pointList supplies targets and points, and ruleList gathers the
 * built PointsRuleBean entries.
 */
package app.bonus.task;

import app.db.entity.PointDetail;
import app.db.entity.PointSummary;
import app.bonus.entity.PointsRuleBean;

import java.util.List;

public class TaskData {
    /**
     * Nothing creates these lists here, so callers must set all three before the builders run, and
     * ruleList must accept additions.
     */
    public List<PointsRuleBean> ruleList;

    public List<PointDetail> eventList;

    public List<PointSummary> pointList;

    public List<PointsRuleBean> getRuleList() {
        return ruleList;
    }

    public List<PointDetail> getEventList() {
        return eventList;
    }

    public List<PointSummary> getPointList() {
        return pointList;
    }

    public void setRuleList(List<PointsRuleBean> ruleList) {
        this.ruleList = ruleList;
    }

    public void setEventList(List<PointDetail> eventList) {
        this.eventList = eventList;
    }

    public void setPointList(List<PointSummary> pointList) {
        this.pointList = pointList;
    }
}
