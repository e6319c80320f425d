/*
 * Callbacks from a page view to its host. JSToAndroid uses onEditFinished, scrollToPoint and
 * setEditing when text editing ends.
 */
package com.melnoro.edbean.view;

import android.graphics.PointF;

public interface PageListener {

    void onPageReady();

    void onPageChanged();

    void onEditStart();

    void onEditEnd();

    void onSelectionCleared();

    void onZoomIn();

    void onZoomOut();

    void setScrollEnabled(boolean vertical, boolean horizontal);

    void onPageLoaded();

    /**
     * JSToAndroid passes null here once a text edit finishes.
     */
    void scrollToPoint(PointF point);

    void onPointerMoved(int width, PointF delta);

    void onTouchUp();

    void onTouchDown();

    void onLongPress();

    void onRefresh();

    void onEditFinished();

    int getCurrentPage();

    void onUndo();

    void onRedo();

    void onSave();

    void onClose();

    void setEditable(boolean editable);

    /**
     * saveEditText calls this with false before onEditFinished.
     */
    void setEditing(boolean editing);
}
