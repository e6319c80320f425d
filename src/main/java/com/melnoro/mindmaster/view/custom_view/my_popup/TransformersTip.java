package com.melnoro.mindmaster.view.custom_view.my_popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A guide tip that pops up next to an anchor view. show() places it below the anchor (or above it
 * when the tip's position is TOP); with setAutoDismiss(true) it closes itself after a few seconds.
 */
public class TransformersTip extends PopupWindow {

    private static final long AUTO_DISMISS_MILLIS = 5000;

    protected final View anchorView;
    private boolean autoDismiss;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = this::dismissTip;

    public TransformersTip(View anchorView) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchorView = anchorView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected Context getContext() {
        return anchorView.getContext();
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /** Builds the tip's content; subclasses give theirs. */
    protected View createContentView() {
        return getContentView();
    }

    /** Where the tip goes: true above the anchor, false below it. */
    protected boolean showAbove() {
        return false;
    }

    protected int offsetX() {
        return 0;
    }

    protected int offsetY() {
        return 0;
    }

    public void show() {
        if (anchorView == null || anchorView.getWindowToken() == null || isShowing()) return;
        View content = createContentView();
        setContentView(content);
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int x = (anchorView.getWidth() - content.getMeasuredWidth()) / 2 + offsetX();
        int y = showAbove() ? -anchorView.getHeight() - content.getMeasuredHeight() - offsetY() : offsetY();
        showAsDropDown(anchorView, x, y);
        if (autoDismiss) {
            handler.postDelayed(dismissRunnable, AUTO_DISMISS_MILLIS);
        }
    }

    public void dismissTip() {
        handler.removeCallbacks(dismissRunnable);
        if (isShowing()) {
            dismiss();
        }
    }
}
