/*
 * Shows a transparent popup with a play/stop button, a close button and a time label, sized 194 by
 * 46 dp. Button taps go to a DetermineListener the caller sets; setPlaying swaps the button icon
 * and updateTime sets the label. Dismissing drops the listener and writes a preference flag.
 */
package com.melnoro.edbean.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;

import com.melnoro.edbean.R;
import com.melnoro.edbean.databinding.BubbleAudioPlayBinding;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.SharedPreferenceUtil;

public class AudioPlayPopup extends PopupWindow {

    /**
     * These start as dp numbers; updateSize replaces them with pixel values for the current
     * context.
     */
    int width = 194;
    int height = 46;
    BubbleAudioPlayBinding binding;
    Context context;
    View showView;
    DetermineListener determineListener;

    public AudioPlayPopup(Context context, ViewParent root) {
        this.context = context;
        // root must be a ViewGroup for this cast; with attach set to false it only supplies layout
        // params, and the view becomes the window content below.
        binding = BubbleAudioPlayBinding.inflate(LayoutInflater.from(context), (ViewGroup) root, false);
        setContentView(binding.getRoot());
        binding.ivPlay.setOnClickListener(this::onPlayClick);
        binding.ivClose.setOnClickListener(this::onCloseClick);
        updateSize();
        // Lets the window be placed partly outside the screen instead of being pushed back inside
        // it.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Taps do nothing while no listener is set, including after dismiss has cleared it.
     */
    private void onPlayClick(View v) {
        if (determineListener != null) {
            determineListener.play();
        }
    }

    private void onCloseClick(View v) {
        if (determineListener != null) {
            determineListener.close();
        }
    }

    private void setTime(String s) {
        binding.tvTime.setText(s);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        determineListener = null;
        // Uses the context of the view passed to showAtLocation, or the constructor's context if there is none.
        SharedPreferenceUtil.putOtherConfig(showView != null ? showView.getContext() : context, "show_intro_calendar", 1);
    }

    public void setDetermineListener(DetermineListener determineListener) {
        this.determineListener = determineListener;
    }

    public void setPlaying(boolean isPlaying) {
        if (isPlaying) {
            binding.ivPlay.setImageResource(R.drawable.vector_stop);
        } else {
            binding.ivPlay.setImageResource(R.drawable.vector_play);
        }
    }


    /**
     * Posting to the label's message queue lets callers on any thread have the text set on the UI
     * thread.
     */
    public void updateTime(String time) {
        binding.tvTime.post(() -> {
            setTime(time);
        });
    }

    /**
     * Being final, the call from the constructor cannot reach a subclass override before that
     * subclass is set up.
     */
    public final void updateSize() {
        width = DensityUtil.dpToPx(context, 194f);
        height = DensityUtil.dpToPx(context, 46f);
        this.setWidth(width);
        this.setHeight(height);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showView = parent;
    }


    /**
     * The width and height arguments are ignored; the size is recomputed from dp, so the popup
     * stays 194 by 46 dp.
     */
    @Override
    public void update(int x, int y, int width, int height) {
        updateSize();
        super.update(x, y, this.width, this.height);
    }

    public interface DetermineListener {
        void play();

        void close();
    }
}
