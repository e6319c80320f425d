/*
 * Declares Retrofit endpoints for community works: listing, upload path lookup, likes,
 * collections, follows, shielding, deletion and copying, each returning an RxJava Observable of a
 * BaseResponse or list wrapper. The wildcard static import pulls in both
 * CommunityRetrofitNetUrlConstants and the RetrofitNetUrlConstants it extends, so names like
 * apiParamLang and apiPathParamUserId resolve unqualified. Several methods share one path template
 * and differ only by HTTP verb or by the query parameters they send. Most paged list calls send
 * offset and count, while getHotRankList sends page and page_size instead.
 */
package com.melnoro.ednet.retrofit.service.community;

import static com.melnoro.ednet.retrofit.service.community.CommunityRetrofitNetUrlConstants.*;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseListResponseV2;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.CopyToSelfData;
import com.melnoro.ednet.retrofit.model.community.FollowInfoData;
import com.melnoro.ednet.retrofit.model.community.FreeTimeWork;
import com.melnoro.ednet.retrofit.model.community.PriceRangeData;
import com.melnoro.ednet.retrofit.model.community.PublishPathInfoData;
import com.melnoro.ednet.retrofit.model.community.ReportPicDada;
import com.melnoro.ednet.retrofit.model.community.WorkInfoData;
import com.melnoro.ednet.retrofit.service.FileApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path is relative and resolved against FileApiBaseUrlProvider's base URL. getNormalWorks
 * sends its List tag as repeated tag[] parameters, so ["a","b"] becomes tag[]=a&tag[]=b; null
 * String arguments such as search are dropped from the query, while int arguments like price are
 * always sent. getUpdateAwsPublishPath binds workId under the name work_id because its template
 * uses {work_id}, whereas deleteWork and offLineWork use {workId}. getLikeCollectWorks carries a
 * user id twice: as the {userId} path int and, under user_id, as a String of comma-separated ids.
 */
@ApiBaseUrlProvider(FileApiBaseUrlProvider.class)
public interface CommunityApiService {
    /**
     * DELETE on api/user/{userId}/work/{workId}; copyToSelf issues a GET on the same template, so
     * the two differ only by HTTP verb and query. Both path values are ints, e.g. userId 7 and
     * workId 15 give api/user/7/work/15.
     */
    @DELETE(CommunityRetrofitNetUrlConstants.getDeleteWOrkUrl)
    Observable<BaseResponse> deleteWork(@Path(apiPathParamUserId) int userId, @Path(apiPathParamWorkId) int workId);


    /**
     * Posts with no body or query; the work id goes into the path after the offline segment, as in
     * api/user/7/work/offline/15.
     */
    @POST(CommunityRetrofitNetUrlConstants.getWorkOffLineUrl)
    Observable<BaseResponse> offLineWork(@Path(apiPathParamUserId) int userId, @Path(apiPathParamWorkId) int workId);

    /**
     * getLikeWork, getCollectWork, addUseCount and shieldWork all POST to api/user/{userId}/attr
     * and differ only in the query they send: like, collect, used or block, each alongside id,
     * with shieldWork adding lang.
     */
    @POST(CommunityRetrofitNetUrlConstants.getLikeWork)
    Observable<BaseResponse> getLikeWork(@Path(apiPathParamUserId) int userId, @Query(apiParamId) int id, @Query(apiParamLike) int like);

    /**
     * POSTs to api/user/{userId}/focus with focus_id and the flag f, while getFocusUser GETs the
     * same path without query parameters and returns FollowInfoData.
     */
    @POST(CommunityRetrofitNetUrlConstants.getFocusUser)
    Observable<BaseResponse> focusUser(@Path(apiPathParamUserId) int userId, @Query(apiParamFocusId) int focusId, @Query(apiParamIsFocus) int isFocus);

    /**
     * Same attr endpoint as getLikeWork, but the int flag goes under collect instead of like.
     */
    @POST(CommunityRetrofitNetUrlConstants.getLikeWork)
    Observable<BaseResponse> getCollectWork(@Path(apiPathParamUserId) int userId, @Query(apiParamId) int id, @Query(apiParamCollect) int collect);

    /**
     * Also posts to the attr endpoint; query order follows the declaration, so used comes before
     * id, e.g. ?used=1&id=15.
     */
    @POST(CommunityRetrofitNetUrlConstants.getLikeWork)
    Observable<BaseResponse> addUseCount(@Path(apiPathParamUserId) int userId, @Query(apiParamUsed) int used, @Query(apiParamId) int id);

