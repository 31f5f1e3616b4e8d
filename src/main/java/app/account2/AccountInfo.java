/*
 * Holds one account's sign-in and device details as public mutable fields that are filled in
 * steps. setAccount sets the five credential and device fields together. userId, countryIsoCode
 * and isThirdAccount are set separately, so a reader may see a partly filled object.
 */
package app.account2;

/**
 * 账号和设备信息
 *
 */
public class AccountInfo {
    public String authAccount = null;

    public String serviceToken = null;

    public String deviceId = null;

    public String deviceType;

    /**
     * Stays 0 until setAccount or a direct write gives it a value.
     */
    public int siteId = 0;

    public long userId = 0;

    /**
     * No setter exists, so callers write this public field directly; it defaults to false.
     */
    public boolean isThirdAccount;

    public String countryIsoCode;

    /**
     * Overwrites all five fields on every call, null values included, and leaves userId,
     * countryIsoCode and isThirdAccount as they were.
     */
    public void setAccount(String authAccount, String serviceToken, String deviceId, String deviceType, int siteId) {
        this.authAccount = authAccount;
        this.serviceToken = serviceToken;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.siteId = siteId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public int getSiteId() {
        return siteId;
    }

    public long getUserId() {
        return userId;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    @Override
    public String toString() {
        return "AccountInfo{" + "mServiceToken='" + serviceToken + '\'' + ", mSiteId=" + siteId + ", userId=" + userId
                + ", mAuthAccount='" + authAccount + '\'' + ", mDeviceId='" + deviceId + '\'' + ", mDeviceType='"
                + deviceType + '\'' + ", countryIsoCode='" + countryIsoCode + '\'' + ", isThirdAccount="
                + isThirdAccount + '}';
    }
}
