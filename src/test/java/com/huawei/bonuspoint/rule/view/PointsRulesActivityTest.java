/*
 * Opens PointsRulesActivity under Robolectric and reads the rows that its two RecyclerViews show.
 * It does this once after the app has loaded its rules and once with nothing loaded. With rules
 * loaded, each list is numbered from 1 on its own. With nothing loaded, both lists stay empty and
 * the activity logs reqFailure.
 */
package com.huawei.bonuspoint.rule.view;

import static com.huawei.bonuspoint.AppHarness.context;
import static com.huawei.bonuspoint.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.BonusPointContext;
import app.prefs.PreferenceHelper;

import com.huawei.bonuspoint.AppHarness;
import com.huawei.bonuspoint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The rules screen lists the earning rules and, apart, the spending rule from the rule and task
 * tables.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsRulesActivityTest {
    /**
     * A RecyclerView only binds holders for laid-out positions. So the row is scrolled into view
     * first, and the test waits until its holder exists before reading the TextView.
     */
    private static String row(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        TextView view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
        return view.getText().toString();
    }

    @Test
    public void listsEarningAndSpendingRulesFromTheSavedRules() {
        PreferenceHelper.getInstance().putBoolean("isAllowedAllPermission", true);
        BonusPointContext.getInstance().init(context());
        waitFor(AppHarness::rulesLoaded);
        PointsRulesActivity activity = Robolectric.buildActivity(PointsRulesActivity.class).setup().get();
        // The lists fill after setup returns, so the test waits for 3 earning rules and 1 spending
        // rule before reading any row.
        waitFor(() -> activity.pointsRules.size() == 3 && activity.spendRules.size() == 1);

        RecyclerView earn = activity.pointsRecyclerView;
        assertEquals("1. Reading", row(earn, 0, R.id.text_rules_title));
        assertEquals("Read for 20 minutes a day: 5 points", row(earn, 0, R.id.text_rules_content));
        assertEquals("2. Walking", row(earn, 1, R.id.text_rules_title));
        assertEquals("Walk 3000 steps a day: 5 points", row(earn, 1, R.id.text_rules_content));
        assertEquals("3. Sport PK", row(earn, 2, R.id.text_rules_title));
        // A rule's sub-rules are joined line by line. Every line ends with a newline, the last one
        // too, so this content ends in one.
        assertEquals("Finish one PK a day: 2 points\nTake part in 5 PKs a day: 1-5 points\n",
                row(earn, 2, R.id.text_rules_content));
        assertEquals("1. Watch faces", row(activity.spendRecyclerView, 0, R.id.text_rules_title));
    }

    @Test
    public void emptyTablesShowNothingAndLogTheError() {
        // No permission flag is set and no init is done here, so there are no saved rules. The
        // test waits for the reqFailure entry under the activity's log tag, trailing space
        // included, before checking the lists.
        PointsRulesActivity activity = Robolectric.buildActivity(PointsRulesActivity.class).setup().get();
        waitFor(() -> !ShadowLog.getLogsForTag("BonusPoints-PointsRulesActivity ").stream()
                .filter(log -> "reqFailure".equals(log.msg)).findAny().isEmpty());

        assertTrue(activity.pointsRules.isEmpty());
        assertTrue(activity.spendRules.isEmpty());
    }
}
