/*
 * Tests the home page when consent is already stored. The checks cover the total points, the task
 * cards built from the loaded rules, Done marks for tasks completed today, pull-to-refresh,
 * progress that other apps write through the content provider, and where each tap leads. open
 * starts PointServer over the given records, runs app init, and waits for the rules before
 * building the activity. Each test then waits for the views it checks, because the data arrives
 * from background threads.
 */
package com.huawei.bonuspoint.home.view;

import static com.huawei.bonuspoint.AppHarness.context;
import static com.huawei.bonuspoint.AppHarness.record;
import static com.huawei.bonuspoint.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.context.BonusPointContext;
import app.data.Counter;
import app.prefs.PreferenceHelper;

import com.huawei.bonuspoint.AppHarness;
import com.huawei.bonuspoint.R;
import com.huawei.bonuspoint.history.view.HistoryActivity;
import com.huawei.bonuspoint.rule.view.PointsRulesActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PointServer;

import java.util.Map;

/**
 * The home page on a later launch: points, task cards, the sync of today's completed tasks, the
 * refresh, progress reported by other apps, and the taps that lead on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    /**
     * One day in milliseconds, so records can be placed on earlier days and only the one at now
     * counts as done today.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private PointServer server;

    @Before
    public void setUp() {
        AppHarness.signIn();
        PreferenceHelper.getInstance().putBoolean("isAllowedAllPermission", true);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @SafeVarargs
    private final HomePageActivity open(Map<String, Object>... records) throws Exception {
        server = AppHarness.startServer(records);
        // Init runs and the rules flag is awaited before the activity is built, so the cards are
        // made from the loaded rules.
        BonusPointContext.getInstance().init(context());
        waitFor(AppHarness::rulesLoaded);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Waits until the adapter is set and at least one card is laid out, so card() has
        // something to scroll.
        waitFor(() -> activity.taskCardAdapter != null && activity.recyclerView.getChildCount() > 0);
        return activity;
    }

    /** The card at the position, scrolled into view. */
    private static View card(HomePageActivity activity, int position) {
        activity.recyclerView.scrollToPosition(position);
        waitFor(() -> activity.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String cardText(HomePageActivity activity, int position, int viewId) {
        TextView view = card(activity, position).findViewById(viewId);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_message)).getText().toString();
    }

    @Test
    public void showsPointsCardsAndTodaysCompletedTasksAndReloads() throws Exception {
        long now = System.currentTimeMillis();
        // The total is 5 + 5 + 2 = 12; only the steps record is from today, so only card 1 shows
        // Done, and reading's record from yesterday leaves card 0 at 0/20.
        HomePageActivity activity = open(record(now, "10001|10003001|001", "+5"),
                record(now - DAY, "10001|10002001|001", "+5"), record(now - 2 * DAY, "10001|10005002|001", "+2"));

        waitFor(() -> "12".equals(activity.sumPointsText.getText().toString())
                && "Done".equals(cardText(activity, 1, R.id.task_done)));
        // A nonzero total hides the hint that the zero-points test expects to see.
        assertEquals(View.GONE, activity.showTaskText.getVisibility());
        assertEquals("Reading", cardText(activity, 0, R.id.task_name));
        assertEquals("Goal: 20 min", cardText(activity, 0, R.id.task_goal));
        assertEquals("0/20", cardText(activity, 0, R.id.task_progress));
        assertEquals("", cardText(activity, 0, R.id.task_done));
        assertEquals("Goal: 3000 steps", cardText(activity, 1, R.id.task_goal));
        // A task completed today shows its target over its target.
        assertEquals("3000/3000", cardText(activity, 1, R.id.task_progress));
        assertEquals("+2 points", cardText(activity, 2, R.id.task_points));
        assertEquals("Goal: 1 times", cardText(activity, 2, R.id.task_goal));

        // Pulling down reloads from the server.
        server.stop();
        server = AppHarness.startServer(record(now, "10001|10003001|001", "+5"));
        // Scrolling to the first card puts the list at its top, so the drag refreshes.
        card(activity, 0);
        AppHarness.swipe(activity.refreshLayout, 100, 400);
        waitFor(() -> "5".equals(activity.sumPointsText.getText().toString()));

        // Progress reported by the reading app (in seconds) shows on its card once Counter(1) is posted.
        ContentValues values = new ContentValues();
        values.put("eventId", "10002");
        values.put("eventType", "10002001");
        // Reading progress is sent in seconds: 600 seconds show as 10 of the card's 20 minutes.
        values.put("increment", 600);
        values.put("updateTime", now);
        Uri uri = Uri.parse("content://com.huawei.bonuspoint.provide.PointContentProvider/bonusPoint");
        // The provider reports one row updated.
        assertEquals(1, context().getContentResolver().update(uri, values, null, null));
        // Posting Counter(1) makes the page read the progress again; without it the card keeps
        // 0/20.
        EventBus.getDefault().post(new Counter(1));
        waitFor(() -> "10/20".equals(cardText(activity, 0, R.id.task_progress)));
    }

    @Test
    public void zeroPointsShowsTaskHintAndOfflineShowsToast() throws Exception {
        HomePageActivity activity = open();
        waitFor(() -> activity.showTaskText.getVisibility() == View.VISIBLE);
        // With zero points the total is hidden and the hint is shown instead.
        assertEquals(View.GONE, activity.sumPointsLayout.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHarness.swipe(activity.refreshLayout, 100, 400);
        // The condition is already true, so this makes no turn and only runs the final idle,
        // letting the toast and layout changes posted by the failed refresh take effect.
        waitFor(() -> true);
        assertEquals(context().getString(R.string.home_not_net_info), toastText());
        // The offline refresh shows the total layout again alongside the toast.
        assertEquals(View.VISIBLE, activity.sumPointsLayout.getVisibility());
    }

    @Test
    public void tapsOpenTaskAppsStoreRulesAndHistory() throws Exception {
        // Only these two packages are installed, so the steps card and the gift button can open
        // their apps while the reading app is missing.
        for (String packageName : new String[] {"com.huawei.kidwatch.hwactivityrecord", "com.huawei.wearable.watchface"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(context().getPackageManager()).installPackage(info);
        }
        HomePageActivity activity = open();

        card(activity, 1).performClick();
        assertEquals("com.huawei.kidwatch.hwactivityrecord.main.ActivityMain",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        card(activity, 0).performClick();
        TextView dialogTitle = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title_dialog);
        assertEquals("Reading habits is not installed", dialogTitle.getText().toString());

        // With this global setting at 0, the tap on card 2 shows the not-used toast and starts no
        // activity.
        Settings.Global.putInt(context().getContentResolver(), "com.huawei.kidwatch.hwactivityrecord", 0);
        card(activity, 2).performClick();
        assertEquals(context().getString(R.string.home_app_not_used), toastText());
        // getNextStartedActivity consumes the intent it returns, so null here means that no
        // activity was started after card 1's.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.changeGiftButton.performClick();
        assertEquals("com.huawei.wearable.watchface.presenter.StoreHomeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.ruleLayout.performClick();
        assertEquals(PointsRulesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.kidGroupLayout.performClick();
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
