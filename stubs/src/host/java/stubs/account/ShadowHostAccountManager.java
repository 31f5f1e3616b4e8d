package stubs.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the watch's sign-in service (the host's account authenticator) under Robolectric.
 * Its token bundle carries, beside the auth token, the account's user data that the sign-in
 * service hands out: userID, siteID and countryCode (set with AccountManager.setUserData).
 */
@Implements(AccountManager.class)
public class ShadowHostAccountManager extends ShadowAccountManager {
    private static final String[] USER_DATA_KEYS = {"userID", "siteID", "countryCode"};

    /**
     * Signs the child in on the watch: the account of type com.huawei.wearable.hwid with its
     * user id and auth token.
     */
    public static void signIn(Context context, String userId, String token) {
        Account account = new Account("child", "com.huawei.wearable.hwid");
        AccountManager accountManager = AccountManager.get(context);
        Shadows.shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, "com.huawei.wearable.hwid", token);
        // Only userID is set, so the token bundle carries no siteID or countryCode unless a test
        // sets them.
        accountManager.setUserData(account, "userID", userId);
    }

    @Override
    @Implementation
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        AccountManagerFuture<Bundle> future = super.getAuthToken(account, authTokenType, options, activity,
                callback, handler);
        return new AccountManagerFuture<Bundle>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return future.cancel(mayInterruptIfRunning);
            }

            @Override
            public boolean isCancelled() {
                return future.isCancelled();
            }

            @Override
            public boolean isDone() {
                return future.isDone();
            }

            @Override
            public Bundle getResult() throws OperationCanceledException, IOException, AuthenticatorException {
                return withUserData(account, future.getResult());
            }

            @Override
            public Bundle getResult(long timeout, TimeUnit unit)
                    throws OperationCanceledException, IOException, AuthenticatorException {
                return withUserData(account, future.getResult(timeout, unit));
            }
        };
    }

    /**
     * Robolectric's ShadowAccountManager leaves the account's user data out of the token bundle.
     * This one adds userID, siteID and countryCode where they are set, and skips a key with no
     * value rather than putting null.
     */
    private Bundle withUserData(Account account, Bundle bundle) {
        for (String key : USER_DATA_KEYS) {
            String value = getUserData(account, key);
            if (value != null) {
                bundle.putString(key, value);
            }
        }
        return bundle;
    }
}
