package app.account;

/**
 * Token fields copied into AccountInfo by HwAccountManager. userId is a string that must parse as
 * a long to be recorded.
 */
public class TokenInfo {
    public String accessToken;
    public String openId;
    public String userId;
    public String nickName;
    public String sessionId;

    /**
     * Constructor
     *
     * @param accessToken access token
     * @param userId user id
     * @param openId open id
     * @param nickName nickName
     * @param sessionId sessionId
     */
    public TokenInfo(String accessToken, String userId, String openId, String nickName, String sessionId) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.openId = openId;
        this.nickName = nickName;
        this.sessionId = sessionId;
    }

    /**
     * access token
     *
     * @return access token
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * get nick name
     *
     * @return nick name
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * get session id
     *
     * @return session id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * get open id
     *
     * @return open id
     */
    public String getOpenId() {
        return openId;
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
