/*
 * Serves as the activity that the WeChat SDK opens to deliver results. onCreate hands the
 * launching Intent to the SDK, which calls back onReq or onResp, and each callback forwards to one
 * WXEntryCompat along with this activity.
 */
package com.melnoro.mindmaster_zh_tablet.wxapi;

import android.os.Bundle;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.wxapi.WXEntryCompat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat SDK callbacks for this app and passes every request and response on to
 * the app's WXEntryCompat.
 */
public class WXEntryActivity extends EDBaseActivity implements IWXAPIEventHandler {

    public WXEntryCompat entryHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handleIntent so the handler already exists when the SDK calls onReq or
        // onResp.
        entryHandler = new WXEntryCompat(this);
        AppConfig.getWechatApi().handleIntent(getIntent(), this);
        // 设置窗口背景色
        getWindow().setBackgroundDrawableResource(R.color.fill_color_ffffff);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        entryHandler.handleRequest(this, baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        entryHandler.handleResponse(this, baseResp);
    }
}
