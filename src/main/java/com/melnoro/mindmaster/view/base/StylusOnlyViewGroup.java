/*
 * FrameLayout that, while stylus-only mode is on, keeps finger and other non-stylus touches away
 * from its children and consumes them itself. onInterceptTouchEvent takes each non-stylus event,
 * which sends it to onTouchEvent, and onTouchEvent swallows it. Stylus events pass through to the
 * children. Any stylus event a child leaves unhandled reaches onTouchEvent, which offers it to the
 * registered listener before default handling. With the mode off, both methods defer to
 * FrameLayout.
 */
package com.melnoro.mindmaster.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.mindmaster.R;
import com.melnoro.util.LogUtils;

/**
 * 触控笔专用模式下拦截非触控笔事件的容器
 */
public class StylusOnlyViewGroup extends FrameLayout {
    
    private boolean isStylusOnlyMode = false;
    /**
     * Receives only stylus events that reach onTouchEvent in stylus-only mode; when it is null,
     * those events get FrameLayout's default handling.
     */
    private OnStylusEventListener onStylusEventListener;
    
    public interface OnStylusEventListener {
        boolean onStylusEvent(MotionEvent event);
    }
    
    public StylusOnlyViewGroup(@NonNull Context context) {
        super(context);
    }
    
    public StylusOnlyViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public StylusOnlyViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 检查事件是否来自触控笔
     */
    //触控笔类型为2
    public final boolean isStylusEvent(MotionEvent event) {
        // Only pointer index 0 is checked, so a multi-touch event is judged by its first pointer
        // alone.
        return event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS; 
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isStylusOnlyMode) {
            // 只拦截非触控笔事件，让触控笔事件继续传递
            boolean isStylusEvent = isStylusEvent(ev);
            if (!isStylusEvent) {
                LogUtils.logInfo("StylusOnlyViewGroup", "拦截非触控笔事件: " + ev.getToolType(0));
            }
            return !isStylusEvent;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isStylusOnlyMode) {
            if (isStylusEvent(event)) {
                // 触控笔事件，处理触控笔相关操作
                if (onStylusEventListener != null) {
                    boolean handled = onStylusEventListener.onStylusEvent(event);
                    if (handled) {
                        return true;
                    }
                }
                // 即使没有监听器处理，也让super.onTouchEvent处理
                return super.onTouchEvent(event);
            } else {
                // 非触控笔事件，拦截
                LogUtils.logInfo("StylusOnlyViewGroup", "拦截非触控笔触摸事件: " + event.getToolType(0));
                return true; // 消耗掉，但不处理
            }
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * 设置触控笔事件监听器
     */
    public void setOnStylusEventListener(OnStylusEventListener listener) {
        this.onStylusEventListener = listener;
    }
    
    /**
     * 设置为只接受触控笔模式
     */
    public void setStylusOnlyMode(boolean enabled) {
        // The tag under R.id.stylus_mode_tag lets other code read the mode from the view itself.
        this.isStylusOnlyMode = enabled;
        // 同时设置ViewGroup的tag
        setTag(R.id.stylus_mode_tag, enabled);
    }

}
