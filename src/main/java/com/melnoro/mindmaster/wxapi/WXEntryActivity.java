/*
 * Entry activity that the WeChat SDK opens with its callbacks: onCreate passes the launch intent
 * to the shared API's handleIntent, which calls onReq or onResp, and both forward to WXEntryCompat
 * with this activity.
 */
package com.melnoro.mindmaster.wxapi;

import android.os.Bundle;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends EDBaseActivity implements IWXAPIEventHandler {
    private WXEntryCompat wxEntryCompat;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before handleIntent, because the onReq and onResp callbacks that call may trigger
        // both use wxEntryCompat.
        wxEntryCompat = new WXEntryCompat(this);
        AppConfig.getWechatApi().handleIntent(getIntent(), this);

        getWindow().setBackgroundDrawableResource(R.color.fill_color_ffffff);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        wxEntryCompat.handleRequest(this, baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        wxEntryCompat.handleResponse(this, baseResp);
    }
}
