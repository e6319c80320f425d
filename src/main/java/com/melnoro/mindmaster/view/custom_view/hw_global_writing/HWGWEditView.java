/*
 * An edit field that draws none of its own content (onDraw is empty, the text is transparent and
 * the cursor hidden) over a translucent background, and reports input and taps to an
 * HWGWViewListener. Keyboard input goes through HWGWInputConnection, whose commitText sends the
 * text to viewListener.onTextInput instead of editing the field. Finger and mouse touches are
 * handled in onTouch with a distance check, while stylus touches go to a GestureDetector. Both
 * paths report taps through onSingleTap. The listener starts as a no-op and is replaced by
 * setViewListener.
 */
package com.melnoro.mindmaster.view.custom_view.hw_global_writing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.melnoro.edbean.R;

public class HWGWEditView extends AppCompatEditText implements View.OnTouchListener {
    /**
     * A double tap suppresses onSingleTapConfirmed, so either gesture gives exactly one
     * onSingleTap call.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return viewListener.onSingleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return viewListener.onSingleTap(e);
        }
    };
    private GestureDetector gestureDetector;
    /**
     * Default no-op listener, so input or taps that arrive before setViewListener is called still
     * reach an object.
     */
    private HWGWViewListener viewListener = new HWGWViewListener() {
        @Override
        public void onTextInput(CharSequence inText) {

        }

        @Override
        public boolean onSingleTap(MotionEvent event) {
            return false;
        }

    };
    /**
     * Position of the last ACTION_DOWN, compared on up or cancel to decide whether the touch was a
     * tap.
     */
    private final PointF downPos = new PointF();
    /**
     * The lambda reads viewListener only when text is committed, so a listener set later with
     * setViewListener still receives keyboard text.
     */
    private final HWGWInputConnection inputConnection = new HWGWInputConnection(this, false, new HWGWInputListener() {
        @Override
        public void onTextCommit(CharSequence text) {
            viewListener.onTextInput(text);
        }
    });

    public HWGWEditView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HWGWEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HWGWEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white_alpha20));
        setFocusable(true);
        setCursorVisible(false);
        setTextColor(Color.TRANSPARENT);
        setOnTouchListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return inputConnection;
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            downPos.set(event.getX(), event.getY());
        }
        // Only the first pointer's tool type is checked. Any non-stylus touch grabs focus and is
        // consumed here without reaching the gesture detector.
        if (event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
            requestFocus();
            if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                float xDiff = Math.abs(event.getX() - downPos.x);
                float yDiff = Math.abs(event.getY() - downPos.y);
                if (xDiff < 20 && yDiff < 20) {
                    // The listener receives the event with its action rewritten to ACTION_DOWN,
                    // and the event object itself is changed.
                    event.setAction(MotionEvent.ACTION_DOWN);
                    viewListener.onSingleTap(event);
                }
            }
            return true;
        }
        // Stylus events are the only ones fed to the detector, and its result decides whether they
        // are consumed.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Replaces the listener used by both the tap callbacks and the input connection's commit
     * callback.
     */
    public void setViewListener(HWGWViewListener listener) {
        viewListener = listener;
    }
}
