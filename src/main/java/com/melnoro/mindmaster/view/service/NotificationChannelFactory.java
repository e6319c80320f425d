/*
 * Wraps the NotificationChannel constructor, available from API 26, so UpdateService can build its
 * mindmaster channel from an id, a name and an importance level.
 */
package com.melnoro.mindmaster.view.service;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
public abstract class NotificationChannelFactory {
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
