/*
 * Keeps the process's Application object in a static field from attachBaseContext on, so code
 * outside components can reach a context. The three getters are interchangeable and return null
 * before attachment.
 */
package com.huawei.bonuspoint.system.context;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. Its one instance is the context that singletons and helpers use;
 * getContext, getAppContext and getInstance all return it. It is set when the base context is
 * attached, since the content provider is created before onCreate and already uses it.
 */
public class BonusPointApplication extends Application {
    /**
     * volatile so that threads other than the one that set it see the value.
     */
    public static volatile BonusPointApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set after the super call, so the base context is attached before anyone can use this
        // instance as a Context.
        instance = this;
    }

    public static BonusPointApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
