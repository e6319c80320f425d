/*
 * Shows a small popup with two selectable rows, tracks which of two modes (0 or 1) is chosen, and
 * marks that mode with a check icon. The constructor builds the view and the popup window once.
 * Callers then chain setCurrentMode and the listener setters, and call showAtAnchor. Tapping a row
 * stores the mode, refreshes the icons, reports the mode to the selection listener and closes the
 * popup, which runs the dismiss callback.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnoro.mindmaster.databinding.PopupUserModeBinding;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;
import com.melnoro.util.DensityUtil;

public class PickUserModePopup {

    private Context context;
    private EDrawPopupWindow popupWindow;
    private PopupUserModeBinding binding;
    private OnModeSelectedListener listener;
    private Runnable onDismissListener;
    /**
     * Selected mode: 0 for the base row, 1 for the high row. Any other value, such as 2 passed to
     * setCurrentMode, hides both check icons.
     */
    private int currentMode = 0;

    public PickUserModePopup(Context context) {
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = PopupUserModeBinding.inflate(inflater);

        binding.llBaseMode.setOnClickListener(this::onBaseModeClick);
        binding.llHighMode.setOnClickListener(this::onHighModeClick);

        View contentView = binding.getRoot();
        // The view is measured once here with no size limits, so showAtAnchor can read the content
        // height before the popup has ever been laid out on screen.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentView.getMeasuredHeight();


        // The window wraps the content at its natural size and is focusable and outside-touchable.
        // Its dismiss listener is routed to notifyDismissed, which runs the caller's Runnable.
        popupWindow = new EDrawPopupWindow.PopupWindowBuilder(context)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(contentView)
                .setClippingEnable(false)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setTouchable(true)
                .setOnDismissListener(PickUserModePopup.this::notifyDismissed)
                .create();
    }

    private void onBaseModeClick(View v) {
        currentMode = 0;
        updateModeIcons();
        if (listener != null) {
            listener.onModeSelected(currentMode);
        }
        // Dismiss is called after the mode is reported, so the selection listener runs before any
        // dismiss callback.
        dismissPopup();
    }

    private void onHighModeClick(View v) {
        currentMode = 1;
        updateModeIcons();
        if (listener != null) {
            listener.onModeSelected(currentMode);
        }
        dismissPopup();
    }

    public final void updateModeIcons() {
        binding.ivBaseModeSelected.setVisibility(currentMode == 0 ? View.VISIBLE : View.GONE);
        binding.ivHighModeSelected.setVisibility(currentMode == 1 ? View.VISIBLE : View.GONE);
    }

    public void showAtAnchor(View anchor) {
        if (popupWindow == null || anchor == null) return;

        View contentView = binding.getRoot();
        int contentHeight = contentView.getMeasuredHeight();

        int xOff = -DensityUtil.dip2px(context, 5f);
        // This offset pulls the popup up by its own height plus 34 dp. For example, 200 px of
        // content at 2x density gives -200 - 68 = -268 px. The x offset of -5 dp nudges the popup
        // left.
        int yOff = -contentHeight - DensityUtil.dip2px(context, 34f);
        popupWindow.showAsDropDown(anchor, xOff, yOff, Gravity.START);
    }

    public void dismissPopup() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    public PickUserModePopup setOnModeSelectedListener(OnModeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 当前选中的模式
     */
    public PickUserModePopup setCurrentMode(int mode) {
        this.currentMode = mode;
        updateModeIcons();
        return this;
    }

    public PickUserModePopup setOnDismissListener(Runnable listener) {
        this.onDismissListener = listener;
        return this;
    }

    private void notifyDismissed() {
        if (onDismissListener != null) onDismissListener.run();
    }

    public interface OnModeSelectedListener {
        void onModeSelected(int mode);
    }
}
