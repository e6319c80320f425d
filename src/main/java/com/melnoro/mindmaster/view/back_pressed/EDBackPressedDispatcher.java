package com.melnoro.mindmaster.view.back_pressed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers a back press to the callbacks that fragments added, the last added first; a callback
 * leaves when its fragment is destroyed.
 */
public class EDBackPressedDispatcher {
    private final EDBackPressedDispatcherOwner owner;
    private final List<EDBackPressedCallback> callbacks = new ArrayList<>();

    public EDBackPressedDispatcher(EDBackPressedDispatcherOwner owner) {
        this.owner = owner;
    }

    public void addCallback(LifecycleOwner lifecycleOwner, EDBackPressedCallback callback) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        callbacks.add(callback);
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                callbacks.remove(callback);
            }
        });
    }

    public void addCancellable(LifecycleOwner lifecycleOwner, EDBackPressedCallback callback) {
        addCallback(lifecycleOwner, callback);
    }

    /** @return false when a callback took the press, else what the owner's fallback answers */
    public boolean dispatchOnBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            EDBackPressedCallback callback = callbacks.get(i);
            if (callback.isEnabled() && callback.handleOnBackPressed()) {
                return false;
            }
        }
        return owner.onFallbackBackPressed();
    }
}
