/*
 * Holds one process-wide AccountInfo and fills it from TokenInfo values. updateTokenInfo delegates
 * to convertTokenInfo. That method creates the AccountInfo on first use, then calls
 * checkUserIdChanged, and copies the token fields only when the user id matches the recorded one
 * or none is recorded yet. Presenters read the result through getInstance().getAccountInfo(),
 * which stays null until the first conversion.
 */
package app.account;

import app.account2.AccountInfo;
import app.prefs.PreferenceHelper;
import app.util.LogUtil;

public class HwAccountManager {
    public AccountInfo accountInfo = null;
    private static final String TAG = "HwAccountManager";
    public volatile static HwAccountManager instance;

    /**
     * singleton
     *
     * @return singleton HwAccountManager
     */
    public static HwAccountManager getInstance() {
        // Double-checked locking: the volatile field lets this unsynchronized check skip the lock
        // once the instance exists. The second check inside the lock stops two racing threads from
        // each creating one.
        if (instance == null) {
            synchronized (HwAccountManager.class) {
                if (instance == null) {
                    instance = new HwAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * get account info
     *
     * @return account info
     */
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Returns true when the given id differs from the recorded one, and it needs accountInfo to be
     * non-null. An unparsable id leaves userID at 0 and is not saved to preferences; for example,
     * "abc" against a recorded 42 compares 0 with 42 and returns true.
     */
    public final boolean checkUserIdChanged(String userId) {
        long userID = 0L;
        try {
            userID = Long.parseLong(userId);
            PreferenceHelper.getInstance().putLong("userID", userID);
        } catch (NumberFormatException e) {
            LogUtil.logError(TAG, "getAccountInfoFromHwId : UserId is not validate.");
        }
        boolean isValidUserId = true;
        // no user id recorded yet
        if (accountInfo.getUserId() == 0L) {
            // Adopting the first id seen means this branch always returns false.
            accountInfo.setUserId(userID);
        } else if (userID != accountInfo.getUserId()) {
            LogUtil.logWarn(TAG, "UserId which get from HwAccount is different from current userId!");
            isValidUserId = false;
        }
        return !isValidUserId;
    }

    public void updateTokenInfo(TokenInfo tokenInfo) {
        convertTokenInfo(tokenInfo);
    }

    public final void convertTokenInfo(TokenInfo tokenInfo) {
        LogUtil.logInfo(TAG, "tokenInfo2AccountInfo");
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        // check user id
        if (checkUserIdChanged(tokenInfo.getUserId())) {
            // When the user differs, the stored account fields stay untouched.
            return;
        }

        // set account manager attribute
        accountInfo.setAccount(tokenInfo.getAuthAccount(), tokenInfo.getServiceToken(),
                tokenInfo.getDeviceId(), tokenInfo.getDeviceType(), 1);
        accountInfo.setCountryIsoCode("");
        LogUtil.logInfo(TAG, "tokenInfo2AccountInfo over");
    }
}
