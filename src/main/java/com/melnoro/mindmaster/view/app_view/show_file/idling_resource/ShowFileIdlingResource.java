/*
 * Espresso idling resource that reports idle exactly when its atomic hasPageLoaded flag is true.
 * The flag starts false.
 */
package com.melnoro.mindmaster.view.app_view.show_file.idling_resource;

import androidx.annotation.Nullable;
import androidx.test.espresso.IdlingResource;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShowFileIdlingResource implements IdlingResource {

    private final AtomicBoolean hasPageLoaded = new AtomicBoolean(false);

    /**
     * Volatile, so a callback registered on the test thread is seen by whichever thread later
     * reads it.
     */
    @Nullable
    private volatile ResourceCallback callback;

    @Override
    public String getName() {
        return ShowFileIdlingResource.class.getName();
    }

    @Override
    public boolean isIdleNow() {
        return hasPageLoaded.get();
    }

    @Override
    public void registerIdleTransitionCallback(ResourceCallback callback) {
        this.callback = callback;
    }
}
