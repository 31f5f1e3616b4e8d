/*
 * Sets up the signed-in account's token and the point rules at startup. init does nothing if the
 * context is null. Otherwise it checks the stored all-permission flag and, only when that flag is
 * set, queues initAsync on the async executor. initAsync reads the user id and passes it to
 * loadAccountInfo, which builds a TokenInfo and hands it to the account manager singleton.
 * Whatever the flag, init then runs the local rule parse and asks RuleManager to schedule a remote
 * refresh. The two callback factories wrap the same initialisation so the executor can run it.
 */
package app.context;

import android.content.Context;
import android.text.TextUtils;

import app.account.HwAccountManager;
import app.account.TokenInfo;
import app.config.TestMode;
import app.prefs.PreferenceHelper;
import app.rule.manager.RuleManager;
import app.account2.AccountInfo;
import app.util.LogUtil;
import app.util.SystemUtil;
import app.account3.AccountHelper;
import app.account3.DeviceUdid;
import app.util.async.AsyncExecutor;
import app.util.async.ResultCallback;
import app.util.async.TaskContext;

import com.huawei.bonuspoint.system.context.BonusPointApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BonusPointContext {
    private static final String LOG_TAG = "BonusPointContext";
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built instance.
     */
    public static volatile BonusPointContext instance = null;

    public static BonusPointContext getInstance() {
        LogUtil.logInfo(LOG_TAG, "getInstance()");
        if (instance == null) {
            synchronized (BonusPointContext.class) {
                if (instance == null) {
                    instance = new BonusPointContext();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the instance, so an init task and an account callback that run together load
     * tokens one after the other. TestMode is refreshed before anything else because the release
     * flag it reports is logged just below.
     */
    public final synchronized void initAsync(Context context) {
        TestMode.refreshInTest();

        LogUtil.logInfo(LOG_TAG, "asyncInit isRelease = ", TestMode.isRelease());
        // An empty or missing user id means no account is signed in, so token loading is skipped
        // and the account manager is left unchanged.
        String userId = AccountHelper.getInstance(context).getAuthToken("userID");
        if (!TextUtils.isEmpty(userId)) {
            loadAccountInfo(context, userId);
        } else {
            LogUtil.logWarn(LOG_TAG, "userId is null!");
        }
    }

    /**
     * 加載用戶token信息
     */
    public final void loadAccountInfo(Context context, String userId) {
        List<String> list = new ArrayList<>();
        list.add("authtoken");
        list.add("accountType");
        list.add("authAccount");
        list.add("siteID");
        // Four keys are asked for in one call, but only authtoken and authAccount are read from
        // the returned map.
        Map<String, String> map = AccountHelper.getInstance(context).getAuthTokens(list);
        if (map == null) {
            LogUtil.logWarn(LOG_TAG, "AccountUtil get allKey is null");
        } else {
            String authToken = map.get("authtoken");
            String authAccount = map.get("authAccount");
            // Without a token no TokenInfo is built, so any earlier token held by the account
            // manager stays as it was.
            if (TextUtils.isEmpty(authToken)) {
                LogUtil.logWarn(LOG_TAG, "serviceToken is null");
            } else {
                // The device udid and the model from SystemUtil.getDeviceModel are added here,
                // beside the account name, user id and token.
                TokenInfo tokenInfo = new TokenInfo(authAccount, userId, authToken, DeviceUdid.getUdid(), SystemUtil.getDeviceModel());
                HwAccountManager.getInstance().updateTokenInfo(tokenInfo);
            }
        }
    }

    public ResultCallback<AccountInfo> createAccountCallback() {
        return new ResultCallback<AccountInfo>() {
            @Override
            public AccountInfo call(TaskContext context) {
                // This runs initAsync with the application instance, not a caller's context,
                // before the account info is read. The returned info therefore reflects a freshly
                // loaded token when one exists.
                initAsync(BonusPointApplication.getInstance());
                return HwAccountManager.getInstance().getAccountInfo();
            }
        };
    }

    public final ResultCallback<Void> createInitTask(final Context context) {
        return new ResultCallback<Void>() {
            @Override
            public Void call(TaskContext data) {
                initAsync(context);
                return null;
            }
        };
    }

    public void init(Context context) {
        LogUtil.logInfo(LOG_TAG, "init()");
        if (context == null) {
            LogUtil.logError(LOG_TAG, "init(). context is null. return");
            return;
        }
        // The flag defaults to false when it was never stored, so account loading is skipped until
        // it is saved as true.
        if (!PreferenceHelper.getInstance().getBoolean("isAllowedAllPermission", false)) {
            LogUtil.logWarn(LOG_TAG, "init(). IS_ALLOWED_ALL_PERMISSION is false");
        } else {
            AsyncExecutor.getInstance().execute(createInitTask(context));
        }
        // getInstance creates the singleton before the static parse runs. parseRuleFile(true)
        // returns early once the local rules are stored. updateRuleInfo checks the permission flag
        // again before it schedules the delayed refresh.
        RuleManager.getInstance();
        RuleManager.parseRuleFile(true);
        RuleManager.getInstance().updateRuleInfo();
    }
}
