/*
 * Adds Huawei-specific steps to AdjustAscribeService using the Adjust Huawei referrer and OAID
 * plugins. onConfigure keeps the base setup, then requests both the Huawei Ads and the AppGallery
 * install referrers. reportStart has the Adjust OAID plugin read the device OAID before the
 * inherited start report runs.
 */
package com.melnoro.mindmaster.biz.ascribe;

import android.content.Context;

import com.adjust.sdk.huawei.AdjustHuaweiReferrer;
import com.adjust.sdk.huawei.HuaweiInstallReferrerDetails;
import com.adjust.sdk.huawei.OnHuaweiInstallReferrerReadListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.melnoro.mindmaster.view.base.AppConfig;

public class RealAdjustAscribeService extends AdjustAscribeService {

    @Override
    public void onConfigure(Context context) {
        // The base configuration finishes before the referrer lookups are issued.
        super.onConfigure(context);
        //调用华为io 查看结果 com.adjust.sdk
        AdjustHuaweiReferrer.getHuaweiAdsInstallReferrer(context, new OnHuaweiInstallReferrerReadListener() {
            @Override
            public void onFail(String msgcode) {

            }

            @Override
            public void onInstallReferrerDetailsRead(HuaweiInstallReferrerDetails details) {

            }
        });
        AdjustHuaweiReferrer.getHuaweiAppGalleryInstallReferrer(context, new OnHuaweiInstallReferrerReadListener() {
            @Override
            public void onFail(String msgcode) {

            }

            @Override
            public void onInstallReferrerDetailsRead(HuaweiInstallReferrerDetails details) {

            }
        });
    }

    @Override
    public void reportStart() {
        AdjustOaid.readOaid(AppConfig.getApplication());
        super.reportStart();
    }
}
