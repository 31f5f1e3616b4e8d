package app.bonus.view;

import app.base.view.Presenter;

/**
 * 获得步骤说明
 *
 */
public interface RuleListView extends Presenter {
    /**
     * 清空界面
     */
    void clearView();
}
