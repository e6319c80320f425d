/*
 * Wraps a view-bound layout in a wrap-content popup whose restore icon calls onReset on the
 * OnMenuChangedListener declared in PageBubbleMenuPopupWindow, when one is set. Every show
 * override sets isShow and dismiss clears it, so isShow() reports visibility as last changed
 * through these methods.
 */
package com.melnoro.edbean.view.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.melnoro.edbean.R;
import com.melnoro.edbean.databinding.LayoutFloatMenuMinimiziPopupWindowBinding;
import com.melnoro.util.DensityUtil;

class BubbleMenuMiniMizeWindow extends PopupWindow {

    private boolean isShow;
    private Context context;

    private LayoutFloatMenuMinimiziPopupWindowBinding binding;

    private PageBubbleMenuPopupWindow.OnMenuChangedListener onMenuChangedListener;

    public BubbleMenuMiniMizeWindow(Context context) {
        super(context);
        this.context = context;
        binding = LayoutFloatMenuMinimiziPopupWindowBinding.inflate(LayoutInflater.from(context));

        setOutsideTouchable(false);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.alpha_none));
        // The interceptor always returns false, so every touch goes on to the popup's normal
        // handling.
        setTouchInterceptor((v, e) -> {
            return shouldInterceptTouch(v, e);
        });

        setContentView(binding.getRoot());
        setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        binding.ivRestoreSize.setOnClickListener(this::onRestoreClicked);
    }

    public static boolean shouldInterceptTouch(View v, MotionEvent e) {
        return false;
    }

    /**
     * Does nothing until setOnMenuChangedListener has been called with a non-null listener.
     */
    private void onRestoreClicked(View view) {
        if (onMenuChangedListener != null) {
            onMenuChangedListener.onReset();
        }
    }

    /**
     * Both this and getButtonSizePx return what DensityUtil gives for 24 dp, so icon and button
     * share one size.
     */
    public int getIconSizePx() {
        return DensityUtil.dp2px(context, 24.0F);
    }

    public int getButtonSizePx() {
        return DensityUtil.dp2px(context, 24.0F);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // isShow is set only after super returns, so an exception while showing leaves it
        // unchanged.
        super.showAsDropDown(anchor);
        isShow = true;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        isShow = true;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        isShow = true;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        isShow = true;
    }

    @Override
    public void dismiss() {
        // Cleared after super.dismiss; isShow only tracks shows and dismissals made through these
        // overrides.
        super.dismiss();
        isShow = false;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setOnMenuChangedListener(PageBubbleMenuPopupWindow.OnMenuChangedListener onMenuChangedListener) {
        this.onMenuChangedListener = onMenuChangedListener;
    }
}
