/*
 * Declares Retrofit calls that read product configuration from one endpoint, sending platform,
 * language, product id and an option selector as query parameters; a null String argument is left
 * out of the query, while the int product id is always sent.
 */
package com.melnoro.ednet.retrofit.service.config;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.aigc.RecognizeConfig;
import com.melnoro.ednet.retrofit.service.FileApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

@ApiBaseUrlProvider(FileApiBaseUrlProvider.class)
public interface ConfigService {


    /**
     * Response data is mapped into an open Map<String, Object>, so the caller must check the keys
     * and value types itself.
     */
    @GET(ConfigNetConstants.configApi)
    Observable<BaseResponse<Map<String, Object>>> readConfig(@Query("platform") String platform,
                                                      @Query("lang") String language,
                                                      @Query("pid") int productId,
                                                      @Query(ConfigNetConstants.apiParamOption) String option);

    /**
     * Builds the same GET request as readConfig with the same four query parameters; only the
     * mapping of the response data into RecognizeConfig differs.
     */
    @GET(ConfigNetConstants.configApi)
    Observable<BaseResponse<RecognizeConfig>> readAITextConfig(@Query("platform") String platform,
                                                              @Query("lang") String language,
                                                              @Query("pid") int productId,
                                                              @Query(ConfigNetConstants.apiParamOption) String option);


}
