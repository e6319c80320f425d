/*
 * Holds the context and UMVerifyHelper shared by one-click login page configurations, and lets a
 * subclass detach the listeners and custom page configs registered on the helper.
 */
package com.melnoro.mindmaster.view.app_view.login.oneclicklogin;

import android.content.Context;

import com.umeng.umverify.UMVerifyHelper;

public abstract class BaseUIConfig implements AuthPageConfig {
    protected final Context mContext;
    protected final UMVerifyHelper mAuthHelper;


    public BaseUIConfig(Context context, UMVerifyHelper umVerifyHelper) {
        this.mContext = context;
        this.mAuthHelper = umVerifyHelper;
    }

    /**
     * 清除授权监听回调及自定义界面配置
     */
    public void clearAuthListeners() {
        // Any exception from these calls is swallowed, and the calls after the one that threw are
        // skipped.
        try {
            mAuthHelper.setAuthListener(null);
            mAuthHelper.setUIClickListener(null);
            mAuthHelper.removeAuthRegisterViewConfig();
            mAuthHelper.removeAuthRegisterXmlConfig();
        } catch (Exception e) {
        }
    }
}
