package com.huawei.bonuspoint.system.context;

import android.app.Activity;
import android.content.Context;

import app.account.HwAccountManager;
import app.account3.AccountHelper;
import app.callback.rule.RuleBusinessApi;
import app.callback.task.TaskBusinessApi;
import app.config.NetworkClient;
import app.db.manager.DatabaseManager;
import app.prefs.PreferenceHelper;

import com.huawei.bonuspoint.base.view.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import stubs.keystore.AndroidKeyStoreStub;

/**
 * The host's part of a run under Robolectric, which picks this class in place of
 * BonusPointApplication. Each run starts as a new app process would: the app's singletons that
 * hold a context or account state are cleared, as are activities left by an earlier run in the
 * same JVM, and the device's key store (AndroidKeyStore) is put in place before the app and its
 * content provider start. The app itself runs unchanged.
 */
public class TestBonusPointApplication extends BonusPointApplication {
    @Override
    protected void attachBaseContext(Context base) {
        AndroidKeyStoreStub.install();
        for (Activity activity : BaseActivity.activityStack) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
        BaseActivity.activityStack.clear();
        PreferenceHelper.instance = null;
        AccountHelper.sInstance = null;
        HwAccountManager.instance = null;
        NetworkClient.instance = null;
        DatabaseManager.instance = null;
        TaskBusinessApi.instance = null;
        RuleBusinessApi.instance = null;
        super.attachBaseContext(base);
    }
}
