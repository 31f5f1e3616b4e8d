/*
 * Home presenter actions: load points, build tasks, sync completed events.
 */
package app.home.contract;

import android.content.Context;

import app.base.view.Presenter;

public interface HomeView extends Presenter {
    void loadData();

    void queryHomeTasks(Context context, int totalPoint);

    void updateCompletedEvents();
}
