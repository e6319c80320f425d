/*
 * Receives callbacks from the Tencent push SDK by overriding the XGPushBaseReceiver hooks.
 * Account, attribute, tag, registration, display and pass-through message results are only written
 * to the log under the "TPNS" tag. The notification-click callback does more: it takes the
 * activity name carried by the clicked notification and hands it as intent data to
 * PushMsgActivity. That start is posted to the main thread.
 */
package com.melnoro.mindmaster.view.app_view.tencent_push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import com.melnoro.util.LogUtils;

public class TPNSMessageReceiver extends XGPushBaseReceiver {
    @Override
    // 删除账号的回调
    public void onDeleteAccountResult(Context context, int errorCode, String msg) {
        // Only the text is logged. Of all the result callbacks here, only onUnregisterResult
        // records its errorCode.
        LogUtils.logInfo ("TPNS", msg);
    }

    // 删除属性的回调
    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String msg) {
        LogUtils.logInfo ("TPNS", msg);
    }

    // 删除标签的回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        LogUtils.logInfo ("TPNS", tagName);
    }

    // 通知被点击的回调，在主线程中打开对应页面
    //@param context上下文
    //@param message被点击的通知的内容
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
        LogUtils.logInfo ("TPNS", message.toString ());
        // The message is logged before this check, so a click with no context still shows in the
        // log but opens nothing.
        if (context == null) {
            return;
        }
        // The activity name is used as a URI string below. It is final so the anonymous Runnable
        // can capture it.
        final String activity = message.getActivityName ();
        LogUtils.logWithMethodName("点击通知：" + activity);
        // A Handler bound to the main looper runs the start on the main thread, whatever thread
        // delivered the callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The clicked push carries the page's URL; PushMsgActivity routes it through
                // RouterManager and finishes.
                Intent intent = new Intent(context, PushMsgActivity.class);
                intent.setData(Uri.parse(activity));
                // The context passed to a receiver need not be an Activity. Android requires this
                // flag to start an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    // 通知被展示的回调
    //@param context上下文
    //@param message通知的内容
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult message) {
        LogUtils.logInfo ("TPNS", message.toString ());
    }

    // 查询标签的回调
    @Override
    public void onQueryTagsResult(Context context, int errorCode, String data, String operateName) {LogUtils.logInfo ("TPNS", data);
    }

    // 注册token的回调
    //@param context上下文
    //@param message注册的结果
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        LogUtils.logInfo ("TPNS", message.toString ());
    }

    // 设置账号的回调
    //@param context上下文
    @Override
    public void onSetAccountResult(Context context, int errorCode, String msg) {
        LogUtils.logInfo ("TPNS", msg);
    }

    // 设置属性的回调
    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attribute) {
        LogUtils.logInfo ("TPNS", attribute);
    }

    //  设置标签的回调
    //@param context上下文
    @Override
    public void onSetTagResult(Context context, int errorCode, String msg) {
        LogUtils.logInfo ("TPNS", msg);
    }

    //  透传消息的回调
    //@param context上下文
    //@param message透传消息
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        LogUtils.logInfo ("TPNS", message.toString ());
    }

    //  解注册的回调
    //@param context上下文
    //@param errorCode错误码
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // Concatenating with an empty string turns the int code into text for the logging call.
        LogUtils.logInfo ("TPNS", "" + errorCode);
    }
}
