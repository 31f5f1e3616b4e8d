/*
 * Gives one shared handle on the app-private preferences file, created the first time it is asked
 * for. Reads return the supplied default when a key is absent. Each put opens a fresh editor and
 * commits one key synchronously, so the caller blocks until the write is done and learns whether
 * it succeeded.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.bonuspoint.system.context.BonusPointApplication;

/**
 * Singleton over the "user" SharedPreferences file, opened in private mode.
 */
public final class PreferenceHelper {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed helper.
     */
    public static volatile PreferenceHelper instance = null;
    public SharedPreferences prefs = null;

    /**
     * The application singleton must already exist, because the preferences file is opened through
     * its context.
     */
    public PreferenceHelper() {
        Context context = BonusPointApplication.getInstance();
        this.prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return this.prefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    /**
     * commit rather than apply, so the boolean returned is the real result of the write.
     */
    public boolean putBoolean(String key, boolean value) {
        return this.prefs.edit().putBoolean(key, value).commit();
    }

    public boolean putLong(String key, long value) {
        return this.prefs.edit().putLong(key, value).commit();
    }

    public boolean putString(String key, String value) {
        return this.prefs.edit().putString(key, value).commit();
    }
}
