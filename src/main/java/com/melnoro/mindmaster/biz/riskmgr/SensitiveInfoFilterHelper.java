/*
 * Pulls an error code, a failure text or an error message out of server responses. The three
 * static methods share no state and can be called in any order. The two methods that take a raw
 * string swallow any parse or cast exception and fall back to an empty string.
 */
package com.melnoro.mindmaster.biz.riskmgr;

import android.text.TextUtils;

import com.melnoro.edbase.GsonParser;
import com.melnoro.ednet.retrofit.model.BaseData;
import com.melnoro.ednet.retrofit.model.BaseInfoData;
import com.melnoro.ednet.retrofit.model.BaseInfoDataV2;
import com.melnoro.ednet.retrofit.model.BaseResponse;

/**
 * 敏感词助手
 **/
public class SensitiveInfoFilterHelper {
    /**
     * Checks the sources in a fixed order: a BaseData code, then a non-empty code parsed from
     * string data, then a non-200 HTTP status, then the response's own code. For example, string
     * data with no code and an httpCode of 500 yields "500".
     */
    public static String getErrorCode(BaseResponse baseResponse) {
        if (baseResponse.data instanceof BaseData) {
            return ((BaseData) baseResponse.data).code + "";
        } else if (baseResponse.data instanceof String rawStr) {
            BaseInfoDataV2 baseInfoDataV2 = GsonParser.fromJson(rawStr, BaseInfoDataV2.class);
            if (baseInfoDataV2 != null && !TextUtils.isEmpty(baseInfoDataV2.code)) {
                return baseInfoDataV2.code;
            }
        }
        if (baseResponse.httpCode != 200) {
            return baseResponse.httpCode + "";
        }
        return baseResponse.getCode() + "";
    }

    /**
     * Returns the data's info only when status or msg equals "fail". A body that cannot be parsed,
     * has null data or has data that is not BaseData ends in the catch and yields "".
     */
    public static String getFailInfo(String rawResponseStr) {
        try {
            BaseResponse baseResponse = GsonParser.fromJson(
                    rawResponseStr,
                    BaseResponse.class,
                    BaseData.class
            );
            if (baseResponse != null) {
                final String fail = "fail";
                if (fail.equals(baseResponse.status) || fail.equals(baseResponse.getMsg())) {
                    BaseData baseData = (BaseData) baseResponse.data;
                    return baseData.info;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return "";
    }

    /**
     * Prefers message over msg, so a body carrying both returns message. When neither field is
     * present, or parsing throws, the result is "".
     */
    public static String getErrorMessage(String rawResponseStr) {
        try {
            BaseInfoData baseInfoData = GsonParser.fromJson(rawResponseStr, BaseInfoData.class);
            if (baseInfoData != null && baseInfoData.message != null) {
                return baseInfoData.message;
            }
            if (baseInfoData != null && baseInfoData.msg != null) {
                return baseInfoData.msg;
            }
        } catch (Exception e) {
            // ignore
        }
        return "";
    }
}
