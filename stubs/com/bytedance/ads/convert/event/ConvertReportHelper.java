// Stand-in for the ByteDance (Ocean Engine) conversion SDK com.bytedance.ads:AppConvert, which no public Maven registry serves.
// Nothing is reported.
package com.bytedance.ads.convert.event;

public class ConvertReportHelper {
    private ConvertReportHelper() {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
    }
}
