/*
 * Shared HTTP status codes, response status strings, a default page size and query or path
 * parameter names, held as implicitly public static final interface fields.
 */
package com.melnoro.ednet.retrofit.service;

public interface RetrofitNetUrlConstants {
    /**
     * Compared as plain ints; 403, 404 and 500 are the only error codes named here.
     */
    int successCode = 200;
    int errorCode403 = 403;
    int errorCode404 = 404;
    int errorServiceCode = 500;
    /**
     * Default page size of 20 items.
     */
    int defaultPageSize = 20;
    String statusSuccess = "success";
    String statusError = "error";
    String statusFail = "fail";
    String statusInvalidToken = "invalidToken";
    String apiParamLang = "lang";
    String apiParamPid = "pid";
    String apiParamToken = "token";
    String apiParamPage = "page";
    String apiParamPageSize = "page_size";
    String apiParamId = "id";
    String apiParamISNew = "is_new";
    String apiParamBlock = "block";
    String apiParamReason = "reason";
    String apiParamVersion = "version";

    String apiPathParamUserId = "userId";
    String apiParamPopupName = "popup_name";
    String apiParamPlatform = "platform";
    String apiParamProduct = "product";
}
