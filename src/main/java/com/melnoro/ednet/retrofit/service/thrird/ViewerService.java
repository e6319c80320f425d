/*
 * Declares one email-verification-code request resolved against ViewerApiBaseUrlProvider.
 */
package com.melnoro.ednet.retrofit.service.thrird;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.ViewerApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Shares the getEmailCode path with EnThirdLoginService but sends no type. email fills {email}, so
 * it must not be null.
 */
@ApiBaseUrlProvider(ViewerApiBaseUrlProvider.class)
public interface ViewerService {
    /**
     * 获取邮箱验证码
     */
    @GET(ThirdRetrofitNetUrlConstants.getEmailCode)
    Observable<BaseResponse> netGetCode(@Path(ThirdRetrofitNetUrlConstants.apiParamEmail) String email,
                                        @Query(ThirdRetrofitNetUrlConstants.apiParamLang) String lang);

}
