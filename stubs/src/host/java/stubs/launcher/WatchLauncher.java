package stubs.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.account.ShadowHostAccountManager;
import stubs.server.PointServer;

/**
 * Stand-in for the watch's launcher, run under Robolectric by the README's start command: it
 * starts the points-server stand-in, holds the signed-in account of the sample ledger as the
 * watch's sign-in service would, opens the app's launcher activity from the launcher intent and
 * prints the text that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLauncher {
    @Test
    public void launch() throws Exception {
        PointServer.main(new String[0]);
        Context context = RuntimeEnvironment.getApplication();
        ShadowHostAccountManager.signIn(context, "20190001", "sample-token-20190001");

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        StringBuilder screen = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), screen);
        System.out.println("---- " + launcher.getSimpleName() + " ----\n" + screen + "----");
    }

    private static void collectText(View view, StringBuilder screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
