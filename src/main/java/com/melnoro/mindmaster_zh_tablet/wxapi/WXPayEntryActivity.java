/*
 * Serves as the activity that the WeChat SDK opens to deliver payment results. Both the first
 * Intent in onCreate and any later one in onNewIntent go to the SDK's handleIntent, which calls
 * back onResp; onResp passes the result and this activity to one WXPayEntryCompat.
 */
package com.melnoro.mindmaster_zh_tablet.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.wxapi.WXPayEntryCompat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat SDK pay callbacks. Only responses are handled; they go to the app's WXPayEntryCompat.
 */
public class WXPayEntryActivity extends EDBaseActivity implements IWXAPIEventHandler {

    public WXPayEntryCompat payHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.payHandler = new WXPayEntryCompat();
        AppConfig.getWechatApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        AppConfig.getWechatApi().handleIntent(intent, this);
    }

    /**
     * Requests arriving through the SDK are ignored here.
     */
    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp baseResp) {
        this.payHandler.handleResponse(this, baseResp);
    }
}
