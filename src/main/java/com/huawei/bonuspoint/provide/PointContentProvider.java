/*
 * Lets callers report task progress through update() on a single matched URI. The values are read
 * from the ContentValues, checked, and handed to TaskTableHelper.updateProgress, whose result
 * becomes the return value. Insert, query, delete and getType do nothing and return null or 0. The
 * helper is fetched from TaskBusinessApi in onCreate, and fetched again in update if it is still
 * null.
 */
package com.huawei.bonuspoint.provide;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.task.TaskBusinessApi;
import app.task.dao.TaskTableHelper;
import app.util.LogUtil;

public class PointContentProvider extends ContentProvider {

    private static final String TAG = "PointContentProvider";

    public TaskTableHelper pointManager;

    /**
     * The authority with path "bonusPoint" maps to code 0; every other URI gives NO_MATCH (-1),
     * which update rejects.
     */
    public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.huawei.bonuspoint.provide.PointContentProvider", "bonusPoint", 0);
    }

    @Override
    public boolean onCreate() {
        pointManager = TaskBusinessApi.getInstance().getTaskTableHelper();
        return true;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues value, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        // Each rejection below returns -1 without touching the task table.
        if (uriMatcher.match(uri) != 0) {
            LogUtil.logError(TAG, "uri is incorrect, node matched error");
            return -1;
        }

        if (value == null) {
            LogUtil.logError(TAG, "update progress, value is null.");
            return -1;
        }

        Object eventIdValue = value.get("eventId");
        Object incrementValue = value.get("increment");
        Object updateTimeValue = value.get("updateTime");
        Object eventTypeValue = value.get("eventType");
        Object dataTypeValue = value.get("dataType");

        // A value is used only if it has exactly the boxed type expected. An increment stored as
        // Long or as the string "5" becomes 0 and is then rejected, and an updateTime stored as
        // Integer also becomes 0.
        String eventId = (eventIdValue instanceof String) ? (String) eventIdValue : null;
        int increment = (incrementValue instanceof Integer) ? (int) incrementValue : 0;
        long updateTime = (updateTimeValue instanceof Long) ? (long) updateTimeValue : 0;
        String eventType = (eventTypeValue instanceof String) ? (String) eventTypeValue : null;
        String dataType = (dataTypeValue instanceof String) ? (String) dataTypeValue : null;

        // 日志打印
        LogUtil.logDebug(TAG, "eventId:", eventId, " increment:", increment, " updateTime:", updateTime,
            " eventType:", eventType, " dataType:", dataType);
        // For example eventId "e1", eventType "t", increment 3 and updateTime 5 pass, while
        // increment 0 or updateTime -1 returns -1; dataType is optional.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(eventType) || increment <= 0 || updateTime <= 0) {
            LogUtil.logError(TAG, "update progress, the parameter is incorrect.");
            return -1;
        } else {
            // 更新进度和数据时间, dataType 为空时默认为 "0"
            dataType = TextUtils.isEmpty(dataType) ? "0" : dataType;
            // If onCreate stored a null helper, the fetch is tried again on each update until one
            // is returned.
            if (pointManager == null) {
                pointManager = TaskBusinessApi.getInstance().getTaskTableHelper();
            }
            return pointManager.updateProgress(eventId, eventType, increment, updateTime, dataType);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }
}
