/*
 * Shows toasts through one shared Toast whose custom layout holds the TextView that receives the
 * text. The Toast and TextView are created lazily by initShortToast on first display. Every public
 * overload ends in showToast with either a resource id or a string plus a duration. Calls already
 * on the main thread display immediately, while calls from other threads are moved to the main
 * thread with RxJava before the shared fields are touched. Both display paths go through
 * showToastSycn, which sets the text, detaches the reused view from any old parent, sets the
 * duration and shows the toast.
 */
package com.melnoro.custom_view;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

public class ToastUtils {
    /**
     * One Toast instance is reused for every message; only its text and duration change between
     * shows.
     */
    private static Toast shortToast;
    private static TextView mToastView;

    /**
     * 初始化toastShort
     */
    public static void initShortToast() {
        try {
            // If any step throws, the failure is only logged, and showToastSycn later displays
            // nothing unless both shortToast and mToastView are set.
            shortToast = Toast.makeText(ApplicationHolder.getContext(), "", Toast.LENGTH_SHORT);
            View view = LayoutInflater.from(ApplicationHolder.getContext()).inflate(R.layout.layout_toast, null);
            mToastView = view.findViewById(R.id.tv_toast);
            mToastView.setText("");
            shortToast.setView(view);
            shortToast.setGravity(Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            LogUtils.logInfo("ToastHelper", "toastShort初始化失败");
        }
    }

    /**
     * 显示ToastShort
     */
    public static void showShortToast(String content) {
        showToast(content, Toast.LENGTH_SHORT);
    }

    /**
     * 显示ToastShort
     */
    public static void showShortToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 指定时长显示Toast
     */
    public static void showToast(int resId, int duration) {
        // The current thread is compared with the main looper's thread to decide between showing
        // now and posting to the main thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showToastSycn(resId, duration);
        } else {
            // The value emitted by the Observable is ignored; the lambda uses the captured resId.
            Observable.just(resId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> postShowRes(resId, duration, integer));
        }
    }

    /**
     * 指定时长显示Toast
     */
    public static void showToast(String value, int duration) {
        // Null or empty text returns before any thread switch. The resource-id overload has no
        // such check.
        if (TextUtils.isEmpty(value)) return;
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showToastSycn(value, duration);
        } else {
            Observable.just(value)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> postShowText(duration, s));
        }
    }

    /**
     * 主线程
     *
     * @param id resId
     */
    public static void postShowRes(int id, int duration, Integer integer) {
        showToastSycn(id, duration);
    }

    /**
     * The Context argument is not read. isLong selects LENGTH_LONG, and false selects
     * LENGTH_SHORT; the overloads below map isLong the same way, and the extra option argument is
     * not read either.
     */
    public static void showToast(Context cotext, String value,boolean isLong) {
        showToast(value,isLong ? Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
    }

    public static void showToast(Context cotext, int value,boolean isLong) {
        showToast(value,isLong ? Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
    }

    public static void showToastText(Context cotext, String value, boolean isLong) {
        showToast(value,isLong ? Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
    }

    public static void showToast(Context cotext, String value, boolean isLong, int option) {
        showToast(value,isLong ? Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
    }

    /**
     * 主线程
     *
     * @param s 内容
     */
    public static void postShowText(int duration, String s) {
        showToastSycn(s, duration);
    }

    public static void showToastSycn(int resId, int duration) {
        try {
            if (shortToast == null) {
                initShortToast();
            }
            if (shortToast != null && mToastView != null) {
                // The id is resolved through ApplicationHolder; any exception here is caught and
                // logged together with the id.
                mToastView.setText(ApplicationHolder.getString(resId));
                // The same view instance is shown again each time, so it is removed from any
                // parent it still has before show.
                if (shortToast.getView() != null && shortToast.getView().getParent() instanceof ViewGroup) {
                    ((ViewGroup) shortToast.getView().getParent()).removeView(shortToast.getView());
                }
                shortToast.setDuration(duration);
                shortToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("ToastHelper", "toastShort显示失败 resId：" + resId);
        }
    }

    public static void showToastSycn(String content, int duration) {
        // The emptiness check is repeated because this public method can be called directly,
        // bypassing showToast.
        if (TextUtils.isEmpty(content)) return;
        try {
            if (shortToast == null) {
                initShortToast();
            }
            if (shortToast != null && mToastView != null) {
                mToastView.setText(content);
                if (shortToast.getView() != null && shortToast.getView().getParent() instanceof ViewGroup) {
                    ((ViewGroup) shortToast.getView().getParent()).removeView(shortToast.getView());
                }
                shortToast.setDuration(duration);
                shortToast.show();
            }
        } catch (Exception e) {
            LogUtils.logInfo("ToastHelper", "toastShort显示失败 content：" + content);
        }
    }
}
