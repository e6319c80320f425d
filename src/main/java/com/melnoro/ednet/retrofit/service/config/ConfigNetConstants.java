/*
 * Holds the endpoint path and query parameter name that ConfigService places in its Retrofit
 * annotations.
 */
package com.melnoro.ednet.retrofit.service.config;

import com.melnoro.ednet.retrofit.service.RetrofitNetUrlConstants;

public interface ConfigNetConstants extends RetrofitNetUrlConstants {

    String apiParamOption = "option";

    String configApi = "api/product/config";
}
