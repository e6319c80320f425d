/*
 * Wraps a context so that registrations through the two-argument registerReceiver and every
 * unregisterReceiver are logged before being passed to the base context; other registerReceiver
 * overloads pass through unlogged.
 */
package com.melnoro.mindmaster.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;

import com.melnoro.util.LogUtils;

public class EDContextWrapper extends ContextWrapper {

    private static final String TAG = "EDContextWrapper";

    public EDContextWrapper(Context base) {
        super(base);
    }

    // 逐个打印过滤器中的 action，下标越界抛出异常时结束
    public final void logRegisteredActions(IntentFilter intentFilter, int i) {
        try {
            String action = intentFilter.getAction(i);
            LogUtils.logInfo(TAG, "---------注册广播行为：" + action + "---------");
            // Recursion depth equals the number of actions in the filter; any exception, including
            // one from a null filter, ends the logging silently.
            logRegisteredActions(intentFilter, i + 1);
        }catch (Exception ignored) {}

    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LogUtils.logInfo(TAG, "---------注册平台包名：" + receiver + "开始---------");
        logRegisteredActions(filter, 0);
        LogUtils.logInfo(TAG, "---------注册平台包名：" + receiver + "结束---------");
        // The base result is returned unchanged, including any sticky intent.
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        LogUtils.logInfo(TAG, "---------unregisterReceiver平台包名：" + receiver + "---------");
        super.unregisterReceiver(receiver);
    }
}
