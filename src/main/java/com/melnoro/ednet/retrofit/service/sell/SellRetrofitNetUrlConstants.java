/*
 * Paths for the viewer calls, and the names of the two headers that the user info request sends.
 */
package com.melnoro.ednet.retrofit.service.sell;

public interface SellRetrofitNetUrlConstants {
    String loginWechatApi = "viewer/promoter/apply";
    String apiParamUserId = "X-User-Id";
    String apiParamAuthorization = "Authorization";
    String chooseStrategy = "viewer/choose_strategy";
}
