/*
 * Base for point requests. Its field initializers collect device details from SystemUtil and
 * account details from HwAccountManager when an instance is created, and set fixed defaults for
 * the rest. Subclasses such as QueryHistoryRecordRequest inherit these values and add their own
 * fields, which are initialized only after these.
 */
package app.api.model.point;

import app.account.HwAccountManager;
import app.util.SystemUtil;

public class RequestBean {
    public String deviceType = SystemUtil.getDeviceModel();

    public String sysVersion = SystemUtil.getOsVersion();

    public int iVersion = 1;

    public String appId = "YOUR_APP_ID";

    /**
     * A fixed string, not read from the device's time zone; it stays "+0800" unless setTimeZone is
     * called.
     */
    public String timeZone = "+0800";

    /**
     * Differs from RuleConfigRequest, whose language default is "zh".
     */
    public String language = "zh-CN";

    public int source = 8;

    public String upDeviceType = "9";

    /**
     * HwAccountManager is asked three times during construction; a null account info throws
     * NullPointerException here.
     */
    public String deviceId = HwAccountManager.getInstance().getAccountInfo().getDeviceId();

    /**
     * Kept as an int here, while RuleConfigRequest stores the same device code as a String.
     */
    public int productType = SystemUtil.getDeviceCode();

    /**
     * Set once during construction, so a bean that is built and held before sending carries the
     * older time unless setTs refreshes it.
     */
    public long ts = System.currentTimeMillis();

    public String token = HwAccountManager.getInstance().getAccountInfo().getServiceToken();

    /**
     * Read after deviceId and token, each through its own getInstance().getAccountInfo() call, so
     * each value comes from whatever account info is current at that call.
     */
    public int siteId = HwAccountManager.getInstance().getAccountInfo().getSiteId();

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Spelled getIVersion here but getiVersion in RuleConfigRequest, for the same field.
     */
    public int getIVersion() {
        return iVersion;
    }

    public String getLanguage() {
        return language;
    }

    public int getProductType() {
        return productType;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getSource() {
        return source;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getToken() {
        return token;
    }

    public long getTs() {
        return ts;
    }

    public String getUpDeviceType() {
        return upDeviceType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIVersion(int iVersion) {
        this.iVersion = iVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setUpDeviceType(String upDeviceType) {
        this.upDeviceType = upDeviceType;
    }

    @Override
    public String toString() {
        // Labelled RequestBean. Subclasses such as QueryHistoryRecordRequest override it and
        // repeat these fields, so a change to the field list here also belongs in their toString.
        return "RequestBean{" +
            "deviceType='" + deviceType + '\'' +
            ", sysVersion='" + sysVersion + '\'' +
            ", iVersion=" + iVersion +
            ", appId='" + appId + '\'' +
            ", timeZone='" + timeZone + '\'' +
            ", language='" + language + '\'' +
            ", source=" + source +
            ", upDeviceType='" + upDeviceType + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", productType=" + productType +
            ", ts=" + ts +
            ", token='" + token + '\'' +
            ", siteId=" + siteId +
            '}';
    }
}
