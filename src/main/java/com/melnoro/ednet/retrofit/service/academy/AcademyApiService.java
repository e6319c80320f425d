/*
 * Declares one Retrofit GET endpoint that fetches an academy banner list, resolved against the
 * base URL from AcademyApiBaseUrlProvider.
 */
package com.melnoro.ednet.retrofit.service.academy;

import static com.melnoro.ednet.retrofit.service.RetrofitNetUrlConstants.apiParamPlatform;
import static com.melnoro.ednet.retrofit.service.RetrofitNetUrlConstants.apiParamProduct;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseListResponse;
import com.melnoro.ednet.retrofit.model.academy.AcademyData;
import com.melnoro.ednet.retrofit.service.AcademyApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@ApiBaseUrlProvider(AcademyApiBaseUrlProvider.class)
public interface AcademyApiService {
    /**
     * Sends product, platform and class as query parameters, e.g. ?product=…&platform=…&class=2;
     * the int class is always sent, while a null product or platform string is left out of the
     * query.
     */
    @GET(AcademyNetConstants.bannerList)
    Observable<BaseListResponse<AcademyData>> getAcademyBannerList(@Query(apiParamProduct) String product, @Query(apiParamPlatform) String platform, @Query(AcademyNetConstants.apiParamClass) int academyClass);
}
