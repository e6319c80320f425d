/*
 * Scroll listener for a RecyclerView that clears keyboard focus from whichever view holds it in
 * the hosting FragmentActivity as soon as the user starts dragging the list.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class CustomOnScrollListener extends RecyclerView.OnScrollListener {
    private WeakReference<FragmentActivity> reference;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // State 1 is RecyclerView.SCROLL_STATE_DRAGGING. The activity is cached through a weak
        // reference and looked up again once that reference is cleared, so the listener does not
        // keep the activity alive.
        if (1 == newState && (reference == null || reference.get() == null)
                && recyclerView.getContext() instanceof FragmentActivity) {
            reference = new WeakReference<>((FragmentActivity) recyclerView.getContext());
        }
        if (1 == newState && reference != null) {
            FragmentActivity fragmentActivity = reference.get();
            View view = fragmentActivity.getCurrentFocus();
            if (view != null) {
                view.clearFocus();
            }
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    /**
     * Only passes the scroll to the superclass.
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }


}
