/*
 * Handles one vertical gesture per touch. onInterceptTouchEvent takes the gesture from the content
 * once the finger moves past the touch slop toward an edge the content cannot scroll past.
 * onTouchEvent then drags the content by half the finger's travel, within maxOffset. release
 * chooses between refresh, load-more and snapping back. dragState follows the live drag and feeds
 * onStateChanging, while state holds the refresh or load running after release and feeds
 * onStateChanged. While state is not idle, every touch is ignored until finishRefresh or
 * finishLoadMore resets it.
 */
package com.huawei.bonuspoint.home.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.util.LogUtil;

/**
 * Pull-to-refresh and pull-up load-more container around one content view (a RecyclerView).
 * Pulling down while the content is at its top, past the trigger distance, starts a refresh;
 * pulling up while it is at its bottom, with load-more enabled, shows the footer and past the
 * trigger distance starts a load. The content is moved by plain translation.
 */
public class BonusSwipeRefreshLayout extends FrameLayout {
    /**
     * 空闲
     */
    public static final int STATE_IDLE = 0;

    /**
     * 下拉（拖动中），松手后为刷新中
     */
    public static final int STATE_PULL_DOWN = 1;

    /**
     * 上拉（拖动中），松手后为加载中
     */
    public static final int STATE_PULL_UP = 2;

    private static final String TAG = "BonusSwipeRefreshLayout";

    /**
     * Upper bound of the drag offset in dp; for example 300 px at density 3.
     */
    private static final int MAX_OFFSET_DP = 100;

    /**
     * Offset in dp that a release must reach to trigger. At density 3 this is 168 px, under the
     * 300 px limit, so a full pull always triggers.
     */
    private static final int TRIGGER_DP = 56;

    /**
     * The content moves half the finger's travel: 200 px of finger movement gives 100 px of
     * offset.
     */
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;

    /**
     * Converted to pixels once in the constructor; the int cast drops any fraction.
     */
    private final int maxOffset;

    private final int triggerDistance;

    private RefreshListener listener;

    private View footerView;

    /**
     * Only gates starting a pull-up; turning it off does not stop a load that is already running.
     */
    private boolean isLoadMoreEnable = true;

    private boolean isDragging = false;

    /**
     * The direction is fixed when the drag starts, and drag clamps the offset to it.
     */
    private boolean isPullingDown = false;

    /**
     * Y of the last ACTION_DOWN, the base for the touch-slop test.
     */
    private float downY;

    /**
     * The finger position that maps to offset zero. It is downY moved one slop in the drag's
     * direction, so the content does not jump by the slop distance when the drag begins.
     */
    private float dragStartY;

    /**
     * Current translation in px: positive when pulled down, negative when pulled up. release reads
     * it to choose the outcome.
     */
    private int offset = 0;

    /**
     * 拖动中的状态
     */
    private int dragState = STATE_IDLE;

    /**
     * 松手后的状态：空闲、刷新中（STATE_PULL_DOWN）、加载中（STATE_PULL_UP）
     */
    private int state = STATE_IDLE;

    /**
     * 刷新与加载的回调，调用方只重写需要的方法
     */
    public interface RefreshListener {
        default void onPullStart() {
        }

        /**
         * currentPos is the absolute offset in px, so it runs from 0 to maxOffset in either
         * direction.
         */
        default void onPullProgress(int maxOffset, int currentPos) {
        }

        default void onPullEnd() {
        }

        default void onRefresh() {
        }

        default void onLoadMore() {
        }

        default void onStateChanging(int from, int to) {
        }

        default void onStateChanged(int oldState, int currentState) {
        }

        default void onRefreshCompleted() {
        }
    }

