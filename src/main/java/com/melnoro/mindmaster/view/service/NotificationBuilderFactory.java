/*
 * Creates a Notification.Builder bound to a channel id. It uses the constructor that exists only
 * from API 26, which the annotation marks as required.
 */
package com.melnoro.mindmaster.view.service;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
public abstract class NotificationBuilderFactory {
    public static Notification.Builder create(Context ctx, String channelId) {
        return new Notification.Builder(ctx, channelId);
    }
}
