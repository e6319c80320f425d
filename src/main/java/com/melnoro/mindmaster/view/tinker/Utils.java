package com.melnoro.mindmaster.view.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melnoro.mindmaster.view.base.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers for applying a downloaded patch: whether the app is in the background, a one-shot
 * screen-off listener, and the stack trace text of a failure for the statistics report.
 */
public class Utils {

    /** True while no activity of the app is in the foreground (kept by ApplicationListener). */
    public static boolean isInBackground() {
        return !AppConfig.isFrontDesk;
    }

    /** The throwable's full stack trace as text, or "" for none. */
    public static String getExceptionInfo(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Registers itself for ACTION_SCREEN_OFF on creation and calls back once, the first time the
     * screen turns off, then unregisters.
     */
    public static class ScreenState {

        public interface IOnScreenOff {
            void onScreenOff();
        }

        public ScreenState(final Context context, final IOnScreenOff onScreenOffInterface) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context in, Intent intent) {
                    if (intent == null || !Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        return;
                    }
                    context.unregisterReceiver(this);
                    if (onScreenOffInterface != null) {
                        onScreenOffInterface.onScreenOff();
                    }
                }
            }, filter);
        }
    }
}
