/*
 * Generic response envelope that Gson fills from API replies, with status, msg, an optional
 * numeric code and typed data. Success is judged three ways. getErrorMsg picks the first non-empty
 * message from the data object, from a JSON string held in data, or from msg. httpCode starts at
 * 200 and only changes through setHttpCode.
 */
package com.melnoro.ednet.retrofit.model;

import android.text.TextUtils;

import com.melnoro.edbase.GsonParser;

import java.io.Serializable;
import java.util.Objects;

/**
 * @Description 基础返回对象
 */

public class BaseResponse<T> implements Serializable {

    public String status; //     string // 接口状态, success invalidToken
    public int httpCode = 200;
    /**
     * Declared as Object so any JSON shape under msg can be held; callers read it through
     * toString.
     */
    public Object msg; //      string

    // 部分服务返回code, 0 成功
    private int code = -1;

    public T data;  //      object   返回的详细数据

    public static BaseResponse getResponse(String status, String msg) {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.status = status;
        baseResponse.msg = msg;
        return baseResponse;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getErrorMsg() {
        String errorMsg = "";
        if (data != null && data instanceof BaseData && !TextUtils.isEmpty(((BaseData) data).info)) {
            errorMsg = ((BaseData) data).info;
        } else if (data != null && data instanceof BaseInfoData && !TextUtils.isEmpty(((BaseInfoData) data).info)) {
            errorMsg = ((BaseInfoData) data).info;
        } else if (data != null && data instanceof String) {
            // A string in data is parsed as BaseInfoData; only message, then msg, are read from
            // the result, not its info field.
            BaseInfoData baseInfoData = GsonParser.fromJson((String) data, BaseInfoData.class);
            if (baseInfoData != null && !TextUtils.isEmpty(baseInfoData.message)) {
                errorMsg = baseInfoData.message;
            } else if (baseInfoData != null && !TextUtils.isEmpty(baseInfoData.msg)) {
                errorMsg = baseInfoData.msg;
            }
        }
        // The text "Unprocessable Entity" is never used as the message, so callers get an empty
        // string instead.
        if (TextUtils.isEmpty(errorMsg) && msg != null && !TextUtils.isEmpty(msg.toString()) && !TextUtils.equals(msg.toString(), "Unprocessable Entity")) {
            errorMsg = msg.toString();
        }
        return errorMsg;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMsg() {
        return msg != null && !TextUtils.isEmpty(msg.toString()) ? msg.toString() : "";
    }

    public String getStatus() {
        return status;
    }

    public boolean isInvalidToken() {
        return "invalidToken".equals(status);
    }

    public boolean isSuccess() {
        // Any one test is enough: status "success", msg equal to the string "success", or code 0;
        // code starts at -1, so it counts only when the body sets it.
        return "success".equals(status) || Objects.equals(msg, "success") || code == 0;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "httpCode=" + httpCode +
                ", status='" + status + '\'' +
                ", msg=" + msg +
                ", code=" + code +
                '}';
    }
}
