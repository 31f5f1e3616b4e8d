package app.bonus.view;

import app.base.presenter.PointQueryMarker;
import app.bonus.entity.PointsRuleBean;

import java.util.List;

/**
 * 查询积分规则信息
 *
 */
public interface RuleDisplayView extends PointQueryMarker {
    /**
     * 显示步骤说明
     *
     * @param ruleList 积分规则信息
     */
    void showRules(List<PointsRuleBean> ruleList);
    
    /**
     * 展示错误信息
     *
     * @param errorMessage 错误信息
     */
    void showError(String errorMessage);
}
