/*
 * Tests the consent screen, what pressing OK sets in motion, and the later start-up paths. Cancel
 * must leave the consent flag unset. OK must start home, load the account and the bundled rules,
 * then replace them once with the server's newer rule file. A failing server must fall back to the
 * bundled rules, and a BIND_DONE broadcast must load the account. CounterProbe is registered on
 * the default EventBus in setUp and unregistered in tearDown. Tests count the Counter events it
 * gathers to tell each reload of the rule tables apart.
 */
package com.huawei.bonuspoint.base.view;

import static com.huawei.bonuspoint.AppHarness.context;
import static com.huawei.bonuspoint.AppHarness.rulesLoaded;
import static com.huawei.bonuspoint.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.account.HwAccountManager;
import app.account.TokenInfo;
import app.callback.rule.RuleBusinessApi;
import app.callback.task.TaskBusinessApi;
import app.data.Counter;
import app.prefs.PreferenceHelper;
import app.rule.manager.RuleManager;

import com.huawei.bonuspoint.AppHarness;
import com.huawei.bonuspoint.R;
import com.huawei.bonuspoint.home.view.HomePageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PointServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Consent screen, app init with the rules load and refresh, and the account broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final CounterProbe probe = new CounterProbe();
    private PointServer server;

    /** Records the Counter events the app posts. */
    public static class CounterProbe {
        public final List<Integer> values = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onCounter(Counter counter) {
            values.add(counter.getValue());
        }
    }

    @Before
    public void setUp() {
        // Registered before signing in, so no Counter posted during start-up is missed.
        EventBus.getDefault().register(probe);
        AppHarness.signIn();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(probe);
        if (server != null) {
            server.stop();
        }
    }

    private static int stepsTarget() {
        // Reads the target of event type 10003001 from the task table; the bundled rules give 3000
        // and the server's rule file gives 4000, which tells the tests which rule set is loaded.
        return TaskBusinessApi.getInstance().getTaskTableHelper().findProgressByEventType("10003001").getTarget();
    }

    @Test
    public void cancelShowsExitToastAndCloses() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Cancel must show the exit toast and finish, without storing consent.
        activity.cancelButton.performClick();

        // The toast has a custom view, so its text is read from tx_message rather than from the
        // toast itself.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tx_message);
        assertEquals(activity.getString(R.string.permission_exit_message), message.getText().toString());
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceHelper.getInstance().getBoolean("isAllowedAllPermission", false));
    }

    @Test
    public void okSetsTheAppUpOpensHomeAndRefreshesRulesFromServer() throws Exception {
        // Started before the activity, so the account and rule requests made after OK reach it.
        server = AppHarness.startServer();
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.okButton.performClick();

        assertTrue(PreferenceHelper.getInstance().getBoolean("isAllowedAllPermission", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // All three must hold: account loaded, rule flag set, and the first Counter event posted
        // after the tables were filled.
        waitFor(() -> HwAccountManager.getInstance().getAccountInfo() != null && rulesLoaded()
                && probe.values.contains(1));
        assertEquals(AppHarness.TOKEN, HwAccountManager.getInstance().getAccountInfo().getServiceToken());
        // The bundled rules give 5 rules, 6 task event types and a steps target of 3000.
        assertEquals(5, RuleBusinessApi.getInstance().getRuleTableHelper().loadAll().size());
        assertEquals(6, TaskBusinessApi.getInstance().getTaskTableHelper().findAllEvents().size());
        assertEquals(3000, stepsTarget());

        // 5 s later the server's rule file, of a new version, replaces the bundled rules once.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // The stored version changes to the server's, and the second Counter event shows the
        // tables were refilled, now with a steps target of 4000.
        waitFor(() -> "1.1".equals(PreferenceHelper.getInstance().getString("ruleOldVersion", "")));
        waitFor(() -> probe.values.size() == 2);
        assertEquals(4000, stepsTarget());
        // A later refresh finds the same version and keeps the tables.
        RuleManager.refreshRuleConfig();
        // Only this log line shows that the check ran; the Counter count staying at 2 shows that
        // nothing was reloaded.
        waitFor(() -> ShadowLog.getLogsForTag("BonusPoints-RuleManager").stream()
                .anyMatch(log -> log.msg.startsWith("same version")));
        assertEquals(2, probe.values.size());
    }

    @Test
    public void refreshFallsBackToBundledRulesWhenServerFails() {
        // Consent and token are set directly and no server is started, so the refresh request
        // fails.
        PreferenceHelper.getInstance().putBoolean("isAllowedAllPermission", true);
        HwAccountManager.getInstance().updateTokenInfo(
                new TokenInfo("child", AppHarness.USER_ID, AppHarness.TOKEN, "", ""));
        RuleManager.refreshRuleConfig();
        waitFor(() -> rulesLoaded() && probe.values.contains(1));
        // No server version was stored, and the steps target of 3000 shows the bundled rules were
        // loaded instead.
        assertEquals("", PreferenceHelper.getInstance().getString("ruleOldVersion", ""));
        assertEquals(3000, stepsTarget());
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        PreferenceHelper.getInstance().putBoolean("isAllowedAllPermission", true);
        // With consent already stored, setup alone finishes the screen and starts home, with no
        // button pressed.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindDoneBroadcastSetsFlagAndLoadsAccount() {
        PreferenceHelper.getInstance().putBoolean("isAllowedAllPermission", true);
        // No activity is started here; the broadcast alone must set bind_success and load the
        // account.
        context().sendBroadcast(new Intent("com.huawei.intent.action.BIND_DONE"));

        waitFor(() -> HwAccountManager.getInstance().getAccountInfo() != null);
        assertTrue(PreferenceHelper.getInstance().getBoolean("bind_success", false));
        assertEquals(AppHarness.TOKEN, HwAccountManager.getInstance().getAccountInfo().getServiceToken());
    }
}
