/*
 * Extends the shared RetrofitNetUrlConstants with relative path templates and parameter names for
 * community, credit and order requests. Placeholders in braces must match the names passed to
 * @Path, such as userId, workId and work_id.
 */
package com.melnoro.ednet.retrofit.service.community;

import com.melnoro.ednet.retrofit.service.RetrofitNetUrlConstants;

public interface CommunityRetrofitNetUrlConstants extends RetrofitNetUrlConstants {
    /**
     * /api/sign/work/report
     * 上传举报图片,举报作品
     */
    String getUploadReportPicUrl = "api/sign/work/report";
    /**
     * 屏蔽作家
     */
    String getShieldAuthorUrl = "api/user/{userId}/blackUserWorks";
    /**
     * 更新时获取用户dwk/tk 对应的上传作品 dirHash/fileHash/thumbHash
     */
    String getUpdatePublishPath = "api/user/{userId}/publish/{work_id}";
    /**
     * 获取用户dwk/tk 对应的上传作品 dirHash/fileHash/thumbHash
     */
    String getPublishPath = "api/user/{userId}/publish";
    /**
     * 举报
     */
    String getReportUrl = "api/publish/report/{workId}";
    /**
     * 删除作品
     */
    String getDeleteWOrkUrl = "api/user/{userId}/work/{workId}";
    /**
     * 下架作品
     */
    String getWorkOffLineUrl = "api/user/{userId}/work/offline/{workId}";

    /**
     * Shared by the like, collect, use-count and shield-work calls, which differ only in query
     * parameters.
     */
    String getLikeWork = "api/user/{userId}/attr";

    /**
     * Used both for following a user (POST) and for reading follow info (GET).
     */
    String getFocusUser = "api/user/{userId}/focus";

    String getAlbumWork = "api/album/{albumId}";

    /**
     * Has a literal 0 in the user segment, so getWorkInfo passes no user id and sends the work
     * through work_id.
     */
    String getWorkInfo = "api/user/0/work/info";

    String getNormalWork = "api/publish";

    String getPriceRange = "api/ugc/template/price-range";


    /**
     * 获取用户dwk/tk 对应的上传作品 dirHash/fileHash/thumbHash
     */
    String getPublishPathAws = "api/user/{userId}/aws/publish";
    /**
     * Uses {work_id} rather than {workId}, so callers bind it with apiParamWorkId.
     */
    String getUpdatePublishPathAws = "api/user/{userId}/aws/publish/{work_id}";

    String getTagWork = "api/publish2";
    String getPersonalWork = "api/user/{userId}/work";
    String getSelfWork = "api/user/{userId}/selfwork";
    String getFocusWork = "api/user/{userId}/focwork";
    String getFreeTimeWork = "api/user/{userId}/freetime";

    String getCommendWork = "api/user/{userId}/wrecommend";

    String getLikeCollectWork = "api/user/{userId}/attr/{type}";
    String getBought = "api/user/{userId}/work/bought";
    String getPayWithCredit = "api/work/placeorderbycoupon";
    /**
     * Requested through CreditApiService on the user base URL, like getPayWithCredit, getOrder and
     * getWorkInfo.
     */
    String getCreditValue = "api/user/{userId}/coupontemplate";

    /**
     * api/user/{userId}/work/{workId}
     */
    String getOrder = "api/user/{userId}/work/{workId}";

    /**
     * Same template as getOrder and getDeleteWOrkUrl; each is sent with a different HTTP verb: GET
     * here, POST for getOrder, DELETE for deletion.
     */
    String getCopyToSelf = "api/user/{userId}/work/{workId}";
    /**
     * 热门页面列表
     */
    String getHotRankList = "api/worklist/new";

    String apiParamLike = "like";
    String apiParamWorkId = "work_id";
    String apiParamStatus = "status";
    String apiParamFocusId = "focus_id";
    /**
     * The follow flag is sent under the single-letter name f.
     */
    String apiParamIsFocus = "f";
    String apiParamCollect = "collect";

    String apiParamUserId = "user_id";
    String apiParamUsed = "used";
    String apiPathParamWorkId = "workId";
    String apiPathParamType = "type";
    String apiPathParamOffset = "offset";
    String apiPathParamAlbumId = "albumId";
    String apiPathParamCount = "count";
    String apiPathParamOrder = "order";
    String apiPathParamSort = "sort";
    String apiPathParamSearch = "search";
    /**
     * The brackets are part of the name, so each list element is sent as tag[]=value.
     */
    String apiPathParamTag = "tag[]";
    String apiPathParamClassId = "classId";
    /**
     * Every list call that takes it sends it as an int, so it is never omitted.
     */
    String apiPathParamPrice = "price";

    String apiParamMember = "member";
    String apiParamCategory = "category";
    String apiParamPayment = "payment";
    String apiParamBlockUser = "block_user";
    String apiParamRemark = "remark";
}
