/*
 * Handles account broadcasts. Every non-null intent first initialises the shared
 * BonusPointContext, then its action decides the rest: a bind-done action stores a "bind_success"
 * flag in preferences and initialises the context again, a wearable login-success action is only
 * logged, and any other action is logged as an error.
 */
package com.huawei.bonuspoint.logic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.context.BonusPointContext;
import app.prefs.PreferenceHelper;
import app.util.LogUtil;

/**
 * HwAccountReceiver
 * 接收绑定完成、登录成功广播
 */
public class HwAccountReceiver extends BroadcastReceiver {
    private static final String TAG = "HwAccountReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logDebug(TAG, "receive HwAccountReceiver Broadcast");

        // A null intent returns before the context is initialised, so nothing at all is set up.
        if (intent == null) {
            LogUtil.logWarn(TAG, "HwAccountReceiver intent is null");
            return;
        }
        BonusPointContext.getInstance().init(context);

        String action = intent.getAction();
        // A null action ends handling here, after the context has already been initialised.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.huawei.intent.action.BIND_DONE":
                LogUtil.logInfo(TAG, "NEW COMMAND! action is: " + "ACTION_BIND_DONE");
                PreferenceHelper.getInstance().putBoolean("bind_success", true);
                BonusPointContext.getInstance().init(context);
                break;
            case "com.huawei.wearable.hwid.LOGIN_SUCCESS":
                LogUtil.logInfo(TAG, "NEW COMMAND! action is: " + "ACTION_WEARABLE_LOGIN_SUCCESS");
                break;
            default:
                LogUtil.logError(TAG, "invalid action");
                break;
        }
    }
}
