/*
 * Declares the cloud endpoints for custom themes. A GET lists them, and three POSTs upload, update
 * and delete them, each taking a RequestBody the caller builds. A GET returns a String for a theme
 * hash. Results come back as Observables of BaseListResponse or BaseResponse.
 */
package com.melnoro.ednet.retrofit.service.themes;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseListResponse;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.webfile.ThemeCustomCloudData;
import com.melnoro.ednet.retrofit.service.file.WebFileApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Unlike the task and login services, this interface is tied to WebFileApiBaseUrlProvider.
 */
@ApiBaseUrlProvider(WebFileApiBaseUrlProvider.class)
public interface CustomThemeService {

    String API_CUSTOM_THEME_LIST = "api/mm_web/theme/list";
    /**
     * The caller's RequestBody is sent as-is, and its own media type sets the request
     * Content-Type.
     */
    String API_CUSTOM_THEME_UPLOAD = "api/mm_web/theme/upload";
    String API_CUSTOM_THEME_UPDATE = "api/mm_web/theme/update";
    String API_CUSTOM_THEME_DELETE = "api/mm_web/theme/del";
    /**
     * The hash argument goes out as ?hash=, and a null hash drops the parameter.
     */
    String API_CUSTOM_THEME_DOWNLOAD = "api/mm_web/theme/download";

    /**
     * 自定义主题 云端的list 列表
     */
    @GET(API_CUSTOM_THEME_LIST)
    Observable<BaseListResponse<ThemeCustomCloudData>> customThemeList();


    /**
     * 上传自定义主题
     */
    @POST(API_CUSTOM_THEME_UPLOAD)
    Observable<BaseResponse> uploadCustomTheme(@Body RequestBody body);

    /**
     * 更新 云端的自定义主题
     */
    @POST(API_CUSTOM_THEME_UPDATE)
    Observable<BaseResponse> updateCustomTheme(@Body RequestBody body);

    /**
     * 删除云端的自定义主题
     */
    @POST(API_CUSTOM_THEME_DELETE)
    Observable<BaseResponse> deleteCustomTheme(@Body RequestBody body);


    /**
     * 获取下载路径
     */
    @GET(API_CUSTOM_THEME_DOWNLOAD)
    Observable<BaseResponse<String>> downloadCustomTheme(@Query("hash") String hash);


}
