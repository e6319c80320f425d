/*
 * Path template with a {userId} slot, and the count query name.
 */
package com.melnoro.ednet.retrofit.service.recyclerbin;

public interface ClearRecycleBinRetrofitNetUrlConstants {
    String getClearRecycledBin = "api/oss/{userId}/recycledall";
    String apiParamCnt = "cnt";
}
