package com.melnoro.mindmaster.view.app_view.file.bubble.helper;

/**
 * Interface to notify an adapter of relevant callbacks from {@link ItemTouchHelper.Callback}.
 */
public interface ItemTouchHelperAdapter {

    /**
     * The callback ignores this return value and reports every same-type move as done.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

}