    /**
     * Sends the blocked author as block_user and free text as remark; a null remark is omitted
     * from the query.
     */
    @POST(CommunityRetrofitNetUrlConstants.getShieldAuthorUrl)
    Observable<BaseResponse> shieldAuthor(@Path(apiPathParamUserId) int userId, @Query(apiParamBlockUser) int blockUser, @Query(apiParamRemark) String remark);

    /**
     * 屏蔽作品
     *
     * @param userId
     * @param lang
     * @param id     作品id
     * @param block
     */
    @POST(CommunityRetrofitNetUrlConstants.getLikeWork)
    Observable<BaseResponse> shieldWork(@Path(apiPathParamUserId) int userId, @Query(apiParamLang) String lang, @Query(apiParamId) int id, @Query(apiParamBlock) int block);

    /**
     * Takes no parameters and returns a PriceRangeData wrapper from api/ugc/template/price-range.
     */
    @GET(CommunityRetrofitNetUrlConstants.getPriceRange)
    Observable<BaseResponse<PriceRangeData>> getPriceRange();
    /**
     * 热门页面列表
     */
    @GET(CommunityRetrofitNetUrlConstants.getHotRankList)
    Observable<BaseListResponseV2<WorkInfoData>> getHotRankList(@Query(apiParamPage) int page, @Query(apiParamPageSize) int pageSize);

    /**
     * 按标签、搜索词和分类获取作品
     *
     * @param page      页码
     * @param pageCount 每页数量
     */
    @GET(CommunityRetrofitNetUrlConstants.getNormalWork)
    Observable<BaseResponse<List<WorkInfoData>>> getNormalWorks(@Query(apiPathParamOffset) int page, @Query(apiPathParamCount) int pageCount, @Query(apiPathParamTag) List<String> tag, @Query(apiPathParamOrder) String order, @Query(apiPathParamSort) String sort, @Query(apiPathParamSearch) String search, @Query(apiParamLang) String lang, @Query(apiPathParamClassId) int classId, @Query(apiPathParamPrice) int price);

    /**
     * 首页获取作品列表 可根据分类查询热门或者最新作品 支持分页获取
     *
     * @param page
     * @param count
     * @param order      排序字段 view 浏览量 uploadtime 上传时间 updatetime 更新时间
     * @param sort       asc 升序 desc 降序
     * @param categoryId 作品分类id
     * @param lang       语言{en zh_cn}
     */
    @GET(CommunityRetrofitNetUrlConstants.getTagWork)
    Observable<BaseResponse<List<WorkInfoData>>> getTagWork(@Query(apiPathParamOffset) int page, @Query(apiPathParamCount) int count, @Query(apiPathParamOrder) String order, @Query(apiPathParamSort) String sort, @Query(apiParamLang) String lang, @Query(apiPathParamClassId) int categoryId, @Query(apiPathParamPrice) int price);

    /**
     * 获取合集内作品
     *
     * @param albumId
     * @param page
     * @param count
     * @param order
     * @param sort
     */
    @GET(CommunityRetrofitNetUrlConstants.getAlbumWork)
    Observable<BaseResponse<List<WorkInfoData>>> getAlbumWork(@Path(CommunityRetrofitNetUrlConstants.apiPathParamAlbumId) int albumId, @Query(apiPathParamOffset) int page, @Query(CommunityRetrofitNetUrlConstants.apiPathParamCount) int count, @Query(CommunityRetrofitNetUrlConstants.apiPathParamOrder) String order, @Query(apiPathParamSort) String sort);

    /**
     * 获取用户dwk/tk 对应的上传作品哈希值
     *
     * @param userId
     */
    @GET(CommunityRetrofitNetUrlConstants.getPublishPathAws)
    Observable<BaseResponse<PublishPathInfoData>> getAwsPublishPath(@Path(CommunityRetrofitNetUrlConstants.apiPathParamUserId) int userId);

    /**
     * 更新时获取用户dwk/tk 对应的上传作品 dirHash/fileHash/thumbHash
     *
     * @param userId
     * @param workId 用户作品id
     */
    @GET(CommunityRetrofitNetUrlConstants.getUpdatePublishPathAws)
    Observable<BaseResponse<PublishPathInfoData>> getUpdateAwsPublishPath(@Path(CommunityRetrofitNetUrlConstants.apiPathParamUserId) int userId, @Path(CommunityRetrofitNetUrlConstants.apiParamWorkId) int workId);

