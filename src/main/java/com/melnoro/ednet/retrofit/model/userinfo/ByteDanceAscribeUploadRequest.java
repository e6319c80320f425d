/*
 * Adds device, package, platform and event fields to BaseRequest, each mapped to a snake_case JSON
 * key. Only timestamp is numeric; customerActiveTime stays a String.
 */
package com.melnoro.ednet.retrofit.model.userinfo;

import com.melnoro.ednet.retrofit.model.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class ByteDanceAscribeUploadRequest extends BaseRequest {
    @SerializedName("android_id")
    public String androidId;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("platform")
    public String platform;
    @SerializedName("customer_active_time")
    public String customerActiveTime;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("event_type")
    public String eventType;
}
