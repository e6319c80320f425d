package com.melnoro.ednet.retrofit.service.file;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteCreateData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteListData;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths here have no leading slash, so Retrofit appends them after the trailing "/" of the base
 * URL from WebFileApiBaseUrlProvider. Request bodies are built by the caller, and their content
 * type comes from that RequestBody. In getSuperNoteList a null String query is left out of the
 * URL, so passing null for scope lets the server apply its default, while page and page_size are
 * ints and always sent. shareSuperNote sends the role as text such as "0", "1" or "2".
 */
@ApiBaseUrlProvider(WebFileApiBaseUrlProvider.class)
public interface SuperNoteApiService {

    /**
     * 发起超级文件编辑页 | 创建知识库文件
     * @param body body
     * @return Observable<BaseResponse < SuperNoteCreateData>>
     */
    @POST("api/mm_web/superNote/create")
    Observable<BaseResponse<SuperNoteCreateData>> createSuperNote(@Body RequestBody body);

    /**
     * 删除超级文件
     * @param body body
     * @return Observable<BaseResponse>
     */
    @POST("api/mm_web/superNote/delNote")
    Observable<BaseResponse> deleteSuperNote(@Body RequestBody body);

    /**
     * 超级文件列表查看
     * @param page           页数
     * @param page_size      数目
     * @param order_field    排序字段
     * @param order_sort     排序方式
     * @param scope          查询范围，字段如下： (\"my_create\", \"当前用户创建文件\"),  (\"my_collect\", \"当前用户收藏的文件\"),  (\"my_share_to\", \"当前用户分享出去的文件\"),  (\"share_to_me\", \"其他用户分享给当前用户的文件\") my_create（默认）：当前用户创建的文件列表 my_collect ：当前用户收藏的文件列表  my_share_to：当前用户主动分享出去的文件(即是给别人分享) share_to_me： 他人分享给自己的文件
     * @param bind_cool_type bind_cool_type
     * @return Observable<BaseResponse < SuperNoteListData>>
     */
    @GET("api/mm_web/superNote/list")
    Observable<BaseResponse<SuperNoteListData>> getSuperNoteList(@Query("page") int page, @Query("page_size") int page_size, @Query("order_field") String order_field, @Query("order_sort") String order_sort, @Query("scope") String scope, @Query("bind_cool_type") String bind_cool_type);

    /**
     * 刷新接口
     * @param body body
     * @return Observable<BaseResponse>
     */
    @POST("api/mm_web/superNote/forceRefresh")
    Observable<BaseResponse> refreshFileSuperNote(@Body RequestBody body);

    /**
     * 更新超级文件
     * @param body body
     * @return Observable<BaseResponse < SuperNoteCreateData>>
     */
    @POST("api/mm_web/superNote/update")
    Observable<BaseResponse<SuperNoteCreateData>> updateSuperNote(@Body RequestBody body);

    /**
     * 获取文件分享码
     * @param shareRole 分享的角色  0 可看，1 可编辑, 2 可评论
     * @param fileKey 文件key
     * @return Observable<BaseResponse < String>>
     */
    @GET("api/mm_web/note_perm/share_code")
    Observable<BaseResponse<String>> shareSuperNote(@Query("share_role") String shareRole, @Query("note_key") String fileKey);

}
