/*
 * Holds a process-wide test flag that refreshInTest sets from the wearInTest system setting and
 * getInTest reads, while isRelease checks Build.TYPE separately.
 */
package app.config;

import android.os.Build;
import android.provider.Settings;

import app.util.LogUtil;

import com.huawei.bonuspoint.system.context.BonusPointApplication;

public final class TestMode {
    public static boolean inTest;

    static {
        // stays true until refreshInTest() reads the wearInTest setting
        inTest = true;
    }

    public static boolean isRelease() {
        return "user".equals(Build.TYPE);
    }

    public static boolean getInTest() {
        return inTest;
    }

    public static boolean refreshInTest() {
        int testMode;
        if (BonusPointApplication.getContext() == null) {
            LogUtil.logError("BuildConfigs", "context is null, default is not in Test");
            return true;
        }
        testMode = Settings.System.getInt(BonusPointApplication.getContext().getContentResolver(), "wearInTest", 0);
        // A setting of 0, or no setting at all, makes inTest true, and any other value makes it
        // false.
        inTest = (testMode == 0);
        return inTest;
    }
}
