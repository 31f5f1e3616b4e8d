package com.huawei.bonuspoint.home.view.swipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.bonuspoint.R;
import com.huawei.bonuspoint.adapter.HistoryRecordAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger gestures dispatched to the layout around a short list: a pull-down refreshes, a pull-up
 * with load-more enabled loads more.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusSwipeRefreshLayoutTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BonusSwipeRefreshLayout layout = new BonusSwipeRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new HistoryRecordAdapter(activity, new ArrayList<>(), null));
        layout.addView(list);
        layout.setFooterView(R.layout.history_refresh_footer);
        layout.setOnRefreshListener(new BonusSwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("loadMore");
            }

            @Override
            public void onStateChanged(int oldState, int currentState) {
                calls.add(oldState + "->" + currentState);
            }

            @Override
            public void onRefreshCompleted() {
                calls.add("completed");
            }
        });
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        swipe(layout, 100, 400);
        layout.finishRefresh();
        swipe(layout, 400, 100);
        layout.finishLoadMore();

        assertEquals(List.of("0->1", "refresh", "1->0", "completed", "0->2", "loadMore", "2->0"), calls);
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    private static void swipe(BonusSwipeRefreshLayout layout, int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            int y = fromY + (toY - fromY) * step / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
