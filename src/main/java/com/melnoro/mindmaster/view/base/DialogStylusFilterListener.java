/*
 * Touch filter for dialogs that lets only stylus input through, judging each event by the tool
 * type of pointer 0.
 */
package com.melnoro.mindmaster.view.base;

import android.view.MotionEvent;
import android.view.View;

import com.melnoro.util.LogUtils;

/**
 * Dialog触控笔拦截监听器
 */
class DialogStylusFilterListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 获取触摸工具类型
        int toolType = event.getToolType(0);
        // 检查是否是触控笔事件
        boolean isStylus = toolType == MotionEvent.TOOL_TYPE_STYLUS;
        // 如果不是触控笔事件，进行拦截处理
        if (!isStylus) {
            LogUtils.logInfo("EDBaseActivity", "Dialog拦截非触控笔事件: " + toolType);
            // Returning true consumes the event, so the view's own touch handling never sees
            // finger, mouse or eraser input.
            return true; // 拦截事件，不向下传递
        }
        return false; // 不处理触控笔事件，继续向下传递
    }
}
