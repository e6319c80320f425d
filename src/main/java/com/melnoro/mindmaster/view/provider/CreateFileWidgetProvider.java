/*
 * Renders each create-file home-screen widget with its icon and makes the whole widget open
 * MainActivity with the widgets/create_file deep-link URI. The system supplies the widget ids on
 * every update, and each one receives its own freshly built RemoteViews.
 */
package com.melnoro.mindmaster.view.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.util.LogUtils;

public class CreateFileWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtils.logError("WIDGETS", "" + "CreateFileWidgetProvider, onUpdate");
        for (int curAppWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_create_file);
            views.setImageViewResource(R.id.ivAppIcon, R.mipmap.widget_create_file);

            Intent intent = new Intent(context, MainActivity.class);
            intent.setData(Uri.parse("myapp://mindmaster.app/widgets/create_file"));

            // Request code 0 means every instance shares one PendingIntent, as does the create
            // button in RecentlyFileWidgetProvider. That works because all of them build the same
            // intent, so FLAG_UPDATE_CURRENT just replaces the entry with an identical one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            views.setOnClickPendingIntent(R.id.rootView, pendingIntent);

            appWidgetManager.updateAppWidget(curAppWidgetId, views);
        }

    }
}
