package com.melnoro.mindmaster.view.app_view.file.bubble.helper;

/**
 * Listener notified when an item's drag or swipe interaction has ended.
 */
public interface OnStartDragListener {

    /**
     * Called after the dragged or swiped item view has been cleared.
     */
    void onStartDrag();

}
