/*
 * Helpers shared by the screen tests: signing in one fixed account, starting PointServer on port
 * 18080 over a JSON ledger and rule file written to a fresh temporary directory, polling the main
 * looper until a condition holds, and sending a vertical drag. startServer files the records under
 * USER_ID with TOKEN, the same pair signIn registers, so the app's requests made with the
 * signed-in token find them. waitFor alternates looper turns with real sleeps, because the app's
 * background threads post their results back to the main looper.
 */
package com.huawei.bonuspoint;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.prefs.PreferenceHelper;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import stubs.account.ShadowHostAccountManager;
import stubs.server.PointServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: the signed-in account, the points-server stand-in over a ledger the
 * test writes, and waiting for the app's background work.
 */
public final class AppHarness {
    /**
     * signIn and startServer's ledger must use this same id and token, or the server finds no
     * matching user.
     */
    public static final String USER_ID = "20190001";
    public static final String TOKEN = "token-20190001";

    private AppHarness() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Holds the child's account as the watch's sign-in service does. */
    public static void signIn() {
        ShadowHostAccountManager.signIn(context(), USER_ID, TOKEN);
    }

    /** A record of the ledger: time, reason id and point change. */
    public static Map<String, Object> record(long timeStamp, String reasonId, String pointChange) {
        Map<String, Object> record = new HashMap<>();
        record.put("timeStamp", timeStamp);
        record.put("reasonId", reasonId);
        record.put("pointChange", pointChange);
        // The transaction id reuses the time, so records built with distinct times also get
        // distinct ids.
        record.put("transactionId", timeStamp);
        return record;
    }

    /**
     * Starts the stand-in on the configured port over a ledger holding the user's records and the
     * sample rule file.
     */
    @SafeVarargs
    public static PointServer startServer(Map<String, Object>... records) throws IOException {
        File dir = Files.createTempDirectory("points").toFile();
        Map<String, Object> user = new HashMap<>();
        user.put("token", TOKEN);
        // Varargs become a mutable list under the user's entry; with no arguments the user exists
        // with an empty record list.
        user.put("records", new ArrayList<>(Arrays.asList(records)));
        Map<String, Object> users = new HashMap<>();
        users.put(USER_ID, user);
        Map<String, Object> ledger = new HashMap<>();
        ledger.put("users", users);
        Files.write(new File(dir, "ledger.json").toPath(),
                new Gson().toJson(ledger).getBytes(StandardCharsets.UTF_8));
        // The path is relative to the working directory, so the tests must run where
        // stubs/data/rule.json exists, or Files.copy throws and the server never starts.
        Files.copy(new File("stubs/data/rule.json").toPath(), new File(dir, "rule.json").toPath());
        return PointServer.start(18080, dir);
    }

    /**
     * Runs the main looper until the condition holds, while the background threads work. The
     * looper's clock moves on 1 ms a turn, so that screens are laid out.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time; once past it, assertTrue fails the test with "timed
        // out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advancing the looper clock 1 ms per turn runs delayed work, such as layout passes,
            // that a plain idle would not reach.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            try {
                // The real sleep lets background threads make progress between looper turns; an
                // interrupt becomes a test failure.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One final idle runs whatever the last turn posted, so views reflect the state that
        // satisfied the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean rulesLoaded() {
        return PreferenceHelper.getInstance().getBoolean("ruleLocalFlag", false);
    }

    /** A finger dragged over the view from one height to another, then lifted. */
    public static void swipe(View view, int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten evenly spaced moves with integer division: from 300 to 50, step 1 gives 300 +
            // (-250) * 1 / 10 = 275, and step 10 lands on 50.
            int y = fromY + (toY - fromY) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        // Lifted 200 ms after the press, 100 ms after the last move, so the gesture reads as a
        // drag rather than a fling of zero duration.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
