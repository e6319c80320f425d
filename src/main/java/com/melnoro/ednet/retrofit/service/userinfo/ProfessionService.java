/*
 * Retrofit endpoints under api/major/user_layer_tag that fetch a tag list, ask whether adding is
 * enabled, post a selection, fetch per-user data and record a close. Every call returns a cold
 * RxJava Observable wrapping BaseResponse, so no request is sent until something subscribes.
 */
package com.melnoro.ednet.retrofit.service.userinfo;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.EnableProfessionData;
import com.melnoro.ednet.retrofit.model.userinfo.ProfessionData;
import com.melnoro.ednet.retrofit.model.userinfo.ProfessionUserData;
import com.melnoro.ednet.retrofit.service.AiApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths resolve against AiApiBaseUrlProvider's base URL, unlike the other api/major services here,
 * which use MindApiBaseUrlProvider.
 */
@ApiBaseUrlProvider(AiApiBaseUrlProvider.class)
public interface ProfessionService {
    @GET(UserInfoRetrofitNetUrlConstants.getProfessionApi)
    Observable<BaseResponse<List<ProfessionData>>> getProfessionList(@Query(UserInfoRetrofitNetUrlConstants.apiParamType) int type, @Query(UserInfoRetrofitNetUrlConstants.apiParamSource) int source, @Query(UserInfoRetrofitNetUrlConstants.apiParamLang) String lang);


    @GET(UserInfoRetrofitNetUrlConstants.shouldGetProfessionApi)
    Observable<BaseResponse<EnableProfessionData>> showProfession(@Query(UserInfoRetrofitNetUrlConstants.apiParamSource) int source, @Query(UserInfoRetrofitNetUrlConstants.apiParamLang) String lang);


    @POST(UserInfoRetrofitNetUrlConstants.postProfessionApi)
    Observable<BaseResponse> addProfession(@Body RequestBody body);

    /**
     * size is sent as an int query value; lang is a String, and Retrofit omits a query parameter
     * whose value is null.
     */
    @GET(UserInfoRetrofitNetUrlConstants.getProfessionDataApi)
    Observable<BaseResponse<ProfessionUserData>> getProfessionData(@Query(UserInfoRetrofitNetUrlConstants.apiParamSize) int size, @Query(UserInfoRetrofitNetUrlConstants.apiParamLang) String lang);


    /**
     * This POST carries only a query parameter, so the request body is empty.
     */
    @POST(UserInfoRetrofitNetUrlConstants.closeProfessionApi)
    Observable<BaseResponse> closeProfession(@Query(UserInfoRetrofitNetUrlConstants.apiParamSource) int source);


}
