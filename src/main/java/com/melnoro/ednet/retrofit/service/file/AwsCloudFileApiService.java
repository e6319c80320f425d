/*
 * Declares the Retrofit calls for a user's cloud files on the aws endpoint group: listing by
 * prefix, recent records, folder size, storage usage, the encryption flag, upload, folder
 * creation, download info, moving and copying files and folders, and the recycle bin. Every path
 * is an api/aws/{userId} template from CloudFileRetrofitNetUrlConstants filled from the int
 * userId. Every call returns an Observable of BaseResponse, which stays raw where no payload type
 * is declared. OssCloudFileApiService mirrors most of these calls on the api/oss paths.
 */
package com.melnoro.ednet.retrofit.service.file;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.AwsCloudFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.AwsCloudFileListData;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileDownloadData;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileUploadData;
import com.melnoro.ednet.retrofit.model.cloudfile.RecentFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.RecycleBinFileListData;
import com.melnoro.ednet.retrofit.service.FileApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Several calls share one path and differ only by HTTP method: getCloudFileList (GET) and
 * putCloudFile (PUT) use api/aws/{userId}; awsCreateFolder (POST) and getCloudFileDownloadInfo
 * (GET) use .../obj; getRecycleBinFileList (GET) and awsDeleteToRecycleBin (POST) use
 * .../recycled. The form parameters are sent under the from query name. Null String queries are
 * omitted, while int and long values such as encrypt, id and size are always sent, so a 0 is
 * transmitted. awsDeleteFromRecycleBin puts fileId into the {fileId} path segment.
 */
@ApiBaseUrlProvider(FileApiBaseUrlProvider.class)
public interface AwsCloudFileApiService {

    /* cloud file list  --------------------------------------------------------------------------------------------------------------------------------------------------- */

    /**
     * get cloud file object list
     */
    @GET(CloudFileRetrofitNetUrlConstants.awsCloudFileApi)
    Observable<BaseResponse<AwsCloudFileListData>>
    getCloudFileList(@Path("userId") int userId,
                     @Query(CloudFileRetrofitNetUrlConstants.apiParamPrefix) String prefix);


    /**
     * get recently opened object list
     */
    @GET(CloudFileRetrofitNetUrlConstants.awsRecentRecordApi)
    Observable<BaseResponse<List<RecentFileData>>>
    getRecentRecordList(@Path("userId") int userId);


    /* Get the size of folder ------------------------------------------------------------------------------------------------------------------------------------------ */

    /**
     * Get the size of folder
     */
    @GET(CloudFileRetrofitNetUrlConstants.awsObtainFolderSizeApi)
    Observable<BaseResponse>
    ossGetFolderSize(@Path("userId") int userId,
                     @Query(CloudFileRetrofitNetUrlConstants.apiParamPrefix) String prefix);


    /* Get cloud storage space usage information      -------------------------------------------------------------------------------------------------------------- */

    /**
     * Get cloud storage space usage information
     */
    @GET(CloudFileRetrofitNetUrlConstants.awsCloudFileInfoApi)
    Observable<BaseResponse<AwsCloudFileData>>
    getCloudFileInfo(@Path("userId") int userId,
                     @Query(CloudFileRetrofitNetUrlConstants.apiQueryParamObj) String filepath);

    /**
     * Update the encrypt info
     */
    @POST(CloudFileRetrofitNetUrlConstants.awsEncryptInfoApi)
    Observable<BaseResponse>
    awsUpdateEncryptInfo(@Path("userId") int userId,
                          @Query(CloudFileRetrofitNetUrlConstants.apiParamObjId) String objId,
                          @Query(CloudFileRetrofitNetUrlConstants.apiParamEncrypt) int encrypt);

    /* Upload cloud file              ---------------------------------------------------------------------------------------------------------------------------- */

    /**
     * Upload cloud file
     */
    @PUT(CloudFileRetrofitNetUrlConstants.awsCloudFileApi)
    Observable<BaseResponse<CloudFileUploadData>>
    putCloudFile(@Path("userId") int userId, @Body RequestBody requestBody);

