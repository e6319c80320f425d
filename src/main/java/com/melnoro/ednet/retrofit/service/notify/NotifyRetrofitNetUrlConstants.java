/*
 * Path template and query names for the notification calls; {userId} pairs with @Path("userId").
 */
package com.melnoro.ednet.retrofit.service.notify;

public interface NotifyRetrofitNetUrlConstants {
    String getNotify = "api/user/{userId}/notification";
    String apiParamOffset = "offset";
    String apiParamCount = "count";
    String apiParamPlatform = "platform";
}
