/*
 * Wraps ContentResolver calls to one provider authority derived from appId, with one URI per
 * PointDataTable entry. The setters insert a single-value row. The getters query one column and
 * return the last row's value, or a default when nothing comes back.
 */
package com.melnoro.mindmaster.view.app_view.wondershare.point;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 对ContentProvider进行封装，提供下方法
 */
class PointDatabaseHelper {
    /**
     * Column keys carry a leading "$", unlike the table path names in PointDataTable.
     */
    public static final String APP_STARTED = "$app_started";
    public static final String APP_PAUSED_TIME = "$app_paused_time";
    public static final String APP_END_STATE = "$app_end_state";
    private static final String PointDataContentProvider = ".PointDataContentProvider/";
    private ContentResolver mContentResolver;
    private Uri mAppEndState;
    private Uri mAppPausedTime;
    private Uri mAppStart;

    public PointDatabaseHelper(Context mcontext, String appId) {
        mContentResolver = mcontext.getContentResolver();
        mAppStart = Uri.parse("content://" + appId + PointDataContentProvider + PointDataTable.APP_STARTED.getName());
        mAppEndState = Uri.parse("content://" + appId + PointDataContentProvider + PointDataTable.APP_END_STATE.getName());
        mAppPausedTime = Uri.parse("content://" + appId + PointDataContentProvider + PointDataTable.APP_PAUSED_TIME.getName());
    }

    public void setAppEndState(boolean appEndState) {
        ContentValues cv = new ContentValues();
        cv.put(APP_END_STATE, appEndState);
        mContentResolver.insert(mAppEndState, cv);
    }

    public void setAppPausedTime(long appPausedTime) {
        ContentValues cv = new ContentValues();
        cv.put(APP_PAUSED_TIME, appPausedTime);
        mContentResolver.insert(mAppPausedTime, cv);
    }

    public void setAppStarted(boolean started) {
        ContentValues cv = new ContentValues();
        cv.put(APP_STARTED, started);
        mContentResolver.insert(mAppStart, cv);
    }

    public boolean isAppEndState() {
        // Defaults to true when the cursor is null or has no rows.
        boolean appEndState = true;
        Cursor cursor = mContentResolver.query(mAppEndState, new String[]{APP_END_STATE}, null, null, null);
        if (cursor != null) {
            // 默认值为 true
            if (cursor.getCount() > 0) {
                // Each row overwrites the result, so the last row wins; any nonzero int reads as
                // true.
                while (cursor.moveToNext()) {
                    appEndState = cursor.getInt(0) > 0;
                }
            }
        }
        // Closes the cursor after reading so it is not leaked.
        if (cursor != null) {
            cursor.close();
        }
        return appEndState;
    }


    public long getAppPausedTime() {
        // Defaults to 0 when the cursor is null or empty; otherwise the last row's value is
        // returned.
        long appPausedTime = 0;
        Cursor cursor = mContentResolver.query(mAppPausedTime, new String[]{APP_PAUSED_TIME}, null, null, null);
        if (cursor != null) {
            // 默认值为 0
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    appPausedTime = cursor.getLong(0);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return appPausedTime;
    }

    public Uri getAppStartUri() {
        return mAppStart;
    }
}
