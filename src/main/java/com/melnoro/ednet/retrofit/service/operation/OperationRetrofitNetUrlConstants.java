/*
 * Path and parameter names for the operation data request.
 */
package com.melnoro.ednet.retrofit.service.operation;

public interface OperationRetrofitNetUrlConstants {
    String operationDataApi = "api/mobile/ad";
    String apiParamTags = "tags";
    String apiQueryParamId = "id";
}
