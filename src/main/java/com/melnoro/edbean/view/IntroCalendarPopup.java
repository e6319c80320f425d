/*
 * Shows a tappable bubble sized to fit its text, and reports the tap to an optional
 * DetermineListener. The bubble is sized in the constructor and again on every update call.
 * Dismissing it drops the listener and stores show_intro_calendar = 1 in shared preferences.
 */
package com.melnoro.edbean.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;

import com.melnoro.edbean.databinding.BubbleIntroTodoBinding;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.SharedPreferenceUtil;

public class IntroCalendarPopup extends PopupWindow {
    /**
     * These start as raw numbers, but the constructor's updateSize call overwrites them with pixel
     * sizes.
     */
    int width = 110, height = 22;

    BubbleIntroTodoBinding binding;
    Context context;
    View showView;

    public IntroCalendarPopup(Context context, ViewParent parent) {
        this.context = context;
        // Inflated with the parent only for layout params. It is not attached, because PopupWindow
        // hosts the root itself.
        binding = BubbleIntroTodoBinding.inflate(LayoutInflater.from(context), (ViewGroup) parent, false);
        setContentView(binding.getRoot());
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check matters because dismiss clears the listener, and a tap can still
                // arrive after that.
                if (determineListener != null) {
                    determineListener.onConfirm();
                }
            }
        });

        updateSize();
        // Lets the bubble be placed partly past the screen edges.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    DetermineListener determineListener;

    public void setDetermineListener(DetermineListener determineListener) {
        this.determineListener = determineListener;
    }

    public final void updateSize() {
        TextPaint tp = new TextPaint();
        tp.setTextSize(DensityUtil.dp2px(context, 12f));

        StaticLayout sl = new StaticLayout(binding.tvAddCalendar.getText(), tp, 1000, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, false);

        width = (int) sl.getLineWidth(0) + DensityUtil.dp2px(context, 35);
        height = sl.getHeight() + DensityUtil.dp2px(context, 12);
        setWidth(width);
        setHeight(height);
    }

    @Override
    public void dismiss() {
        // Every dismiss, however it was triggered, records the intro as shown.
        super.dismiss();
        determineListener = null;
        // Uses the context of the view passed to showAtLocation, or the constructor's context if there is none.
        SharedPreferenceUtil.putOtherConfig(showView != null ? showView.getContext() : context, "show_intro_calendar", 1);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Stored after the superclass call. dismiss later uses its context.
        this.showView = parent;
    }

    @Override
    public void update(int x, int y, int w, int h) {
        // The w and h passed in are ignored. The popup always takes its measured text size.
        updateSize();
        super.update(x, y, width, height);
    }

    public interface DetermineListener {
        void onConfirm();
    }

}