    /**
     * Create a new folder
     */
    @POST(CloudFileRetrofitNetUrlConstants.awsCreateFolderApi)
    Observable<BaseResponse>
    awsCreateFolder(@Path("userId") int userId,
                    @Query(CloudFileRetrofitNetUrlConstants.apiParamPrefix) String prefix);


    /* Get download information---------------------------------------------------------------------------------------------------------------------------------------- */

    /**
     * Get download information
     */
    @GET(CloudFileRetrofitNetUrlConstants.awsCloudFileDownloadInfoApi)
    Observable<BaseResponse<CloudFileDownloadData>>
    getCloudFileDownloadInfo(@Path("userId") int userId,
                            @Query(CloudFileRetrofitNetUrlConstants.apiQueryParamObj) String objectId);


    /* Folder/file cropping-------------------------------------------------------------------------------------------------------------------------*/

    /**
     * move the file
     */
    @POST(CloudFileRetrofitNetUrlConstants.awsCloudFileMoveFileApi)
    Observable<BaseResponse>
    awsMoveFile(@Path("userId") int userId,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamFrom) String form,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamTo) String to,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamPlatform) String platform);

    /**
     * move the folder
     */
    @POST(CloudFileRetrofitNetUrlConstants.awsCloudFileMoveFolderApi)
    Observable<BaseResponse>
    awsMoveFolder(@Path("userId") int userId,
                  @Query(CloudFileRetrofitNetUrlConstants.apiParamFrom) String form,
                  @Query(CloudFileRetrofitNetUrlConstants.apiParamTo) String to,
                  @Query(CloudFileRetrofitNetUrlConstants.apiParamPlatform) String platform);

    /* Folder /file copy-------------------------------------------------------------------------------------------------------------------------*/

    /**
     * copy file
     */
    @POST(CloudFileRetrofitNetUrlConstants.awsCloudFileCopyFileApi)
    Observable<BaseResponse>
    awsCopyFile(@Path("userId") int userId,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamId) int objectId,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamFrom) String form,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamTo) String to,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamPlatform) String platform);

    /**
     * copy folder
     */
    @POST(CloudFileRetrofitNetUrlConstants.awsCloudFileCopyFolderApi)
    Observable<BaseResponse>
    awsCopyFolder(@Path("userId") int userId,
                  @Query(CloudFileRetrofitNetUrlConstants.apiParamFrom) String form,
                  @Query(CloudFileRetrofitNetUrlConstants.apiParamTo) String to,
                  @Query(CloudFileRetrofitNetUrlConstants.apiParamPlatform) String platform);


    /* Folder /file deletion to recycle ---------------------------------------------------------------------------------------*/

    /**
     * delete to the recycle bin
     */
    @POST(CloudFileRetrofitNetUrlConstants.awsDeleteToRecycleBinApi)
    Observable<BaseResponse>
    awsDeleteToRecycleBin(@Path("userId") int userId,
                         @Query(CloudFileRetrofitNetUrlConstants.apiQueryParamObj) String obj,
                         @Query(CloudFileRetrofitNetUrlConstants.apiParamModified) String modified,
                         @Query(CloudFileRetrofitNetUrlConstants.apiParamETag) String etag,
                         @Query(CloudFileRetrofitNetUrlConstants.apiParamType) String type,
                         @Query(CloudFileRetrofitNetUrlConstants.apiParamSize) long size,
                         @Query(CloudFileRetrofitNetUrlConstants.apiParamStorage) String storage,
                         @Query(CloudFileRetrofitNetUrlConstants.apiParamPlatform) String platform);

    /* Get a recycle bin list --------------------------------------------------------------------------*/

    /**
     * Get recycle bin file list
     */
    @GET(CloudFileRetrofitNetUrlConstants.awsRecycleApi)
    Observable<BaseResponse<RecycleBinFileListData>>
    getRecycleBinFileList(@Path("userId") int userId);


    /**
     * Permanently delete files from the recycle bin data
     */
    @DELETE(CloudFileRetrofitNetUrlConstants.awsDeleteFromRecycleBinApi)
    Observable<BaseResponse>
    awsDeleteFromRecycleBin(@Path("userId") int userId,
                             @Path(CloudFileRetrofitNetUrlConstants.apiQueryParamFileId) int fileId);
}
