/*
 * Drives the app's content provider through the ContentResolver, as another app would, and reads
 * the steps progress back from the task table. The calls run in one fixed order, because each
 * progress assertion depends on every update before it.
 */
package com.huawei.bonuspoint.provide;

import static com.huawei.bonuspoint.AppHarness.context;
import static com.huawei.bonuspoint.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;

import app.callback.task.TaskBusinessApi;
import app.context.BonusPointContext;
import app.db.entity.PointSummary;
import app.prefs.PreferenceHelper;

import com.huawei.bonuspoint.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Task progress that other apps report through the content provider.
 */
@RunWith(RobolectricTestRunner.class)
public class PointContentProviderTest {
    private static final Uri URI = Uri.parse("content://com.huawei.bonuspoint.provide.PointContentProvider/bonusPoint");

    /**
     * Returns the provider's update count. A null increment or dataType is still put, as a key
     * with a null value.
     */
    private static int update(Uri uri, String eventId, String eventType, Integer increment, String dataType) {
        ContentValues values = new ContentValues();
        values.put("eventId", eventId);
        values.put("eventType", eventType);
        values.put("increment", increment);
        values.put("updateTime", System.currentTimeMillis());
        values.put("dataType", dataType);
        return context().getContentResolver().update(uri, values, null, null);
    }

    private static PointSummary steps() {
        return TaskBusinessApi.getInstance().getTaskTableHelper().findProgressByEventType("10003001");
    }

    @Test
    public void stepsProgressIsAddedOrSetAndClampedToTarget() {
        PreferenceHelper.getInstance().putBoolean("isAllowedAllPermission", true);
        BonusPointContext.getInstance().init(context());
        waitFor(AppHarness::rulesLoaded);

        // 1000 with no dataType and 500 with "0" both add: 1000 + 500 = 1500.
        assertEquals(1, update(URI, "10003", "10003001", 1000, null));
        assertEquals(1, update(URI, "10003", "10003001", 500, "0"));
        assertEquals(1500, steps().getProgress());
        // dataType "1" replaces the progress: 200, not 1700.
        assertEquals(1, update(URI, "10003", "10003001", 200, "1"));
        assertEquals(200, steps().getProgress());
        // 200 + 5000 = 5200 is held at 3000, and the task state becomes 2.
        assertEquals(1, update(URI, "10003", "10003001", 5000, "0"));
        assertEquals(3000, steps().getProgress());
        assertEquals(2, steps().getTaskState());

        // A missing increment or a path other than bonusPoint returns -1. An unknown eventId or
        // dataType "2" returns 0, and the progress stays at 3000.
        assertEquals(-1, update(URI, "10003", "10003001", null, "0"));
        assertEquals(-1, update(Uri.parse("content://com.huawei.bonuspoint.provide.PointContentProvider/other"),
                "10003", "10003001", 10, "0"));
        assertEquals(0, update(URI, "10009", "10009001", 10, "0"));
        assertEquals(0, update(URI, "10003", "10003001", 10, "2"));
        assertEquals(3000, steps().getProgress());
    }
}
