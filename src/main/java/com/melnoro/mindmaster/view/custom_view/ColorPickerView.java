/*
 * Keeps its own listener next to the parent's: color changes reach it through a lambda registered
 * on ColorPickerView2, while the start and end of a pick are read from the touch stream here. Both
 * paths check the same field, so a null listener silences all three calls.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The color band picker of the pick-color dialog: ColorPickerView2's band and indicator, with a
 * listener that also hears when a pick starts and ends.
 */
public class ColorPickerView extends ColorPickerView2 {

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onColorPickStart(ColorPickerView picker);

        void onColorPickEnd(ColorPickerView picker);
    }

    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
        // The adapter reports this view instead of the picker argument the parent passes; a null
        // listener clears the parent's listener too.
        setOnColorPickerChangeListener(listener == null ? null
                : (OnColorPicker2ChangeListener) (picker, color) -> listener.onColorChanged(this, color));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Start is told before the parent handles the down, and end after the parent handles up or
        // cancel, so the listener hears start, then the colors, then end.
        if (listener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            listener.onColorPickStart(this);
        }
        boolean handled = super.onTouchEvent(event);
        if (listener != null && (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            listener.onColorPickEnd(this);
        }
        return handled;
    }
}
