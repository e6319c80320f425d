// Stand-in for the ByteDance (Ocean Engine) conversion SDK com.bytedance.ads:AppConvert, which no public Maven registry serves.
// Nothing is reported.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

public final class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public void init(Context context, BDConvertConfig config, Activity activity) {
    }
}
