package app.account;

/**
 * Token fields copied into AccountInfo by HwAccountManager. userId is a string that must parse as
 * a long to be recorded.
 */
public class TokenInfo {
    public String authAccount;
    public String serviceToken;
    public String userId;
    public String deviceId;
    public String deviceType;

    /**
     * Constructor
     *
     * @param authAccount account name
     * @param userId user id
     * @param serviceToken auth token
     * @param deviceId device id
     * @param deviceType device model
     */
    public TokenInfo(String authAccount, String userId, String serviceToken, String deviceId, String deviceType) {
        this.authAccount = authAccount;
        this.userId = userId;
        this.serviceToken = serviceToken;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    /**
     * account name
     *
     * @return account name
     */
    public String getAuthAccount() {
        return authAccount;
    }

    /**
     * get device id
     *
     * @return device id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * get device model
     *
     * @return device model
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * get auth token
     *
     * @return auth token
     */
    public String getServiceToken() {
        return serviceToken;
    }

    /**
     * get user id
     *
     * @return user id
     */
    public String getUserId() {
        return userId;
    }
}
