/*
 * Wraps a title bar already present in a given view hierarchy. Construction looks up its parts by
 * id once, and the methods then change them. Most setters return quietly when the layout lacks
 * their view. Buttons added to the right-hand row stay there and are later recoloured by
 * setTintColor or shown and hidden by setRightTextVisible.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.mindmaster.R;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;

public class CommonTitleBar {
    /**
     * Holds the cl_titlebar view found inside the view passed to bindViews, not that view itself.
     * Its context and resources are used for inflating and colouring.
     */
    View rootView;
    View status_bar_placeholder;
    AppCompatImageView iv_titlebar_back;
    AppCompatImageView iv_titlebar_close;
    TextView tv_titlebar_title;
    LinearLayout ll_titlebar_rbtns;

    public CommonTitleBar(View rootView) {
        this(rootView, false);
    }

    /**
     * With statusBarPlaceholder false, no status-bar padding is applied.
     */
    public CommonTitleBar(View rootView, boolean statusBarPlaceholder) {
        bindViews(rootView);
        if (statusBarPlaceholder) {
            applyStatusBarPadding();
        }
    }

    public void addRightButton(int btnRes, View.OnClickListener l) {
        LayoutInflater layoutInflater = LayoutInflater.from(rootView.getContext());
        // Passing the row as parent with attachToRoot false gives the button the row's layout
        // params without adding it yet, so it can be inserted at index 0. Adding A and then B
        // shows B before A.
        AppCompatImageView ivRBtnT = (AppCompatImageView) layoutInflater.inflate(
                R.layout.common_titlebar_btn,
                ll_titlebar_rbtns,
                false
        );
        ivRBtnT.setImageResource(btnRes);
        // New buttons are inserted before the existing ones
        ll_titlebar_rbtns.addView(ivRBtnT, 0);
        ivRBtnT.setOnClickListener(l);
    }

    public final void bindViews(View rootView) {
        // Other lookups search the parameter, not this field, so they do not depend on cl_titlebar
        // being found.
        this.rootView = rootView.findViewById(R.id.cl_titlebar);
        status_bar_placeholder = rootView.findViewById(R.id.status_bar_placeholder);

        iv_titlebar_back = rootView.findViewById(R.id.iv_titlebar_back);
        iv_titlebar_close = rootView.findViewById(R.id.iv_titlebar_close);
        tv_titlebar_title = rootView.findViewById(R.id.tv_titlebar_title);
        ll_titlebar_rbtns = rootView.findViewById(R.id.ll_titlebar_rbtns);
    }

    public void setBackButtonVisible(boolean visible) {
        if (iv_titlebar_back == null) return;
        iv_titlebar_back.setVisibility(
                visible ? View.VISIBLE : View.GONE
        );
    }

    public void setCloseButtonVisible(boolean visible) {
        if (iv_titlebar_close == null) return;
        iv_titlebar_close.setVisibility(
                visible ? View.VISIBLE : View.GONE
        );
    }

    public void setBackClickListener(View.OnClickListener l) {
        if (iv_titlebar_back == null) return;
        iv_titlebar_back.setOnClickListener(l);
    }

    public void setCloseClickListener(View.OnClickListener l) {
        if (iv_titlebar_close == null) return;
        // Setting a close listener also makes the close button visible, undoing an earlier
        // setCloseButtonVisible(false).
        iv_titlebar_close.setVisibility(View.VISIBLE);
        iv_titlebar_close.setOnClickListener(l);
    }

    public void applyStatusBarPadding() {
        if (status_bar_placeholder == null) return;
        // The top padding equals the status-bar height, so the bar's content sits below the system
        // status bar.
        status_bar_placeholder.setPadding(
                0,
                DeviceInfoUtils.getStatusBarHeight(status_bar_placeholder.getContext()),
                0,
                0
        );
    }

    /** Shows or hides the text buttons of the right row. */
    public void setRightTextVisible(boolean visible) {
        if (ll_titlebar_rbtns == null) return;
        // Image buttons added by addRightButton are not TextViews and keep their visibility.
        for (int i = 0; i < ll_titlebar_rbtns.getChildCount(); i++) {
            View child = ll_titlebar_rbtns.getChildAt(i);
            if (child instanceof TextView) child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleRes(int titleRes) {
        if (tv_titlebar_title == null) return;
        tv_titlebar_title.setText(titleRes);
    }

    public void setTitleText(String title) {
        if (tv_titlebar_title == null) return;
        tv_titlebar_title.setText(title);
    }

    public void setTintColor(String colorString) {
        // A null or blank colour string leaves every view unchanged. Any other string also makes
        // the bar background transparent.
        if (!StringUtils.isBlank(colorString)) {
            int color = ColorUtil.parseColorString(colorString);
            rootView.setBackgroundColor(rootView.getResources().getColor(com.melnoro.edbean.R.color.transparent));
            if (tv_titlebar_title != null) tv_titlebar_title.setTextColor(color);
            // The close button is not tinted.
            if (iv_titlebar_back != null) iv_titlebar_back.setColorFilter(color);
            int count = ll_titlebar_rbtns == null ? 0 : ll_titlebar_rbtns.getChildCount();
            for (int i = 0; i < count; i++) {
                View currentView = ll_titlebar_rbtns.getChildAt(i);
                // Image children get a colour filter, and text children get a text colour. Other
                // child types are left as they are.
                if (currentView instanceof AppCompatImageView) {
                    AppCompatImageView icon = (AppCompatImageView) currentView;
                    icon.setColorFilter(color);
                } else if (currentView instanceof TextView) {
                    TextView textView = (TextView) currentView;
                    textView.setTextColor(color);
                }
            }
        }
    }

}
