/*
 * Reads a device identifier by loading a vendor build class by name and calling its static getUDID
 * method through reflection, returning "" when the class, the method or a String result is
 * unavailable.
 */
package app.account3;

import app.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceUdid {
    public static String getUdid() {
        try {
            Class buildClass = Class.forName("com.huawei.android.os.BuildEx");
            Method getUniqueIdMethod = buildClass.getDeclaredMethod("getUDID");
            // The receiver is ignored for a static method, so passing the Class object works as
            // well as null would.
            Object udIdObj = getUniqueIdMethod.invoke(buildClass);
            if (udIdObj instanceof String) {
                return (String) udIdObj;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil.logError("Udid", "getUdid occurs exception");
        }
        // Also reached after a caught exception, so that path logs two errors.
        LogUtil.logError("Udid", "udid is null");
        return "";
    }
}
