/*
 * Lazily created singleton that resolves server URLs through GRS when an app resource flag enables
 * it. getServerUrl builds GRS base info whose country comes from getCountryCode. That method
 * checks, in turn, the cached field, stored preferences, a secure system setting and the account's
 * auth token, and writes values found in the last two back to preferences. If GRS is off, the
 * service name is empty or GRS returns nothing, the given default URL is returned.
 */
package app.config;

import android.provider.Settings;
import android.text.TextUtils;

import app.prefs.PreferenceHelper;
import app.util.LogUtil;
import app.util.SystemUtil;
import app.account3.AccountHelper;

import com.huawei.bonuspoint.R;
import com.huawei.bonuspoint.system.context.BonusPointApplication;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;

/**
 * Network Client
 *
 */
public class NetworkClient {
    private static final String TAG = "NetworkClient";
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    public static volatile NetworkClient instance;
    public String countryCode;
    public boolean grsEnabled = false;

    {
        // This is read once per instance, and without an application context at creation time GRS
        // stays disabled for the whole life of the singleton.
        if (BonusPointApplication.getContext() != null) {
            grsEnabled = BonusPointApplication.getContext().getResources().getBoolean(R.bool.bonus_point_config_support_grs);
        }
    }

    public NetworkClient() {
    }

    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    public final String getCountryCode() {
        final String countryCodeKey = "countryCode";
        if (!TextUtils.isEmpty(countryCode)) {
            LogUtil.logDebug(TAG, "mCountryCode0 countryCode = ", countryCode);
            return countryCode;
        } else {
            countryCode = PreferenceHelper.getInstance().getString(countryCodeKey, "");
        }
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }

        // Only values found in the system setting or the account are saved to preferences, so
        // later calls stop at the preference step.
        countryCode = Settings.Secure.getString(BonusPointApplication.getContext().getContentResolver(), countryCodeKey);
        if (!TextUtils.isEmpty(countryCode)) {
            PreferenceHelper.getInstance().putString(countryCodeKey, countryCode);
            return countryCode;
        }

        countryCode = AccountHelper.getInstance(BonusPointApplication.getContext()).getAuthToken(countryCodeKey);
        if (!TextUtils.isEmpty(countryCode)) {
            PreferenceHelper.getInstance().putString(countryCodeKey, countryCode);
            return countryCode;
        }
        // When every source is empty, the field keeps the account result and the whole chain runs
        // again on the next call.
        LogUtil.logDebug(TAG, "countryCode end = ", countryCode);
        return countryCode;
    }

    /**
     * <p>Get server url.</p>
     *
     * @param config default url
     * @param serviceName GRS service name
     * @return the GRS url if one is found, else the default url
     */
    public String getServerUrl(String config, String serviceName) {
        if (grsEnabled && !TextUtils.isEmpty(serviceName)) {
            String grsUrl = null;
            GrsBaseInfo grsBaseInfo = buildGrsBaseInfo();
            // A new GRS client is built on every call, and the country lookup runs again unless a
            // non-empty code is already cached.
            GrsClient grsClient = new GrsClient(BonusPointApplication.getContext(), grsBaseInfo);
            grsUrl = grsClient.synGetGrsUrl("com.huawei.bonuspoint", serviceName);
            LogUtil.logDebug(TAG, "getServerUrl key:", serviceName, ", grsUrl:", grsUrl);
            if (!TextUtils.isEmpty(grsUrl)) {
                config = grsUrl;
            }
            LogUtil.logDebug(TAG, "getServerUrl end url:", config);
        }
        return config;
    }

    public final GrsBaseInfo buildGrsBaseInfo() {
        LogUtil.logInfo(TAG, "initGrsBaseInfo");
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName("kidBonusPoints");
        String country = getCountryCode();
        LogUtil.logDebug(TAG, "AccountUtil countryCode = ", country);
        // An empty country becomes CN only when SystemUtil.isNikModel() holds; otherwise the empty
        // value is passed to GRS.
        if (TextUtils.isEmpty(country) && SystemUtil.isNikModel()) {
            country = "CN";
        }
        LogUtil.logDebug(TAG, "countryCode end = ", country);
        grsBaseInfo.setSerCountry(country);
        return grsBaseInfo;
    }
}
