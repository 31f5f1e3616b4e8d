/*
 * Request body for fetching rule configuration, with device and account fields filled at
 * construction plus a list of attribute keys to ask for. It does not extend RequestBean and
 * differs from it: language defaults to "zh" rather than "zh-CN", productType is a String, and
 * there is no sysVersion, timeZone, upDeviceType or siteId. It adds nationalCode and attributes.
 */
package app.api.model;

import app.account.HwAccountManager;
import app.util.SystemUtil;
import java.util.List;

public class RuleConfigRequest {
  public String deviceType = SystemUtil.getDeviceModel();
  public int iVersion = 1;
  public String appId = "YOUR_APP_ID";
  public String language = "zh";
  public int source = 8;
  /**
   * Field initializers run in declaration order on every construction, so HwAccountManager is
   * asked twice here. If getAccountInfo() returns null, the object cannot be built and a
   * NullPointerException reaches the caller.
   */
  public String deviceId = HwAccountManager.getInstance().getAccountInfo().getDeviceId();
  /**
   * Captured once at construction; an instance built early and sent later keeps the earlier time
   * unless setTs is called.
   */
  public long ts = System.currentTimeMillis();
  public String token = HwAccountManager.getInstance().getAccountInfo().getServiceToken();
  /**
   * Converted with String.valueOf, so a device code of 5 becomes "5".
   */
  public String productType = String.valueOf(SystemUtil.getDeviceCode());
  public String nationalCode = "CN";
  /**
   * Null until setAttributes is called; toString then prints attributes=null.
   */
  public List<String> attributes;

  public String getAppId() {
    return appId;
  }

  public List<String> getAttributes() {
    return attributes;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public String getLanguage() {
    return language;
  }

  public String getNationalCode() {
    return nationalCode;
  }

  public String getProductType() {
    return productType;
  }

  public int getSource() {
    return source;
  }

  public String getToken() {
    return token;
  }

  public long getTs() {
    return ts;
  }

  public int getiVersion() {
    return iVersion;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setAttributes(List<String> attributes) {
    this.attributes = attributes;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public void setNationalCode(String nationalCode) {
    this.nationalCode = nationalCode;
  }

  public void setProductType(String productType) {
    this.productType = productType;
  }

  public void setSource(int source) {
    this.source = source;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setTs(long ts) {
    this.ts = ts;
  }

  public void setiVersion(int iVersion) {
    this.iVersion = iVersion;
  }

  @Override
  public String toString() {
    return "RuleConfigRequest{" +
        "deviceType='" + deviceType + '\'' +
        ", iVersion=" + iVersion +
        ", appId='" + appId + '\'' +
        ", language='" + language + '\'' +
        ", source=" + source +
        ", deviceId='" + deviceId + '\'' +
        ", ts=" + ts +
        ", token='" + token + '\'' +
        ", productType='" + productType + '\'' +
        ", nationalCode='" + nationalCode + '\'' +
        ", attributes=" + attributes +
        '}';
  }
}
