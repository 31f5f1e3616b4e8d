/*
 * Keeps the point-rule data in the database in step with a bundled rule file and a downloaded one.
 * parseRuleFile(true) stores the bundled asset just once, recorded by the ruleLocalFlag
 * preference. parseRuleFile(false) reads rule.json from the files directory and stores it only
 * when its version differs from ruleOldVersion. updateRuleInfo posts refreshRuleConfig five
 * seconds later. That call asks the config service for pointRules, downloads the file named by the
 * first returned value into rule.json and parses it. A missing account, a non-zero result code, an
 * empty config, a request error or a download error each fall back to the local parse.
 */
package app.rule.manager;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import app.account.HwAccountManager;
import app.api.model.RuleConfigRequest;
import app.api.model.RuleConfigResponse;
import app.bonus.entity.BonusPointRuleEntity;
import app.callback.rule.RuleBusinessApi;
import app.callback.rule.RuleCallback;
import app.child.ChildService;
import app.data.Counter;
import app.file.FileUtils;
import app.prefs.PreferenceHelper;
import app.util.LogUtil;

import com.huawei.bonuspoint.system.context.BonusPointApplication;
import com.huawei.bonuspoint.utils.GsonUtil;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RuleManager {
    private static final String LOG_TAG = "RuleManager";
    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built manager.
     */
    public static volatile RuleManager instance = null;

    public static RuleManager getInstance() {
        if (instance == null) {
            synchronized (RuleManager.class) {
                if (instance == null) {
                    instance = new RuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one. refreshRuleConfig then runs on that same thread after 5000 ms.
     */
    public void updateRuleInfo() {
        if (!PreferenceHelper.getInstance().getBoolean("isAllowedAllPermission", false)) {
            LogUtil.logWarn(LOG_TAG, "updateRuleInfo(). IS_ALLOWED_ALL_PERMISSION is false");
        } else {
            new Handler().postDelayed(createRefreshTask(), 5000L);
        }
    }

    public static Runnable createRefreshTask() {
        return () -> refreshRuleConfig();
    }

    public static String getOldVersion() {
        return PreferenceHelper.getInstance().getString("ruleOldVersion", "");
    }

    public static boolean isLocalRuleLoaded() {
        return PreferenceHelper.getInstance().getBoolean("ruleLocalFlag", false);
    }

    /**
     * Both branches end in the same path: parse the JSON, then save the entity asynchronously. The
     * preference that blocks a repeat save is written only in the success callback, so a failed
     * save is tried again on the next call.
     */
    public static void parseRuleFile(final boolean isLocal) {
        LogUtil.logInfo(LOG_TAG, "parseRuleFile. local = " + isLocal);
        String contentString;
        if (isLocal) {
            if (isLocalRuleLoaded()) {
                LogUtil.logWarn(LOG_TAG, "local rule already load! return");
                return;
            }
            contentString = FileUtils.readAssetText("rule_local.json");
        } else {
            Context context = BonusPointApplication.getInstance();
            // Must match the path downloadRules writes to, or the downloaded file is never read.
            String path = context.getFilesDir().toString() + "/rule.json";
            contentString = FileUtils.readFileText(path, context);
        }
        // An empty read stops here, leaving the database and both preferences untouched.
        if (contentString.isEmpty()) {
            LogUtil.logWarn(LOG_TAG, "parseRuleFile fail!");
            return;
        }
        final BonusPointRuleEntity entity = GsonUtil.fromJson(contentString, BonusPointRuleEntity.class);
        LogUtil.logInfo(LOG_TAG, "entity = ", entity);
        if (entity == null) {
            LogUtil.logWarn(LOG_TAG, "entity is null, return");
            return;
        } else if (isLocal || !entity.getVersion().equals(getOldVersion())) {
            RuleBusinessApi.getInstance().insertRuleDataAsync(entity, new RuleCallback() {
                @Override
                public void onError(String failMessage) {
                    LogUtil.logWarn(RuleManager.LOG_TAG, "Save rule data to the database. failed! failMessage:", failMessage);
                }

                @Override
                public void onSuccess() {
                    // Remote saves record the version and local saves set the flag, which keeps
                    // the two de-duplication checks apart.
                    if (!isLocal) {
                        PreferenceHelper.getInstance().putString("ruleOldVersion", entity.getVersion());
                    } else {
                        PreferenceHelper.getInstance().putBoolean("ruleLocalFlag", true);
                    }
                    LogUtil.logDebug(RuleManager.LOG_TAG, "Save rule data to the database. success! isLocal = ", isLocal);
                    // Subscribers learn through EventBus after each successful save, whether local
                    // or remote.
                    EventBus.getDefault().post(new Counter(1));
                }
            });
        } else {
            LogUtil.logWarn(LOG_TAG, "same version, no need to update the database. return");
        }
    }

    public static void refreshRuleConfig() {
        // With no account info no request is sent, and the bundled rules are used instead.
        if (HwAccountManager.getInstance().getAccountInfo() == null) {
            LogUtil.logError(LOG_TAG, "accountInfo is null");
            parseRuleFile(true);
            return;
        }
        RuleConfigRequest request = new RuleConfigRequest();
        List<String> list = new ArrayList<>();
        list.add("pointRules");
        request.setAttributes(list);
        LogUtil.logInfo(LOG_TAG, "refreshRuleConfig. request = " + request.toString());
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the fallback parse and onRefreshSuccess start there.
        ChildService.getPointApi().getDefaultConfigDetails(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<RuleConfigResponse>() {
            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.logInfo(RuleManager.LOG_TAG, "refreshRuleConfig. error = ", e);
                RuleManager.parseRuleFile(true);
            }

            @Override
            public void onSuccess(@NonNull RuleConfigResponse response) {
                LogUtil.logInfo(RuleManager.LOG_TAG, "refreshRuleConfig. onSuccess! response = ", response);
                // Only result code 0 counts as success; any other code falls back to the local
                // file.
                if (response.getResultCode() == 0) {
                    RuleManager.onRefreshSuccess(response);
                    return;
                }
                LogUtil.logInfo(RuleManager.LOG_TAG, "refreshRuleConfig. errorCode = ", response.getResultCode());
                RuleManager.parseRuleFile(true);
            }

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }
        });
    }

    public static void onRefreshSuccess(RuleConfigResponse response) {
        processConfigResponse(response);
    }

    /**
     * 有下发的配置时下载规则文件，否则解析本地规则
     */
    public static void processConfigResponse(RuleConfigResponse response) {
        List<RuleConfigResponse.DefaultConfigDetail> defaultConfigDetails = response.getDefaultConfigDetails();
        if (defaultConfigDetails == null || defaultConfigDetails.isEmpty()) {
            parseRuleFile(true);
            LogUtil.logWarn(LOG_TAG, "processConfigResponse. DefaultConfigDetailsEntity is null! parseRuleFile local");
            return;
        }
        // Only the first config detail is used, and its value is taken as the URL to download.
        downloadRules(defaultConfigDetails.get(0).getValue());
    }

    public static void downloadRules(String url) {
        // Both subscribe and observe use the io scheduler, so the file copy and the remote parse
        // that follows stay off the main thread.
        ChildService.getPointApi().fetchUrl(url).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                LogUtil.logInfo(RuleManager.LOG_TAG, "download...");
                String ruleFilePath = BonusPointApplication.getInstance().getFilesDir().toString() + "/rule.json";
                File ruleFile = new File(ruleFilePath);
                // The whole body is written over rule.json. When the copy reports failure nothing
                // is parsed and the database keeps its current rules, since no local fallback runs
                // on this path.
                boolean isSuccess = FileUtils.copyStreamToFile(responseBody.byteStream(), ruleFile, responseBody.contentLength());
                LogUtil.logInfo(RuleManager.LOG_TAG, "download isSuccess = ", isSuccess);
                if (isSuccess) {
                    RuleManager.parseRuleFile(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logInfo(RuleManager.LOG_TAG, "download. throwable = ", e);
                RuleManager.parseRuleFile(true);
            }

            @Override
            public void onComplete() {
                LogUtil.logInfo(RuleManager.LOG_TAG, "download. complete!");
            }
        });
    }
}
