/*
 * Empty prepare hook that UpdateService calls before creating its API 26+ notification channel.
 */
package com.melnoro.mindmaster.view.service;

import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
public abstract class ChannelSetupHelper {
    public static void prepare() {
    }
}
