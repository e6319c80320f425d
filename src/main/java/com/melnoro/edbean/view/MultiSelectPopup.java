/*
 * Shows a multi-select bubble with delete, copy, paste and close buttons. Each tap is forwarded to
 * the OperationListener if one is set. The bubble is a fixed 216 by 76 dp, converted to pixels in
 * the constructor and again on every update. Dismissing it drops the listener, so it must be set
 * again before the next show.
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

import com.melnoro.edbean.databinding.BubbleMultiSelectBinding;
import com.melnoro.util.DensityUtil;

public class MultiSelectPopup extends PopupWindow {
    /**
     * These start as dp numbers and are replaced by pixel values in updateSize.
     */
    private int width = 216, height = 76;
    private Context context;
    private View showView;
    private OperationListener operationListener;

    private BubbleMultiSelectBinding binding;

    public MultiSelectPopup(Context context, ViewParent parent) {
        this.context = context;
        // Inflated with the parent only for layout params. It is not attached, because PopupWindow
        // hosts the root.
        binding = BubbleMultiSelectBinding.inflate(LayoutInflater.from(context), (ViewGroup) parent, false);
        setContentView(binding.getRoot());

        binding.linearDelete.setOnClickListener(v -> onDeleteClick(v));
        binding.linearCopy.setOnClickListener(v -> onCopyClick(v));
        binding.linearPaste.setOnClickListener(v -> onPasteClick(v));
        binding.ivClose.setOnClickListener(v -> onCloseClick(v));

        updateSize();
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Taps after dismiss find a null listener and do nothing.
     */
    private void onDeleteClick(View v) {
        if (operationListener != null) {
            operationListener.onDelete();
        }
    }

    private void onCopyClick(View v) {
        if (operationListener != null) {
            operationListener.onCopy();
        }
    }

    private void onPasteClick(View v) {
        if (operationListener != null) {
            operationListener.onPaste();
        }
    }

    private void onCloseClick(View v) {
        if (operationListener != null) {
            operationListener.onClose();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        operationListener = null;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * At density 2 this gives 432 by 152 pixels.
     */
    public final void updateSize() {
        width = DensityUtil.dp2px(context, 216);
        height = DensityUtil.dp2px(context, 76);
        setWidth(width);
        setHeight(height);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        this.showView = parent;
    }

    @Override
    public void update(int x, int y, int w, int h) {
        // The w and h passed in are ignored in favour of the fixed dp size.
        updateSize();
        super.update(x, y, width, height);
    }

    public interface OperationListener {
        void onClose();

        void onDelete();

        void onCopy();

        void onPaste();
    }

}
