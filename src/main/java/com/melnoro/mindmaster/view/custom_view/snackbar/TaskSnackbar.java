/*
 * make builds a rounded SnackbarLayout, gives it the text and passes it to BaseSnackbar with
 * bottom gravity. Side margins can only be set once the view has layout params from its parent, so
 * setScreenMode stores the margin in the view's tag and show() applies it after the view is added.
 * Without setScreenMode there is no tag, and the bar keeps full width with no margins.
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
 * "Task finished" snackbar at the bottom of its frame. setScreenMode narrows it on a large
 * screen (mode above 0) so it doesn't span a tablet's whole width.
 */
public class TaskSnackbar extends BaseSnackbar {

    /** The bar: a rounded dark strip holding the message. */
    public static class SnackbarLayout extends LinearLayout {
        final TextView messageView;

        public SnackbarLayout(Context context) {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(HORIZONTAL);
            // The message is centred in the strip both ways.
            setGravity(Gravity.CENTER);
            android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
            bg.setColor(0xE6323232);
            // 8 dp corners are drawn by the background drawable, so the strip itself keeps a
            // rectangular layout.
            bg.setCornerRadius(dp(8));
            setBackground(bg);
            setPadding(dp(16), dp(12), dp(16), dp(12));
            messageView = new TextView(context);
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(messageView);
        }

        /**
         * Truncates rather than rounds: 8 dp at density 1.5 is 12 px, and 5 dp at 1.5 gives 7, not
         * 8.
         */
        int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }
    }

    private TaskSnackbar(ViewGroup parent, SnackbarLayout layout, int duration) {
        super(parent, layout, duration, topOrBottom(false));
    }

    public static TaskSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        SnackbarLayout layout = new SnackbarLayout(parent.getContext());
        layout.messageView.setText(text);
        return new TaskSnackbar(parent, layout, duration);
    }

    public TaskSnackbar setScreenMode(int screenMode) {
        SnackbarLayout layout = (SnackbarLayout) view;
        // Any mode above 0 leaves a 120 dp margin on each side, otherwise 16 dp; at density 2 that
        // is 240 or 32 px.
        int margin = layout.dp(screenMode > 0 ? 120 : 16);
        // The tag holds the margin until show() can apply it.
        layout.setTag(margin);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Margins are applied only when setScreenMode stored a margin and the parent's layout
        // params support margins.
        if (view.getTag() instanceof Integer && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int margin = (Integer) view.getTag();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // 24 dp at the bottom lifts the bar off the bottom edge of the frame.
            lp.setMargins(margin, 0, margin, ((SnackbarLayout) view).dp(24));
            // Setting the layout params again makes the parent lay the bar out with the new
            // margins.
            view.setLayoutParams(lp);
        }
    }
}
