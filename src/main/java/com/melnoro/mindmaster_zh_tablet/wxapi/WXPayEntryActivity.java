package com.melnoro.mindmaster_zh_tablet.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.core.social.api.wechat.WxApiHolder;
import app.core.social.handler.WxPayHandler;

/**
 * Receives WeChat SDK pay callbacks. Only responses are handled; they go to WxPayHandler.
 */
public class WXPayEntryActivity extends EDBaseActivity implements IWXAPIEventHandler {

    public WxPayHandler payHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before handleIntent, which can call onResp at once.
        this.payHandler = new WxPayHandler();
        WxApiHolder.getApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it. The new intent is then handled
        // like the one in onCreate.
        setIntent(intent);
        WxApiHolder.getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp baseResp) {
        this.payHandler.handleResp(this, baseResp);
    }
}