    public BonusSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BonusSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Example: at density 2.75 the limit is 275 px and the trigger is 154 px.
        maxOffset = (int) (MAX_OFFSET_DP * density);
        triggerDistance = (int) (TRIGGER_DP * density);
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        listener = refreshListener;
    }

    public void setLoadMoreEnable(boolean isEnable) {
        isLoadMoreEnable = isEnable;
    }

    /**
     * Inflates the footer shown under the content while pulling up and loading.
     *
     * @param layoutRes footer layout
     */
    public void setFooterView(int layoutRes) {
        // Removes an earlier footer so that at most one footer child exists; getContent relies on
        // this to tell the content apart.
        if (footerView != null) {
            removeView(footerView);
        }
        // Inflated with this view as parent only for its layout params; addView below attaches it
        // with bottom gravity.
        footerView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
        // Stays hidden until moveContent sees a negative offset.
        footerView.setVisibility(View.INVISIBLE);
        addView(footerView, params);
    }

    /**
     * Ends a refresh started by a pull-down.
     */
    public void finishRefresh() {
        // Only a running refresh can be finished; calls in any other state do nothing.
        if (state != STATE_PULL_DOWN) {
            return;
        }
        moveContent(0);
        setState(STATE_IDLE);
        if (listener != null) {
            // Only a refresh reports completion; finishLoadMore has no matching callback.
            listener.onRefreshCompleted();
        }
    }

    /**
     * Ends a load started by a pull-up.
     */
    public void finishLoadMore() {
        if (state != STATE_PULL_UP) {
            return;
        }
        moveContent(0);
        setState(STATE_IDLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Nothing is taken while a refresh or load runs or before a content child exists.
        if (state != STATE_IDLE || getContent() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch resets the drag flag and records where it started.
                downY = event.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event.getY());
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the content, which receives
        // ACTION_CANCEL, and later events go to onTouchEvent.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state != STATE_IDLE || getContent() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The content did not take the touch: keep the gesture here.
                downY = event.getY();
                isDragging = false;
                // Returning true on DOWN keeps the later MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    // Reached when the content ignored the touch, so the slop test also has to run
                    // here.
                    startDragIfPulled(event.getY());
                }
                if (isDragging) {
                    drag(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so an interrupted pull still triggers or snaps back.
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfPulled(float y) {
        float dy = y - downY;
        // Example: with a 24 px slop, a 20 px move does nothing, while a 30 px move can start a
        // drag.
        if (Math.abs(dy) <= touchSlop) {
            return;
        }
        View content = getContent();
        // canScrollVertically(-1) is false when the content is at its top, and
        // canScrollVertically(1) is false when it is at its bottom.
        boolean isPullDown = dy > 0 && !content.canScrollVertically(-1);
        boolean isPullUp = dy < 0 && isLoadMoreEnable && !content.canScrollVertically(1);
        if (isPullDown || isPullUp) {
            isDragging = true;
            isPullingDown = isPullDown;
            // Example: with downY 500 and a 24 px slop, a finger at 530 pulling down gives
            // dragStartY 524, so the first offset is (530 - 524) * 0.5 = 3 px.
            dragStartY = downY + (dy > 0 ? touchSlop : -touchSlop);
            if (listener != null) {
                listener.onPullStart();
            }
        }
    }

    private void drag(float y) {
        // Example at density 1: a finger at 824 with dragStartY 524 gives 300 * 0.5 = 150, which
        // the next line caps at maxOffset 100.
        int target = (int) ((y - dragStartY) * DRAG_RATE);
        // A gesture stays in the direction it started in.
        target = isPullingDown ? Math.min(maxOffset, Math.max(0, target))
            : Math.max(-maxOffset, Math.min(0, target));
        moveContent(target);
        // dragState follows the sign of the offset, so dragging back to zero returns it to idle.
        int newDragState = target > 0 ? STATE_PULL_DOWN : (target < 0 ? STATE_PULL_UP : STATE_IDLE);
        // onStateChanging fires only on a change, not on every move.
        if (newDragState != dragState) {
            int oldDragState = dragState;
            dragState = newDragState;
            if (listener != null) {
                listener.onStateChanging(oldDragState, newDragState);
            }
        }
        if (listener != null) {
            listener.onPullProgress(maxOffset, Math.abs(target));
        }
    }

    private void release() {
        isDragging = false;
        // The drag state is saved before the reset so the snap-back branch can report leaving it.
        int oldDragState = dragState;
        dragState = STATE_IDLE;
        if (listener != null) {
            listener.onPullEnd();
        }
        // Example at density 1: an offset of 60 reaches the 56 px trigger and parks the content at
        // 56 px while refreshing; an offset of 40 snaps back.
        if (offset >= triggerDistance) {
            moveContent(triggerDistance);
            setState(STATE_PULL_DOWN);
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (offset <= -triggerDistance) {
            // A pull-up parks the content raised by the footer's height so the whole footer shows;
            // with no footer the content returns to 0.
            moveContent(footerView == null ? 0 : -footerView.getHeight());
            setState(STATE_PULL_UP);
            if (listener != null) {
                listener.onLoadMore();
            }
        } else {
            moveContent(0);
            if (oldDragState != STATE_IDLE && listener != null) {
                listener.onStateChanging(oldDragState, STATE_IDLE);
            }
        }
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        LogUtil.logDebug(TAG, "state ", oldState, " -> ", newState);
        if (listener != null) {
            listener.onStateChanged(oldState, newState);
        }
    }

    private void moveContent(int target) {
        // offset must be updated here, because release reads it to choose the outcome.
        offset = target;
        getContent().setTranslationY(target);
        if (footerView != null) {
            // The footer sits at the bottom and slides in under the content as it moves up.
            footerView.setVisibility(target < 0 ? View.VISIBLE : View.INVISIBLE);
            // Example with a footer 60 px high: at offset 0 it sits 60 px below its place and out
            // of view, at -30 half of it shows, and at -60 it is fully in place.
            footerView.setTranslationY(footerView.getHeight() + Math.min(target, 0));
        }
    }

    private View getContent() {
        // Returns the first child that is not the footer. setFooterView adds the footer last, so a
        // content child already present comes first.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != footerView) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
