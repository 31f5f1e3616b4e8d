package app.bonus.view;

import app.base.view.Presenter;

/**
 * 获得步骤说明
 *
 */
public interface RuleListView extends Presenter {
    /**
     * 加载积分规则
     */
    void loadRules();
}
