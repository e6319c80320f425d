/*
 * Lifecycle observer whose callbacks all defer to the default implementations, except onDestroy.
 * On destroy it stops autoSyncThread's looper when the field is set, then resets the field to
 * null.
 */
package com.melnoro.mindmaster.biz.cloudfile;

import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class CloudFileSyncProcessor implements DefaultLifecycleObserver {

    /**
     * Starts null; onDestroy quits it when set and always clears it.
     */
    private HandlerThread autoSyncThread = null;

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // The null check lets onDestroy run when no thread was ever assigned.
        if (autoSyncThread != null) {
            autoSyncThread.quit();
        }
        autoSyncThread = null;
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
    
}
