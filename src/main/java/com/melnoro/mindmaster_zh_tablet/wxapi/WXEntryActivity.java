package com.melnoro.mindmaster_zh_tablet.wxapi;

import android.os.Bundle;

import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.core.social.api.wechat.WxApiHolder;
import app.core.social.handler.WxEntryHandler;

/**
 * Receives WeChat SDK callbacks for this app and passes every request and response on to
 * WxEntryHandler.
 */
public class WXEntryActivity extends EDBaseActivity implements IWXAPIEventHandler {

    public WxEntryHandler entryHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handleIntent, because handleIntent can call onReq or onResp right away,
        // and both use entryHandler.
        entryHandler = new WxEntryHandler(this);
        WxApiHolder.getApi().handleIntent(getIntent(), this);
        // 设置窗口背景色
        getWindow().setBackgroundDrawableResource(2131099911);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        entryHandler.handleReq(this, baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        entryHandler.handleResp(this, baseResp);
    }
}
