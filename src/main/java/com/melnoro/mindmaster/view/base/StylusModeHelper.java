/*
 * Controls a stylus-only input mode by wrapping a target view in a StylusOnlyViewGroup and
 * switching that group's mode on and off. wrapWithStylusOnlyGroup must run first: until a group
 * exists, enableStylusMode and disableStylusMode change nothing and notify nobody. The helper
 * keeps its own enabled flag, which toggleStylusMode reads to choose the next state. It reports
 * each mode change to one registered OnStylusModeChangeListener. Stylus touches that reach the
 * group are logged here and forwarded to that same listener.
 */
package com.melnoro.mindmaster.view.base;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melnoro.util.LogUtils;

/**
 * 触控笔模式辅助类
 * 提供启用/禁用触控笔专用模式的功能
 */
public class StylusModeHelper {
    private static final String TAG = "StylusModeHelper";
    private OnStylusModeChangeListener onStylusModeChangeListener;
    private boolean isStylusModeEnabled = false;
    /**
     * Set only by wrapWithStylusOnlyGroup, and each call replaces it, so enable and disable act
     * only on the newest wrapper.
     */
    private StylusOnlyViewGroup stylusOnlyViewGroup;
    
    /**
     * Static accessors that let the anonymous stylus listener and StylusModeToggleClickListener
     * read this helper's private state.
     */
    public static OnStylusModeChangeListener getOnStylusModeChangeListener(StylusModeHelper helper) {
        return helper.onStylusModeChangeListener;
    }
    
    public static boolean isStylusModeEnabled(StylusModeHelper helper) {
        return helper.isStylusModeEnabled;
    }
    
    /**
     * 禁用触控笔专用模式
     */
    public void disableStylusMode() {
        if (stylusOnlyViewGroup != null) {
            stylusOnlyViewGroup.setStylusOnlyMode(false);
            isStylusModeEnabled = false;
            LogUtils.logInfo(TAG, "触控笔专用模式已禁用");
            
            if (onStylusModeChangeListener != null) {
                onStylusModeChangeListener.onStylusModeChanged(false);
            }
        }
    }
    
    /**
     * 启用触控笔专用模式
     */
    public void enableStylusMode() {
        if (stylusOnlyViewGroup != null) {
            stylusOnlyViewGroup.setStylusOnlyMode(true);
            isStylusModeEnabled = true;
            LogUtils.logInfo(TAG, "触控笔专用模式已启用");
            
            if (onStylusModeChangeListener != null) {
                onStylusModeChangeListener.onStylusModeChanged(true);
            }
        }
    }
    
    /**
     * 将目标视图包装在StylusOnlyViewGroup中
     * @param targetView 目标视图
     * @return 包装后的视图组
     */
    public StylusOnlyViewGroup wrapWithStylusOnlyGroup(View targetView) {
        stylusOnlyViewGroup = new StylusOnlyViewGroup(targetView.getContext());
        // The parent must be a ViewGroup, or the cast throws. The wrapper takes the target's old
        // index, so sibling order is kept: a target at index 2 leaves the wrapper at index 2.
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(targetView);
            // The target must be detached before it is added to the wrapper, because an Android
            // view can have only one parent.
            parent.removeView(targetView);
            stylusOnlyViewGroup.addView(targetView);
            parent.addView(stylusOnlyViewGroup, index);
        } else {
            stylusOnlyViewGroup.addView(targetView);
        }
        // Without a listener this callback returns false, so StylusOnlyViewGroup falls back to
        // FrameLayout's default touch handling.
        stylusOnlyViewGroup.setOnStylusEventListener(new StylusOnlyViewGroup.OnStylusEventListener() {
            @Override
            public boolean onStylusEvent(MotionEvent event) {
                LogUtils.logInfo(TAG, "触控笔事件: action=" + event.getAction() + 
                               ", toolType=" + event.getToolType(0) + 
                               ", x=" + event.getX() + ", y=" + event.getY());
                
                if (StylusModeHelper.getOnStylusModeChangeListener(StylusModeHelper.this) != null) {
                    return StylusModeHelper.getOnStylusModeChangeListener(StylusModeHelper.this).onStylusEvent(event);
                }
                return false;
            }
        });
        return stylusOnlyViewGroup;
    }
    
    /**
     * 设置触控笔模式变化监听器
     * @param listener 监听器
     */
    public void setOnStylusModeChangeListener(OnStylusModeChangeListener listener) {
        this.onStylusModeChangeListener = listener;
    }
    
    /**
     * 切换触控笔模式
     */
    public void toggleStylusMode() {
        if (isStylusModeEnabled) {
            disableStylusMode();
        } else {
            enableStylusMode();
        }
    }
    
    /**
     * 触控笔模式变化监听器
     */
    public interface OnStylusModeChangeListener {
        void onStylusModeChanged(boolean isEnabled);
        boolean onStylusEvent(MotionEvent event);
    }
}
