/*
 * Base for the app's activities: onCreate requests a window feature, records the activity in a
 * shared static stack, inflates the subclass layout, binds views with ButterKnife, creates the
 * presenter and then runs the init hooks. onDestroy undoes this: it calls releaseResources,
 * detaches the presenter, drops the activity from the stack, unbinds the views and unregisters
 * from EventBus if registered. Subclasses supply the layout id, the presenter and the view setup,
 * while the other hooks do nothing by default.
 */
package com.huawei.bonuspoint.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import app.base.presenter.PointQueryMarker;
import app.base.view.Presenter;
import app.util.LogUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import java.util.Stack;

public abstract class BaseActivity<P extends Presenter> extends Activity implements
    PointQueryMarker {
    public P presenter;

    /**
     * Static, so one stack is shared by every BaseActivity instance: each onCreate pushes its
     * activity and each onDestroy removes it.
     */
    public static Stack<Activity> activityStack = new Stack<>();

    public Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        super.onCreate(savedInstanceState);
        activityStack.add(this);
        setContentView(getLayoutId());
        // Binding needs the inflated layout, so it must come after setContentView.
        unbinder = ButterKnife.bind(this);
        // The presenter exists before initViews, initListeners and initData run, in that order,
        // so each of them can use it.
        this.presenter = createPresenter();
        initViews();
        initListeners();
        initData();

    }

    public abstract int getLayoutId();


    public abstract P createPresenter();

    /**
     * 初始化各个view
     */
    public abstract void initViews();

    public void releaseResources() {
    }

    public void initData() {

    }

    public void initListeners() {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
        if (null != presenter) {
            presenter.detachView();
        }

        if (activityStack.size() > 0) {
            LogUtil.logInfo("BaseActivity", "remove current activity" + this.getClass().getSimpleName());
            activityStack.remove(this);
        }

        // unbinder is set only in onCreate, so this assumes onCreate reached the bind call.
        unbinder.unbind();

        // unregister from the event bus if this activity was registered
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
