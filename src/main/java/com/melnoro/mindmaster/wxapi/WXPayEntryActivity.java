/*
 * Payment callback activity: onCreate and onNewIntent both pass the intent to the shared API's
 * handleIntent. Each payment response goes to a WXPayEntryCompat, which posts the result and
 * finishes this activity, while incoming requests are ignored.
 */
package com.melnoro.mindmaster.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends EDBaseActivity implements IWXAPIEventHandler {
    private WXPayEntryCompat payEntryCompat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        payEntryCompat = new WXPayEntryCompat();
        AppConfig.getWechatApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest delivery.
        setIntent(intent);
        AppConfig.getWechatApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        payEntryCompat.handleResponse(this,baseResp);
    }
}
