/*
 * Callback that receives a business event as two strings.
 */
package com.melnoro.mindmaster.biz.base;

public interface /* 业务事件监听 */IBizEventListener {
    void onBizEvent(String type, String msg);
}