    /**
     * 本人作品或可编辑的作品
     *
     * @param page
     * @param count
     * @param order
     * @param sort
     * @param status 状态 allStatus 所有状态 notPass 未过审 reject 未通过 block 屏蔽 offline 未上架 normal 正常发布
     */
    @GET(CommunityRetrofitNetUrlConstants.getPersonalWork)
    Observable<BaseResponse<List<WorkInfoData>>> getPersonalWork(@Path(apiPathParamUserId) int userId, @Query(apiPathParamOffset) int page, @Query(apiPathParamCount) int count, @Query(CommunityRetrofitNetUrlConstants.apiPathParamOrder) String order, @Query(apiPathParamSort) String sort, @Query(apiParamStatus) String status, @Query(apiParamLang) String lang);

    /**
     * 查询自己的作品（已分享）
     *
     * @param userId
     * @param page
     * @param count
     * @param order
     * @param sort
     * @param status  all 全部; public 已分享;
     * @param lang    语言{en zh_cn}
     */
    @GET(CommunityRetrofitNetUrlConstants.getSelfWork)
    Observable<BaseResponse<List<WorkInfoData>>> getSelfWork(@Path(apiPathParamUserId) int userId, @Query(apiPathParamOffset) int page, @Query(apiPathParamCount) int count, @Query(apiPathParamOrder) String order, @Query(apiPathParamSort) String sort, @Query(apiParamStatus) String status, @Query(apiParamLang) String lang);

    /**
     * /api/user/{userId}/focwork
     * 获取关注的作品列表
     *
     * @param userId
     */
    @GET(CommunityRetrofitNetUrlConstants.getFocusWork)
    Observable<BaseResponse<List<WorkInfoData>>> getFocusWorks(@Path(apiPathParamUserId) int userId, @Query(apiPathParamOffset) int page, @Query(CommunityRetrofitNetUrlConstants.apiPathParamCount) int count, @Query(CommunityRetrofitNetUrlConstants.apiPathParamOrder) String order, @Query(apiPathParamSort) String sort, @Query(apiPathParamPrice) int price);

    /**
     * /api/user/{userId}/freetime
     *
     * @param userId
     * @return 获取0元时间
     */
    @GET(CommunityRetrofitNetUrlConstants.getFreeTimeWork)
    Observable<BaseResponse<FreeTimeWork>> getFreeTimeWork(@Path(apiPathParamUserId) int userId);

    /**
     * 获取用户关注信息
     *
     * @param userId
     */
    @GET(CommunityRetrofitNetUrlConstants.getFocusUser)
    Observable<BaseResponse<FollowInfoData>> getFocusUser(@Path(apiPathParamUserId) int userId);

    /**
     * /api/user/{userId}/wrecommend
     * 获取推荐作品
     *
     * @param userId
     */
    @GET(CommunityRetrofitNetUrlConstants.getCommendWork)
    Observable<BaseResponse<List<WorkInfoData>>> getCommendWork(@Path(apiPathParamUserId) int userId, @Query(apiPathParamPrice) int price);

    /**
     * /api/user/{userId}/attr/{type}
     * 获取收藏或喜欢的作品
     *
     * @param userId
     * @param type
     * @param userId1 users 1,2 用户id 逗号隔开，为空查所有
     */
    @GET(CommunityRetrofitNetUrlConstants.getLikeCollectWork)
    Observable<BaseResponse<List<WorkInfoData>>> getLikeCollectWorks(@Path(apiPathParamUserId) int userId, @Path(CommunityRetrofitNetUrlConstants.apiPathParamType) String type, @Query(CommunityRetrofitNetUrlConstants.apiParamUserId) String userId1);

    //    上传举报图片
    @GET(getUploadReportPicUrl)
    Observable<BaseResponse<ReportPicDada>> getUploadReportPic();

    /**
     * 查询已购买的作品
     *
     * @param userId
     * @param page
     * @param count
     */
    @GET(CommunityRetrofitNetUrlConstants.getBought)
    Observable<BaseResponse<List<WorkInfoData>>> queryBought(@Path(apiPathParamUserId) int userId, @Query(apiPathParamOffset) int page, @Query(apiPathParamCount) int count);

    /**
     * /api/user/{userId}/work/{workId}
     * 复制作品到我的作品
     *
     * @param userId
     * @param workId
     * @param member 用户id
     * @param type   作品类型{public 分享 favorite 收藏}
     * @param lang   语言
     */
    @GET(CommunityRetrofitNetUrlConstants.getCopyToSelf)
    Observable<BaseResponse<CopyToSelfData>> copyToSelf(@Path(apiPathParamUserId) int userId, @Path(apiPathParamWorkId) int workId, @Query(apiParamMember) int member, @Query(apiPathParamType) String type, @Query(apiParamLang) String lang);

}
