/*
 * Shows a fixed-size, transparent tip popup that does not close on an outside touch or on ordinary
 * dismiss calls. dismiss closes it only after forceDismiss has run or when called directly from
 * dispatchKeyEvent. The isShowing flag, cleared only in forceDismiss, turns repeated show calls
 * into no-ops while the tip is up.
 */
package com.melnoro.mindmaster.view.app_view.community.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import com.melnoro.mindmaster.R;

public class FirstUseTemplateDialog extends PopupWindow {
    View rootView;
    int mWidth, mHeight;
    AppCompatImageView iv_first_vip_tip;
    boolean isShowing, canDismiss;
    Context context;

    public FirstUseTemplateDialog(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_first_use_template_tip, null);
        iv_first_vip_tip = rootView.findViewById(R.id.iv_first_vip_tip);
        setContentView(rootView);
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        // fully transparent background
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        mWidth = (int) context.getResources().getDimension(R.dimen.width_size_default_242);
        mHeight = (int) context.getResources().getDimension(R.dimen.width_size_default_37);

        setWidth(mWidth);
        setHeight(mHeight);
    }

    public void forceDismiss() {
        // canDismiss stays true afterwards, so any later dismiss call closes the popup directly.
        canDismiss = true;
        isShowing = false;
        super.dismiss();
    }

    @Override
    public void dismiss() {
        if (canDismiss) {
            forceDismiss();
        } else {
            // until forceDismiss() is called, only a key event (e.g. back) may close the popup
            Throwable ex = new Exception();
            // elements[0] is this method, so elements[1] is its direct caller; a dismiss from any
            // other caller is ignored.
            StackTraceElement[] elements = ex.getStackTrace();
            if (elements.length >= 2) {
                if ("dispatchKeyEvent".equals(elements[1].getMethodName())) {
                    forceDismiss();
                }
            }

        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Ignored while the flag is set; only forceDismiss clears it.
        if (isShowing) {
            return;
        }
        isShowing = true;
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isShowing) {
            return;
        }
        isShowing = true;
        super.showAtLocation(parent, gravity, x, y);
    }
}
