/*
 * Keeps each AI chat home-screen widget passed to onUpdate showing its icon, and makes a tap open
 * MainActivity with the widgets/ai_chat deep-link URI. For every widget id it builds a fresh
 * RemoteViews and pushes it through AppWidgetManager for that id only.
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

public class AiChatWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtils.logError("WIDGETS", "" + "AiChatWidgetProvider, onUpdate");
        for (int curAppWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_ai_chat);
            views.setImageViewResource(R.id.ivAppIcon, R.mipmap.widget_ai_chat);

            Intent intent = new Intent(context, MainActivity.class);
            intent.setData(Uri.parse("myapp://mindmaster.app/widgets/ai_chat"));

            // The widget id is used as the request code, so each widget instance gets its own
            // PendingIntent entry. FLAG_UPDATE_CURRENT refreshes an existing entry, and
            // FLAG_IMMUTABLE gives the mutability flag that newer Android releases demand.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, curAppWidgetId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            views.setOnClickPendingIntent(R.id.rootView, pendingIntent);

            // ✅ 对应 id 才能更新
            appWidgetManager.updateAppWidget(curAppWidgetId, views);
        }

    }
}
