/*
 * Declares the Retrofit calls for file sharing. They fetch signing data for a first or a second
 * step, with global variants under an aws path segment. They also list, update and delete a user's
 * shares, and read or update a source share. Each call except the uuid lookup fills {userId} from
 * an int. The second-step, share update and delete calls also fill {shareId}.
 */
package com.melnoro.ednet.retrofit.service.sharefile;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.sharefile.GlobalShareMsgData;
import com.melnoro.ednet.retrofit.model.sharefile.GlobalShareSignData;
import com.melnoro.ednet.retrofit.model.sharefile.ShareFileData;
import com.melnoro.ednet.retrofit.model.sharefile.ShareMsgData;
import com.melnoro.ednet.retrofit.model.sharefile.ShareSignData;
import com.melnoro.ednet.retrofit.model.sharefile.ShareSrcFileData;
import com.melnoro.ednet.retrofit.service.FileApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiBaseUrlProvider(FileApiBaseUrlProvider.class)
public interface ShareFileApiService {
    @GET(ShareFileRetrofitNetUrlConstants.firstSvgSignUrl)
    Observable<BaseResponse<ShareSignData>> getFirstSvgSign(
            @Path("userId") int userId
    );

    /**
     * Takes the same input as getFirstSvgSign, but the path adds an aws segment and the response
     * is read as GlobalShareSignData.
     */
    @GET(ShareFileRetrofitNetUrlConstants.globalFirstSvgSignUrl)
    Observable<BaseResponse<GlobalShareSignData>> getFirstSvgSignGlobal(
            @Path("userId") int userId
    );

    /**
     * Shares its path string with updateFirstSvgMsg. GET here returns a list of shares, while POST
     * there sends share details.
     */
    @GET(ShareFileRetrofitNetUrlConstants.shareListUrl)
    Observable<BaseResponse<List<ShareFileData>>> getShareList(
            @Path("userId") int userId
    );

    /**
     * The shareId path name comes from the constant and must equal the {shareId} slot in the URL,
     * or Retrofit rejects the method when it parses it.
     */
    @GET(ShareFileRetrofitNetUrlConstants.secondSvgSignUrl)
    Observable<BaseResponse<ShareSignData>> getSecondSvgSign(
            @Path("userId") int userId,
            @Path(ShareFileRetrofitNetUrlConstants.apiPathParamShareId) int shareId
    );

    @GET(ShareFileRetrofitNetUrlConstants.globalSecondSvgSignUrl)
    Observable<BaseResponse<GlobalShareSignData>> getSecondSvgSignGlobal(
            @Path("userId") int userId,
            @Path(ShareFileRetrofitNetUrlConstants.apiPathParamShareId) int shareId
    );

    /**
     * Every field goes out as a query parameter, not in a body. The expiry is sent as the decimal
     * text of the long, and downloadAllowed as the text of the int under download. Null strings,
     * such as a missing cloud URL, are dropped from the URL.
     */
    @POST(ShareFileRetrofitNetUrlConstants.firstSvgMsgUrl)
    Observable<BaseResponse<GlobalShareMsgData>> updateFirstSvgMsg(
            @Path("userId") int userId,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamTitle) String title,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamAuthor) String author,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamUrl) String url,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamObj) String objName,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamExp) long expirationTimeStamp,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamDownload) int downloadAllowed,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamPageNum) int pageNum,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamCloud) String cloudUrl
    );

    /**
     * PUT on the single-share path. Unlike the first-step update it sends no author, url or obj,
     * only the fields listed here.
     */
    @PUT(ShareFileRetrofitNetUrlConstants.secondSvgMsgUrl)
    Observable<BaseResponse<GlobalShareMsgData>> updateSecondSvgMsg(
            @Path("userId") int userId,
            @Path(ShareFileRetrofitNetUrlConstants.apiPathParamShareId) int shareId,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamTitle) String title,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamExp) long expirationTimeStamp,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamDownload) int downloadAllowed,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamPageNum) int pageNum,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamCloud) String cloudUrl
    );

    /**
     * Uses the same path as updateSecondSvgMsg and is told apart by the DELETE verb. The response
     * carries no typed data.
     */
    @DELETE(ShareFileRetrofitNetUrlConstants.deleteShare)
    Observable<BaseResponse> deleteShare(
            @Path("userId") int userId,
            @Path(ShareFileRetrofitNetUrlConstants.apiPathParamShareId) int shareId
    );

    /**
     * Looks a source share up by uuid with no user id. A null pwd leaves out the password
     * parameter entirely.
     */
    @GET(ShareFileRetrofitNetUrlConstants.getShareSrcMsgUrl)
    Observable<BaseResponse<ShareSrcFileData>> getShareFileMsg(@Path(ShareFileRetrofitNetUrlConstants.apiParamUuid) String uuid, @Query(ShareFileRetrofitNetUrlConstants.apiParamPassword) String pwd);

    /**
     * Takes twelve arguments, and every one except userId goes out as a query value. The avatar is
     * sent under author_url. Here exp is a String, not the long used by the share updates, so the
     * caller supplies its text as is.
     */
    @POST(ShareFileRetrofitNetUrlConstants.updateFileMsgUrl)
    Observable<BaseResponse<ShareMsgData>> updateShareFileMsg(
            @Path("userId") int userId,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamAvatar) String avatar,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamTitle) String title,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamUrl) String url,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamExp) String exp,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamAuthor) String author,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamDownload) int downloadAllowed,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamShareActivity) int activity,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamFileId) String fileId,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamSrcFile) String fileName,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamSrcFolder) String folderKey,
            @Query(ShareFileRetrofitNetUrlConstants.apiParamPassword) String pwd
    );
}
