/*
 * Declares Retrofit calls that export a user's file through the convert endpoint and fetch Mubu
 * import data by share id and password.
 */
package com.melnoro.ednet.retrofit.service.file;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.ConvertFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.MubuOriginData;
import com.melnoro.ednet.retrofit.service.FileApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

@ApiBaseUrlProvider(FileApiBaseUrlProvider.class)
public interface ConvertApiService {

    /**
     * export file . get url.
     */
    @POST(CloudFileRetrofitNetUrlConstants.exportApi)
    Observable<BaseResponse<ConvertFileData>>
    export(@Path("userId") int userId, @Body RequestBody content);


    /**
     * 获取Mubu转换文件内容
     * shareId: 分享链接ID
     * pwd: mubu 文件密码
     */
    @POST(CloudFileRetrofitNetUrlConstants.mubuImportApi)
    @FormUrlEncoded
    Observable<BaseResponse<MubuOriginData>> getMubuFileData(@Path("userId") int userId,
                                                            @Field(CloudFileRetrofitNetUrlConstants.apiParamShareId) String shareId,
                                                            @Field(CloudFileRetrofitNetUrlConstants.apiParamPwd) String password);

}
