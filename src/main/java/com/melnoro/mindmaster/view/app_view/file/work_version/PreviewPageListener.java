/*
 * Turns PageListener into a base whose methods do nothing, except getCurrentPage, which answers 0.
 * Being abstract, it is used through a subclass that overrides just the callbacks the preview
 * reacts to.
 */
package com.melnoro.mindmaster.view.app_view.file.work_version;

import android.graphics.PointF;

import com.melnoro.edbean.view.PageListener;

/**
 * Page listener of the version preview: a preview only shows the map, so every page event is
 * ignored unless the preview overrides it.
 */
public abstract class PreviewPageListener implements PageListener {

    @Override
    public void onPageReady() {
    }

    @Override
    public void onPageChanged() {
    }

    @Override
    public void onEditStart() {
    }

    @Override
    public void onEditEnd() {
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onZoomIn() {
    }

    @Override
    public void onZoomOut() {
    }

    /**
     * Both flags are dropped, so a request to lock or unlock scrolling has no effect on a preview
     * unless a subclass overrides this.
     */
    @Override
    public void setScrollEnabled(boolean vertical, boolean horizontal) {
    }

    @Override
    public void onPageLoaded() {
    }

    @Override
    public void scrollToPoint(PointF point) {
    }

    @Override
    public void onPointerMoved(int width, PointF delta) {
    }

    @Override
    public void onTouchUp() {
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEditFinished() {
    }

    /**
     * Reports page 0 whatever is shown, so any caller that asks the preview for its page gets the
     * first index.
     */
    @Override
    public int getCurrentPage() {
        return 0;
    }

    @Override
    public void onUndo() {
    }

    @Override
    public void onRedo() {
    }

    @Override
    public void onSave() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void setEditing(boolean editing) {
    }
}
