/*
 * Retrofit declares the web-file endpoints here: folder listing, open records, the recycle bin,
 * creating online files, converting between editor files and web files, search, and the user
 * profile. Each method returns an RxJava Observable wrapping BaseResponse. Retrofit's RxJava
 * adapter sends a request only when the Observable is subscribed, and sends it again on each new
 * subscription. Every path is relative, so it resolves under the host chosen by the annotation.
 */
package com.melnoro.ednet.retrofit.service.file;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.webfile.AllRecyclerData;
import com.melnoro.ednet.retrofit.model.webfile.SearchGlobalData;
import com.melnoro.ednet.retrofit.model.webfile.WebFile2CloudFileData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileKanbanData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileListData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileRecord;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * This annotation ties the interface to WebFileApiBaseUrlProvider. Paths such as "api/mm_web/list"
 * are appended to the cloud host plus "/".
 */
@ApiBaseUrlProvider(WebFileApiBaseUrlProvider.class)
public interface WebFileApiService {

    /**
     * Because folderId is a primitive int, folder_id is always sent and can never be left out.
     */
    @GET("api/mm_web/list")
    Observable<BaseResponse<WebFileListData>> getWebFileList(@Query("folder_id") int folderId);

    /**
     * 收藏历史文件的接口
     */
    @GET("api/mm_web/list/openrecord")
    Observable<BaseResponse<WebFileRecord>> getRecord();


    /**
     * The v2 recycle-bin listing returns files and folders together in AllRecyclerData.
     */
    @GET("api/mm_web/recycle/v2")
    Observable<BaseResponse<AllRecyclerData>> getRecyclerFile();

    /**
     * 删除接口
     *
     * @param webId webId
     * @return Observable
     */
    @POST("api/mm_web/filerecord/batch_delete")
    Observable<BaseResponse> deleteRecordList(@Query("file[]") List<String> webId);


    /**
     * Although this is a POST, all three lists travel in the query string. Retrofit repeats the
     * key once per element: files ["a","b"] becomes file[]=a&file[]=b. A null list is omitted and
     * an empty list adds nothing.
     */
    @POST("api/mm_web/recycle/batch_recover/v2")
    Observable<BaseResponse> recoverRecycler(@Query("file[]") List<String> files, @Query("folder[]") List<Long> folders, @Query("file_ids[]") List<Integer> file_ids);

    /**
     * This takes the same three query lists as recoverRecycler. Only the path differs, so callers
     * build the arguments the same way.
     */
    @POST("api/mm_web/recycle/batch_delete/v2")
    Observable<BaseResponse> deleteRecycler(@Query("file[]") List<String> files, @Query("folder[]") List<Long> folders, @Query("file_ids[]") List<Integer> file_ids);

    /**
     * The request body is sent exactly as the caller builds it. This interface fixes neither its
     * content type nor its fields.
     */
    @POST("api/mm_web/recycle/batch_create")
    Observable<BaseResponse> deleteToRecycle(@Body RequestBody body);

    /**
     * The signature matches deleteToRecycle but targets the v2 path. The caller picks which one to
     * use.
     */
    @POST("api/mm_web/recycle/batch_create/v2")
    Observable<BaseResponse> deleteToRecycle2(@Body RequestBody body);

    /**
     * This uses PUT, not POST, and returns the created file's WebFileData.
     */
    @PUT("api/mm_web/file")
    Observable<BaseResponse<WebFileData>> createOnlineFile(@Body RequestBody body);


    /**
     * 将编辑器文件 转换为web
     * 动作：将编辑器文件转为web端文件  传递web端的文件结构
     *
     * @param body body
     * @return Observable<BaseResponse   <WebFileKanbanData>>
     */
    @POST("api/mm_web/convert/emmx2coop/sync")
    Observable<BaseResponse<WebFileKanbanData>> genKanban(@Body RequestBody body);

    /**
     * 特殊转换接口
     */
    @POST("api/mm_web/convert/coop2emmx/sync")
    Observable<BaseResponse<WebFile2CloudFileData>> webFile2CloudFile(@Body RequestBody body);

    /**
     * 获取文件详情
     *
     * @return 获得文件详情
     */
    @GET("api/mm_web/search/resource")
    Observable<BaseResponse<WebFileListData>> searchFile(@Query("q") String hashId);

    /**
     * 获取配置
     */
    @GET("api/mm_web/user/profile")
    Observable<BaseResponse<String>> getUserConfig();

    /**
     * 设置配置
     *
     * @param profile 配置
     */
    @PUT("api/mm_web/user/profile")
    Observable<BaseResponse<BaseResponse>> setUserConfig(@Query("profile") String profile);

    /**
     * 全局搜索接口
     */
    @GET("api/mm_web/link/getGlobal")
    Observable<BaseResponse<SearchGlobalData>> globalSearchFile(
            @Query("find_time") int find_time, @Query("file_type") int file_type, @Query("search") String search,
            @Query("search_type") int search_type, @Query("page") int page, @Query("page_size") int page_size,
            @Query("platform") String platform);
}
