package app.callback;

import app.bonus.entity.PointsRuleBean;
import app.bonus.view.RuleDisplayView;
import app.util.LogUtil;
import app.util.async.ResultHolder;

import java.util.List;

/**
 * the callback Utils
 */
public class CallbackUtil {
    /**
     * This interface is used to parse the result holder.
     *
     * @param callback the callback
     * @param holder the holder
     * @param <T> the type
     */
    public static <T> void deliverList(QueryCallback<T> callback, ResultHolder<List<T>> holder) {
        // A null callback has nowhere to report to, so the call is only logged and dropped.
        if (callback == null) {
            LogUtil.logError("CallbackUtil", "callbackResult, IQueryCallback is null.");
            return;
        }
        if (holder == null) {
            callback.onError("no matching data is found");
            return;
        }
        List<T> result = holder.get();
        // A null list and an empty list both go to onError with the same message, so onResult
        // never receives an empty list.
        if (result == null || result.isEmpty()) {
            callback.onError("no matching data is found");
        } else {
            callback.onResult(result);
        }
    }

    /**
     * 获取规则列表的回调
     *
     * @param view 回调接口
     * @param holder 回调结果
     */
    public static void deliverRules(RuleDisplayView view, ResultHolder<List<PointsRuleBean>> holder) {
        // Same rule as deliverList: a null view is only logged, and an empty result is shown as an
        // error rather than an empty rule list.
        if (view == null) {
            LogUtil.logError("CallbackUtil", "callbackResult, IRuleView is null.");
            return;
        }
        if (holder == null) {
            view.showError("no matching data is found");
            return;
        }
        List<PointsRuleBean> result = holder.get();
        if (result == null || result.isEmpty()) {
            view.showError("no matching data is found");
        } else {
            view.showRules(result);
        }
    }
}
