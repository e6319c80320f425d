// Stand-in for Huawei Pen Kit (com.huawei.stylus.penengine), a vendor AAR that no Maven registry serves.
// A plain View: there is no pen engine here, so the engine never starts (the listener is never
// called), nothing is drawn, undone or changed, load does nothing and save writes nothing.
package com.huawei.stylus.penengine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HwHandWritingView extends View {

    public HwHandWritingView(Context context) {
        super(context);
    }

    public HwHandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxPages(int maxPages) {
    }

    public void setPaintViewListener(IPaintViewListener listener) {
    }

    public void load(String path) {
    }

    public boolean save(String path) {
        return false;
    }

    public boolean isChanged() {
        return false;
    }

    public boolean canUndo() {
        return false;
    }

    public boolean canRedo() {
        return false;
    }

    public void undo() {
    }

    public void redo() {
    }

    public Rect getContentRange() {
        return new Rect();
    }

    public void getThumbnail(Bitmap bitmap, RectF rect) {
    }
}
