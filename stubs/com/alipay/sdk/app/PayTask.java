// Stand-in for Alipay's payment SDK (com.alipay.sdk:alipaysdk-android), which no Maven registry serves.
// It pays nothing: payV2 answers at once in the SDK's result form with the status the real SDK
// gives when the payment is not made (6001, cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
