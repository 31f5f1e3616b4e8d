/*
 * Tests the history screen against PointServer over a ledger the test generates. ledgerRecord
 * builds record i with three records per day, newest first, and expectedRows builds how rows
 * 0..count-1 should read in the same i order. shownRows and footer read the RecyclerView back into
 * that form by scrolling each position into view. Pages hold ten records and the last adapter item
 * is always the footer, so item counts are records plus one. pull drags the swipe-refresh layout:
 * downward at the top reloads, upward at the bottom loads the next page.
 */
package com.huawei.bonuspoint.history.view;

import static com.huawei.bonuspoint.AppHarness.record;
import static com.huawei.bonuspoint.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import app.prefs.PreferenceHelper;

import com.huawei.bonuspoint.AppHarness;
import com.huawei.bonuspoint.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.PointServer;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The history screen: the total, the records page by page with date headers and task names, the
 * pull-up and pull-down, the empty state, and the error footer whose tap retries.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * The four tables are indexed by i % 3, so every day repeats the same three records in the
     * same order; NAMES is what the screen is expected to show for each reason.
     */
    private static final String[] REASONS = {"10001|10003001|001", "10001|10002001|001", "10001|10005001|002"};

    private static final String[] NAMES = {"Steps", "Reading", "Sport PK"};

    private static final String[] POINTS = {"+5", "+3", "-2"};

    /**
     * Hours fall within a day, so records stay newest first across the whole ledger.
     */
    private static final int[] HOURS = {20, 14, 9};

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

    /** Record i of the ledger, newest first: three a day from 10 May 2024 backwards. */
    private static Map<String, Object> ledgerRecord(int i) {
        // Record i lies i / 3 days before record 0, at HOURS[i % 3]; for example i = 4 lies one
        // day earlier at 14:00 with the second reason and +3. The day of the month goes below 1 at
        // i = 30, and LocalDateTime.of then throws.
        long time = LocalDateTime.of(2024, 5, 10 - i / 3, HOURS[i % 3], 0)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return record(time, REASONS[i % 3], POINTS[i % 3]);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object>[] ledger(int count) {
        // Java cannot create a generic array, so a raw Map array is made and the unchecked warning
        // is suppressed.
        Map<String, Object>[] records = new Map[count];
        for (int i = 0; i < count; i++) {
            records[i] = ledgerRecord(i);
        }
        return records;
    }

    /** How the first rows should read: date header (where the day changes), task name, points. */
    private static List<String> expectedRows(int count) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Only the first record of each day carries a header: i = 3 gets the day before i = 0,
            // while i = 4 and i = 5 get none.
            String header = i % 3 == 0 ? String.format("2024-05-%02d ", 10 - i / 3) : "";
            // For example, i = 2 reads "Sport PK -2".
            rows.add(header + NAMES[i % 3] + " " + POINTS[i % 3]);
        }
        return rows;
    }

    private static HistoryActivity open() {
        return Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    /** The row at the position, scrolled into view. */
    private static View row(HistoryActivity activity, int position) {
        activity.recyclerView.scrollToPosition(position);
        // scrollToPosition takes effect only after a layout pass on the looper, so the holder is
        // polled for rather than read at once.
        waitFor(() -> activity.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int viewId) {
        TextView textView = view.findViewById(viewId);
        // A hidden view adds nothing and a shown one adds a trailing space, so joined fields trim
        // to forms such as "Steps +5".
        return textView.getVisibility() == View.VISIBLE ? textView.getText().toString() + " " : "";
    }

    /** What the shown record rows say, in the form of expectedRows. */
    private static List<String> shownRows(HistoryActivity activity) {
        List<String> rows = new ArrayList<>();
        // The final adapter item is the footer, so record rows are positions 0 to itemCount - 2.
        for (int i = 0; i < itemCount(activity) - 1; i++) {
            View row = row(activity, i);
            rows.add((text(row, R.id.history_item_date) + text(row, R.id.history_item_name)
                    + text(row, R.id.history_item_point)).trim());
        }
        return rows;
    }

    private static int itemCount(HistoryActivity activity) {
        return activity.recyclerView.getAdapter().getItemCount();
    }

    /** The footer's shown state, scrolled into view (the list is then at its bottom). */
    private static String footer(HistoryActivity activity) {
        // Scrolling to the footer leaves the list at its bottom, which the following pull-up
        // relies on.
        View footer = row(activity, itemCount(activity) - 1);
        // An empty result means the footer shows none of its three states.
        return (text(footer, R.id.ry_loading) + text(footer, R.id.ry_load_finished)
                + text(footer, R.id.ry_load_error)).trim();
    }

    private static void pull(HistoryActivity activity, int fromY, int toY) {
        AppHarness.swipe(activity.findViewById(R.id.history_swipeRefreshLayout), fromY, toY);
    }

    private static int visibility(HistoryActivity activity, int viewId) {
        return activity.findViewById(viewId).getVisibility();
    }

    @Test
    public void showsPagesNewestFirstAndPullsUpAndDown() throws Exception {
        server = AppHarness.startServer(ledger(14));
        HistoryActivity activity = open();
        TextView total = activity.findViewById(R.id.text_total_points);
        // 11 items are the first page of 10 plus the footer; the total 32 is four full days of +5
        // +3 -2 (24) plus records 12 and 13 (+5 and +3).
        waitFor(() -> itemCount(activity) == 11 && "32".equals(total.getText().toString()));
        assertEquals(expectedRows(10), shownRows(activity));
        assertEquals("", footer(activity));

        // Pulling up at the bottom loads the other four; the server has no more.
        pull(activity, 300, 50);
        // 15 items are all 14 records plus the footer.
        waitFor(() -> itemCount(activity) == 15);
        assertEquals(expectedRows(14), shownRows(activity));
        assertEquals("No more records", footer(activity));

        // Pulling down at the top reloads from the newest record: the first page only.
        row(activity, 0);
        pull(activity, 50, 300);
        waitFor(() -> itemCount(activity) == 11);
        assertEquals(expectedRows(10), shownRows(activity));
        assertEquals(View.VISIBLE, visibility(activity, R.id.text_title));

        // Paging goes on from the reloaded page, without duplicates.
        assertEquals("", footer(activity));
        pull(activity, 300, 50);
        waitFor(() -> itemCount(activity) == 15);
        assertEquals(expectedRows(14), shownRows(activity));
    }

    @Test
    public void pullDownOfflineThenPullUpOnlineKeepsLoadedPages() throws Exception {
        server = AppHarness.startServer(ledger(14));
        HistoryActivity activity = open();
        waitFor(() -> itemCount(activity) == 11);
        ConnectivityManager connectivity =
                (ConnectivityManager) AppHarness.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // With no active network the pull-down fails and shows the error footer, leaving the rows
        // already loaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row(activity, 0);
        pull(activity, 50, 300);
        waitFor(() -> "Loading failed. Tap to retry".equals(footer(activity)));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        pull(activity, 300, 50);
        // Any change in count ends the wait; the full list then proves paging went on from the
        // loaded pages, with no reset and no duplicates.
        waitFor(() -> itemCount(activity) != 11);
        assertEquals(expectedRows(14), shownRows(activity));
    }

    @Test
    public void userWithoutRecordsSeesEmptyState() throws Exception {
        server = AppHarness.startServer();
        HistoryActivity activity = open();
        TextView total = activity.findViewById(R.id.text_total_points);
        waitFor(() -> visibility(activity, R.id.text_no_history) == View.VISIBLE
                && "0".equals(total.getText().toString()));
        assertEquals(View.VISIBLE, visibility(activity, R.id.im_no_history));
    }

    @Test
    public void serverDownShowsErrorFooterWhoseTapRetries() throws Exception {
        // No server is running, so the first load fails and the total shows "--".
        HistoryActivity activity = open();
        waitFor(() -> "Loading failed. Tap to retry".equals(footer(activity)));
        assertEquals("--", ((TextView) activity.findViewById(R.id.text_total_points)).getText().toString());

        server = AppHarness.startServer(ledger(3));
        // After the failed load the footer is the only item, so position 0 is the footer and its
        // error view takes the tap.
        row(activity, 0).findViewById(R.id.ry_load_error).performClick();
        // 4 items are three records plus the footer; three is less than a page, so the footer
        // reads "No more records".
        waitFor(() -> itemCount(activity) == 4);
        assertEquals(expectedRows(3), shownRows(activity));
        assertEquals("No more records", footer(activity));
    }
}
