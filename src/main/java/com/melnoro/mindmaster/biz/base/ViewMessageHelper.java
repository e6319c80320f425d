/*
 * Static helpers for showing messages on a view; the two toast helpers pass a string or a resource
 * id to ToastUtils as a short toast.
 */
package com.melnoro.mindmaster.biz.base;

import com.melnoro.custom_view.ToastUtils;

public abstract class ViewMessageHelper {
    public static void showLoading(IView iView) {
    }

    public static void hideLoading(IView iView) {
    }

    public static void showErrorText(IView iView, String msg) {
    }

    public static void showToastRes(IView iView, int messageRes) {
        ToastUtils.showShortToast(messageRes);
    }

    public static void showToast(IView iView, String msg) {
        ToastUtils.showShortToast(msg);
    }

}
