/*
 * Sends every broadcast it receives, whatever its action, to one listener as a bare notification.
 * The listener has to read the new network state itself, and a null listener makes the receiver do
 * nothing.
 */
package com.melnoro.mindmaster.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Registered by MainActivityContainer for the connectivity broadcasts; tells its listener of each. */
public class NetStateBroadCastReceiver extends BroadcastReceiver {

    public interface NetStateListener {
        void onNetStateChanged();
    }

    private final NetStateListener listener;

    public NetStateBroadCastReceiver(NetStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetStateChanged();
        }
    }
}
