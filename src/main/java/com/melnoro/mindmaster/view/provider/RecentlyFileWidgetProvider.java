/*
 * Fills the recent-files home-screen widget with up to four file names and a create button.
 * onUpdate asks RecentFileManager for merged local and web recents on an io thread and renders
 * them on the main thread. If that fails, onLoadFailed retries with local files only.
 * updateRecentWidgets builds the layout for every widget id, and setRecentItemClick gives each
 * visible row a deep link carrying its list position.
 */
package com.melnoro.mindmaster.view.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.file.recent.CombinedRecentData;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.util.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class RecentlyFileWidgetProvider extends AppWidgetProvider {

    /**
     * Receives the local-only list from onLoadFailed, while onRecentFilesLoaded receives the
     * merged list. Both render identically through updateRecentWidgets.
     */
    private void onLocalFilesLoaded(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, List<CombinedRecentData> result) {
        updateRecentWidgets(context, appWidgetManager, appWidgetIds, result);
    }

    private void onRecentFilesLoaded(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, List<CombinedRecentData> result) {
        updateRecentWidgets(context, appWidgetManager, appWidgetIds, result);
    }

    /**
     * Logs the merged-load error and retries with local files only. If that also fails, only a log
     * line remains and no updateAppWidget call is made, so the widgets keep their previous views.
     */
    private void onLoadFailed(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, Throwable throwable) {
        LogUtils.logDebug("WIDGETS", "" + "RecentlyFileWidgetProvider, onUpdate error: " + throwable.getMessage());
        LogUtils.logError("WIDGETS", "try to show local data only");

        RecentFileManager.getInstance().loadLocalRecentData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onLocalFilesLoaded(context, appWidgetManager, appWidgetIds, (List<CombinedRecentData>) result);
                }, localError -> {
                    LogUtils.logError("WIDGETS", "load local data error: " + ((Throwable) localError).getMessage());
                });
    }


    /**
     * updateAppWidget replaces the whole view set for a widget, so each pass rebuilds every row's
     * visibility, text and click handler, plus the create button, from scratch.
     */
    public final void updateRecentWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, List<CombinedRecentData> result) {
        // A null list is treated like an empty one: all rows stay hidden, but the create button is
        // still wired.
        int size = result == null ? 0 : result.size();

        for (int curAppWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_recent_file);

            // All rows start invisible, so with two entries, rows 2 and 3 stay hidden while the
            // loop below shows rows 0 and 1. INVISIBLE keeps their layout space.
            views.setViewVisibility(R.id.llRecent0, View.INVISIBLE);
            views.setViewVisibility(R.id.llRecent1, View.INVISIBLE);
            views.setViewVisibility(R.id.llRecent2, View.INVISIBLE);
            views.setViewVisibility(R.id.llRecent3, View.INVISIBLE);

            // The bound of four matches the four row ids, so any further entries would be ignored.
            for (int i = 0; i < Math.min(size, 4); i++) {
                CombinedRecentData data = result.get(i);

                if (i == 0) {
                    views.setViewVisibility(R.id.llRecent0, View.VISIBLE);
                    views.setTextViewText(R.id.tvRecent0, data.getDisplayName());

                    // 点击事件
                    setRecentItemClick(context, views, curAppWidgetId, R.id.llRecent0, i);
                }

                if (i == 1) {
                    views.setViewVisibility(R.id.llRecent1, View.VISIBLE);
                    views.setTextViewText(R.id.tvRecent1, data.getDisplayName());

                    // 点击事件
                    setRecentItemClick(context, views, curAppWidgetId, R.id.llRecent1, i);
                }

                if (i == 2) {
                    views.setViewVisibility(R.id.llRecent2, View.VISIBLE);
                    views.setTextViewText(R.id.tvRecent2, data.getDisplayName());

                    // 点击事件
                    setRecentItemClick(context, views, curAppWidgetId, R.id.llRecent2, i);
                }

                if (i == 3) {
                    views.setViewVisibility(R.id.llRecent3, View.VISIBLE);
                    views.setTextViewText(R.id.tvRecent3, data.getDisplayName());

                    // 点击事件
                    setRecentItemClick(context, views, curAppWidgetId, R.id.llRecent3, i);
                }

            }

            // 新建文件点击事件
            Intent intent = new Intent(context, MainActivity.class);
            intent.setData(Uri.parse("myapp://mindmaster.app/widgets/create_file"));

            // Uses the same create_file deep link and request code 0 as CreateFileWidgetProvider,
            // so both widgets share a single PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            views.setOnClickPendingIntent(R.id.btnCreate, pendingIntent);

            appWidgetManager.updateAppWidget(curAppWidgetId, views);
        }
    }

    /**
     * Attaches a tap on the given row view id that opens MainActivity with the row position as the
     * index query parameter. That is the same position getCombinedRecentData in RecentFileManager
     * resolves against its cached list.
     */
    public final void setRecentItemClick(Context context, RemoteViews views, int curAppWidgetId, int integer, int i) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(Uri.parse("myapp://mindmaster.app/widgets/open_recent_file?index=" + i));

        // All rows of one widget share the widget id as request code, but their data URIs differ
        // in the index. The system therefore keeps four distinct PendingIntents instead of
        // overwriting one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, curAppWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        views.setOnClickPendingIntent(integer, pendingIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtils.logError("WIDGETS", "" + "RecentlyFileWidgetProvider, onUpdate");

        // subscribeOn moves the database and network work off the main thread that delivers
        // onUpdate. observeOn brings the results back to it before the RemoteViews are built.
        RecentFileManager.getInstance()
                .loadRecentData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onRecentFilesLoaded(context, appWidgetManager, appWidgetIds, (List<CombinedRecentData>) result);
                }, throwable -> {
                    onLoadFailed(context, appWidgetManager, appWidgetIds, (Throwable) throwable);
                });
    }

}
