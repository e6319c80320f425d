package com.melnoro.mindmaster.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.provider.Settings;

/**
 * Receives Intent.ACTION_INPUT_METHOD_CHANGED (registered by MindFragment.registerKeyboardReceivers).
 * Tells its listener the previous and the new input method id, and whether input now comes from an
 * external (hardware) keyboard. The time of the last change is kept so that the editor can tell a
 * keyboard that closes because the input method is being switched from one the user closed.
 */
public class InputMethodSwitchBroadcast extends BroadcastReceiver {

    public interface IMSListener {
        void onInputMethodChanged(String id, String subId);

        void onExternalInputStateChanged(boolean isCurrentInputIsExternal);
    }

    /** How long after a change the keyboard counts as still switching. */
    private static final long SWITCH_WINDOW_MS = 1000;
    private static long lastSwitchTime = -SWITCH_WINDOW_MS;
    private static String lastMethodId;

    private final IMSListener listener;

    public InputMethodSwitchBroadcast(IMSListener listener, Context context) {
        this.listener = listener;
        lastMethodId = currentMethodId(context);
    }

    private static String currentMethodId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
    }

    /** True while an input-method switch is in progress (the system setting is ahead of the last broadcast) or just happened. */
    public static boolean isSwitching(Context context) {
        String current = currentMethodId(context);
        if (current != null && lastMethodId != null && !current.equals(lastMethodId)) {
            return true;
        }
        return SystemClock.uptimeMillis() - lastSwitchTime < SWITCH_WINDOW_MS;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_INPUT_METHOD_CHANGED.equals(intent.getAction())) {
            return;
        }
        String oldId = lastMethodId;
        String newId = intent.getStringExtra("input_method_id");
        if (newId == null) {
            newId = currentMethodId(context);
        }
        lastMethodId = newId;
        lastSwitchTime = SystemClock.uptimeMillis();
        if (listener != null) {
            listener.onInputMethodChanged(oldId, newId);
            Configuration config = context.getResources().getConfiguration();
            listener.onExternalInputStateChanged(config.keyboard != Configuration.KEYBOARD_NOKEYS
                    && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
        }
    }
}
