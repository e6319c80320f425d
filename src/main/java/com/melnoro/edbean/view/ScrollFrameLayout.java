/*
 * Frame layout that places any EDShapeEditView child at an offset set through setChildX/setChildY,
 * and scrolls a WebView child from its own Scroller. Placement happens only in onLayout. Scrolling
 * advances only inside computeScroll, and only while the Scroller reports an unfinished scroll.
 */
package com.melnoro.edbean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbean.view.edview2.editview.EDShapeEditView;

public class ScrollFrameLayout extends FrameLayout {

    /**
     * Every constructor creates this through initScroller, so computeScroll uses it without a null
     * check.
     */
    private Scroller mScroller;

    public ScrollFrameLayout(@NonNull Context context) {
        super(context);
        initScroller(context);
    }

    public ScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public ScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller(context);
    }

    public final void initScroller(Context context) {
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Only the first WebView child is moved to the Scroller's current position, and the
            // loop stops there.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != null && getChildAt(i) instanceof WebView) {
                    getChildAt(i).scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                    getChildAt(i).postInvalidate();
                    break;
                }
            }
        }
    }

    int offsetX;
    int offsetY;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            int curLeft = 0;
            int curTop = 0;
            // The edit view is placed at childX/childY. Every other child is placed at this
            // layout's own top-left corner.
            if (child instanceof EDShapeEditView) {
                curLeft = childX;
                curTop = childY;
            }
            // Translation is cleared so the child lands exactly at the laid-out position. This
            // layout's own l, t, r and b bounds are not used.
            child.setTranslationX(0);
            child.setTranslationY(0);
            child.layout(curLeft, curTop, curLeft + child.getMeasuredWidth(),curTop + child.getMeasuredHeight());
        }
    }

    int childX;

    int childY;

    /**
     * The setters only store the value, and it takes effect at the next layout pass.
     */
    public void setChildX(int x){
        this.childX = x;
    }

    public void setChildY(int y){
        this.childY = y;
    }
}
