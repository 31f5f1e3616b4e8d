/*
 * Looks up the single device account of one fixed account type and reads values from the
 * auth-token bundle the AccountManager returns for it. A lazily created shared instance holds the
 * AccountManager that every lookup uses. Both token readers first resolve the account through
 * getCurrentAccount, then run the blocking AccountManager request inside a task submitted to
 * AsyncExecutor and return what that task's get() yields. Failures are logged and turned into
 * empty results rather than thrown.
 */
package app.account3;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.LogUtil;
import app.util.async.AsyncExecutor;
import app.util.async.ResultCallback;
import app.util.async.TaskContext;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account Helper
 *
 */
public class AccountHelper {
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built instance
     * published by another thread.
     */
    public static volatile AccountHelper sInstance = null;

    public AccountManager accountManager = null;

    public AccountHelper(Context context) {
        accountManager = AccountManager.get(context);
    }

    /**
     * Double-checked locking: only the first call's context is used to build the instance, and
     * later contexts are ignored.
     */
    public static AccountHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AccountHelper.class) {
                if (sInstance == null) {
                    sInstance = new AccountHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns "" when there is no account, when the bundle is null or lacks the key, or when the
     * request fails. It returns null only if the bundle maps the key to null.
     */
    @Nullable
    public String getAuthToken(String key) {
        Account account = getCurrentAccount();
        if (account == null) {
            LogUtil.logError("AccountUtil", "get: not has account");
            return "";
        }
        return AsyncExecutor.getInstance().submit(new ResultCallback<String>() {
            @Override
            @Nullable
            public String call(TaskContext context) {
                try {
                    // AccountManagerFuture.getResult() blocks until the authenticator answers,
                    // which is why it runs inside the submitted task.
                    Bundle authBundle = accountManager.getAuthToken(account, "com.huawei.wearable.hwid", null, null, null, null).getResult();
                    if (authBundle == null || !authBundle.containsKey(key)) {
                        return "";
                    }
                    return authBundle.getString(key);
                } catch (OperationCanceledException e) {
                    LogUtil.logError("AccountUtil", "OperationCanceledException : getAuthToken");
                } catch (IOException e) {
                    LogUtil.logError("AccountUtil", "IOException : getAuthToken");
                } catch (AuthenticatorException e) {
                    LogUtil.logError("AccountUtil", "AuthenticatorException : getAuthToken");
                }
                // Reached only after one of the three caught exceptions has been logged.
                return "";
            }
        }).get();
    }

    /**
     * get Auth tokens
     */
    @Nullable
    public Map<String, String> getAuthTokens(List<String> keys) {
        // Created outside the task so the callback can fill it, and returned as is when the
        // request fails, which yields an empty map.
        final Map<String, String> tokens = new HashMap<>();
        final Account account = getCurrentAccount();
        if (account == null) {
            LogUtil.logError("AccountUtil", "getAll: not has account");
            // An immutable empty map, unlike the mutable HashMap returned on every other path.
            return Collections.emptyMap();
        }
        return AsyncExecutor.getInstance().submit(new ResultCallback<Map<String,String>>() {
            @Override
            public Map<String, String> call(TaskContext context) {
                try {
                    Bundle authBundle = accountManager
                            .getAuthToken(account, "com.huawei.wearable.hwid", null, null, null, null)
                            .getResult();
                    if (authBundle == null) {
                        return tokens;
                    }
                    // Keys absent from the bundle are skipped rather than mapped to null, so for
                    // keys [a, b] and a bundle holding only a, the result has one entry.
                    for (String key : keys) {
                        if (authBundle.containsKey(key)) {
                            tokens.put(key, authBundle.getString(key));
                        }
                    }
                } catch (OperationCanceledException e) {
                    LogUtil.logError("AccountUtil", "OperationCanceledException : getAllAuthToken");
                } catch (IOException e) {
                    LogUtil.logError("AccountUtil", "IOException : getAllAuthToken");
                } catch (AuthenticatorException e) {
                    LogUtil.logError("AccountUtil", "AuthenticatorException : getAllAuthToken");
                }
                return tokens;
            }
        }).get();
    }

    /**
     * Returns null for zero accounts. For one or more it returns the first array element, and more
     * than one only adds a warning, so the choice depends on AccountManager's ordering.
     */
    @Nullable
    public final Account getCurrentAccount() {
        Account[] accounts = accountManager.getAccountsByType("com.huawei.wearable.hwid");
        if (accounts.length <= 0) {
            return null;
        } else if (accounts.length == 1) {
            return accounts[0];
        } else {
            LogUtil.logWarn("AccountUtil", "getCurrentAccount: account is more than one ");
            return accounts[0];
        }
    }

}
