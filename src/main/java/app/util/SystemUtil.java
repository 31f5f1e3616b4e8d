/*
 * Static helpers for device facts, a settings lookup, a package check and centered custom toasts.
 * getDeviceCode and getGlobalInt read the application singleton, so it must exist before they are
 * called. Both toast builders return an unshown Toast, and the caller must call show().
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import common.device.DeviceCodeResolver;

import com.huawei.bonuspoint.R;
import com.huawei.bonuspoint.system.context.BonusPointApplication;

public class SystemUtil {
    /**
     * Falls back from MODEL to PRODUCT to DEVICE, taking the first one that is non-empty. It can
     * still return an empty value if all three are empty.
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = Build.PRODUCT;
            if (TextUtils.isEmpty(model)) {
                model = Build.DEVICE;
            }
        }
        return model;
    }

    public static int getDeviceCode() {
        Context context = BonusPointApplication.getInstance();
        // The code is resolved from the product name, not from the model that getDeviceModel
        // returns.
        return DeviceCodeResolver.resolve(context, Build.PRODUCT);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getGlobalInt(String key) {
        // Returns 1 when the global setting is absent.
        return Settings.Global.getInt(BonusPointApplication.getInstance().getContentResolver(), key, 1);
    }

    /**
     * Returns false for a null context, an empty package name, a null PackageManager or a package
     * the system can't find. Flags of 0 ask only for the basic package info.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        if (context == null) {
            LogUtil.logError("SystemUtil", "context is null");
            return false;
        } else if (TextUtils.isEmpty(packageName)) {
            LogUtil.logError("SystemUtil", "packageName is empty");
            return false;
        } else {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                LogUtil.logError("SystemUtil", "PackageManager is null");
                return false;
            }
            PackageInfo info = null;
            try {
                info = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.logError("SystemUtil", "package can not be found on the system");
            }
            if (info != null) {
                isInstalled = true;
            }
            return isInstalled;
        }
    }

    public static boolean isNikModel() {
        // 检测手机型号是否包含"NIK"
        return Build.MODEL.contains("NIK");
    }

    public static Toast makeCancelToast(Context context, String message) {
        // The layout is inflated with no parent, so its root layout parameters are not applied.
        // The returned toast lasts LENGTH_LONG and is centered.
        View view = LayoutInflater.from(context).inflate(R.layout.cancel_toast_layout, null, false);
        TextView textMessage = view.findViewById(R.id.tx_message);
        textMessage.setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static Toast makeToast(Context context, String text, int duration) {
        // The same steps as makeCancelToast, but with a different layout and view id, and with the
        // duration supplied by the caller.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null, false);
        TextView textMessage = view.findViewById(R.id.text_message);
        textMessage.setText(text);

        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
