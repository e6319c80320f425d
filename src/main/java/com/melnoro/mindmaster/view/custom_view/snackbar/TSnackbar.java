/*
 * make finds the frame, builds a SnackbarLayout holding the text and passes it to BaseSnackbar
 * with top gravity. The setters then change that layout directly, so they take effect whether they
 * are called before or after show().
 */
package com.melnoro.mindmaster.view.custom_view.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Snackbar that drops in at the top of its frame (below a status bar of setMarginTop px) with one
 * line of message text.
 */
public class TSnackbar extends BaseSnackbar {

    /** The bar: a dark strip holding the message. */
    public static class SnackbarLayout extends LinearLayout {
        final TextView messageView;

        public SnackbarLayout(Context context) {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            // The strip is dark grey and mostly opaque behind white text.
            setBackgroundColor(0xE6323232);
            // One 14 dp padding goes on all four sides; setMarginTop adds to the top side later.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
            setPadding(pad, pad, pad, pad);
            messageView = new TextView(context);
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // A width of 0 with weight 1 lets the message take all the width left inside the
            // padding.
            addView(messageView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private TSnackbar(ViewGroup parent, SnackbarLayout layout, int duration) {
        super(parent, layout, duration, topOrBottom(true));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        // make fails at once when no frame can host the bar, rather than returning a bar that
        // show() would ignore.
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        SnackbarLayout layout = new SnackbarLayout(parent.getContext());
        layout.messageView.setText(text);
        return new TSnackbar(parent, layout, duration);
    }

    public TSnackbar setMarginTop(int px) {
        // This adds to the current top padding, so two calls with 50 give 100 more; the dark strip
        // reaches up behind that space while the text moves down below it.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + px, view.getPaddingRight(), view.getPaddingBottom());
        return this;
    }

    public TSnackbar setMessageTextColor(int color) {
        ((SnackbarLayout) view).messageView.setTextColor(color);
        return this;
    }
}
