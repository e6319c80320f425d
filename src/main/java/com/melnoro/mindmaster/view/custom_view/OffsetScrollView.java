/*
 * A ScrollView that reports each change of scroll position to one optional listener, passing
 * itself along with the new and old horizontal and vertical offsets.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OffsetScrollView extends ScrollView {
    OnScollChangedListener onScollChangedListener = null;
    public OffsetScrollView(Context context) {
        super(context);
    }

    public OffsetScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OffsetScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScollChangedListener{
        public void onScrolled(OffsetScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the view's own scroll handling is finished before the
        // listener sees the new offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScollChangedListener != null) {
            onScollChangedListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops notifications.
     */
    public void setOnScollChangedListener(OnScollChangedListener onScollChangedListener) {
        this.onScollChangedListener = onScollChangedListener;
    }
}
