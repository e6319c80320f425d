/*
 * Paths and parameter names for the share calls. Each {name} slot must equal a @Path value used in
 * the service.
 */
package com.melnoro.ednet.retrofit.service.sharefile;

public interface ShareFileRetrofitNetUrlConstants {
    String firstSvgSignUrl = "api/user/{userId}/public";
    String globalFirstSvgSignUrl = "api/user/{userId}/aws/public";
    String shareListUrl = "api/user/{userId}/share";
    String secondSvgSignUrl = "api/user/{userId}/share/{shareId}/auth";
    String globalSecondSvgSignUrl = "api/user/{userId}/share/{shareId}/aws/auth";
    /**
     * Same string as shareListUrl; the HTTP verb on each method tells the two apart.
     */
    String firstSvgMsgUrl = "api/user/{userId}/share";
    String secondSvgMsgUrl = "api/user/{userId}/share/{shareId}";
    String getShareSrcMsgUrl = "api/user/srcshare/{uuid}";
    String updateFileMsgUrl = "api/user/{userId}/srcshare";
    /**
     * Same string as secondSvgMsgUrl, used with DELETE instead of PUT.
     */
    String deleteShare = "api/user/{userId}/share/{shareId}";

    String apiParamTitle = "title";
    String apiParamAuthor = "author";
    String apiParamUrl = "url";
    String apiParamObj = "obj";
    String apiParamExp = "exp";
    String apiParamDownload = "download";
    String apiParamPageNum = "page_num";
    String apiParamCloud = "cloud";
    /**
     * The avatar argument goes out under this name.
     */
    String apiParamAvatar = "author_url";
    String apiParamFileId = "file_id";
    String apiParamSrcFile = "src_file";
    String apiParamShareActivity = "share_activity";
    String apiParamSrcFolder = "src_folder";
    String apiPathParamShareId = "shareId";
    String apiParamUuid = "uuid";
    String apiParamPassword = "password";

}
