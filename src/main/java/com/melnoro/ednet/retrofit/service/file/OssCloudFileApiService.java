/*
 * Declares the Retrofit calls for a user's cloud files on the oss endpoint group: listing by
 * prefix, recent records and their deletion, folder size, storage usage, the encryption flag, file
 * and JSON upload, folder creation, download info, move and copy, and the recycle bin. Each method
 * fills {userId} from its int argument and returns an Observable of BaseResponse; the request goes
 * out when that Observable is subscribed. Its shape follows AwsCloudFileApiService, but list and
 * info responses map to CloudFileListData and CloudFileData instead of the Aws types.
 */
package com.melnoro.ednet.retrofit.service.file;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileData;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileDownloadData;
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileListData;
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
 * Paths come from the oss constants, except for uploadJsonData, which posts to
 * api/user/{userId}/reciprocal_link/save_esobj. Shared paths separate calls by method: GET lists
 * and PUT uploads on api/oss/{userId}; POST creates a folder and GET fetches download info on
 * .../obj; GET lists and POST deletes to the recycle bin on .../recycled. ossDeleteToRecycleBin
 * names ossRecycleApi, which holds the same string as ossDeleteToRecycleBinApi. Permanent deletion
 * uses .../recycled/soft_del/{fileId}, a different template from the aws one. Null String queries
 * are omitted; int and long values are always sent.
 */
@ApiBaseUrlProvider(FileApiBaseUrlProvider.class)
public interface OssCloudFileApiService {


    /* Object cloud file list ------------------------------------------------------------------*/
    /**
     * get cloud file object list
     */
    @GET(CloudFileRetrofitNetUrlConstants.ossCloudFileApi)
    Observable<BaseResponse<CloudFileListData>>
    getCloudFileList(@Path("userId") int userId,
                     @Query(CloudFileRetrofitNetUrlConstants.apiParamPrefix) String prefix);


    /**
     * Get recently opened object list
     */
    @GET(CloudFileRetrofitNetUrlConstants.ossRecentRecordApi)
    Observable<BaseResponse<List<RecentFileData>>>
    getRecentRecordList(@Path("userId") int userId);


    /* Get the size of folder ------------------------------------------------------------------------------------------------------------------------------------------ */

    /**
     * Get the size of folder
     */
    @GET(CloudFileRetrofitNetUrlConstants.ossObtainFolderSizeApi)
    Observable<BaseResponse>
    ossGetFolderSize(@Path("userId") int userId,
                     @Query(CloudFileRetrofitNetUrlConstants.apiParamPrefix) String prefix);

    /* Get cloud storage space usage information      -------------------------------------------------------------------------------------------------------------- */

    /**
     * Get cloud storage space usage information
     */
    @GET(CloudFileRetrofitNetUrlConstants.ossCloudFileInfoApi)
    Observable<BaseResponse<CloudFileData>>
    getCloudFileInfo(@Path("userId") int userId,
                     @Query(CloudFileRetrofitNetUrlConstants.apiQueryParamObj) String filepath);

    /**
     * Update the encrypt info
     */
    @POST(CloudFileRetrofitNetUrlConstants.ossEncryptInfoApi)
    Observable<BaseResponse>
    ossUpdateEncryptInfo(@Path("userId") int userId,
                          @Query(CloudFileRetrofitNetUrlConstants.apiParamObjId) String objId,
                          @Query(CloudFileRetrofitNetUrlConstants.apiParamEncrypt) int encrypt);

    /* Upload cloud file              ---------------------------------------------------------------------------------------------------------------------------- */

    /**
     * Upload cloud file
     */
    @PUT(CloudFileRetrofitNetUrlConstants.ossCloudFileApi)
    Observable<BaseResponse<CloudFileUploadData>>
    putCloudFile(@Path("userId") int userId, @Body RequestBody requestBody);

    /**
     * Upload Json file
     */
    @POST(CloudFileRetrofitNetUrlConstants.ossFileUploadJson)
    Observable<BaseResponse>
    uploadJsonData(@Path("userId") int userId, @Body RequestBody requestBody);


    /**
     * Create a folder
     */
    @POST(CloudFileRetrofitNetUrlConstants.ossCreateFolderApi)
    Observable<BaseResponse>
    ossCreateFolder(@Path("userId") int userId,
                    @Query(CloudFileRetrofitNetUrlConstants.apiParamPrefix) String prefix);


    /* Get download information---------------------------------------------------------------------------------------------------------------------------------------- */

    /**
     * Get download information
     */
    @GET(CloudFileRetrofitNetUrlConstants.ossCloudFileDownloadInfoApi)
    Observable<BaseResponse<CloudFileDownloadData>>
    getCloudFileDownloadInfo(@Path("userId") int userId,
                             @Query(CloudFileRetrofitNetUrlConstants.apiQueryParamObj) String objectId);


    /* Folder/file cropping-------------------------------------------------------------------------------------------------------------------------*/

    /**
     * move the file
     */
    @POST(CloudFileRetrofitNetUrlConstants.ossCloudFileMoveFileApi)
    Observable<BaseResponse>
    ossMoveFile(@Path("userId") int userId,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamFrom) String from,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamTo) String to,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamPlatform) String platform);


    /**
     * move the folder
     */
    @POST(CloudFileRetrofitNetUrlConstants.ossCloudFileMoveFolderApi)
    Observable<BaseResponse>
    ossMoveFolder(@Path("userId") int userId,
                  @Query(CloudFileRetrofitNetUrlConstants.apiParamFrom) String from,
                  @Query(CloudFileRetrofitNetUrlConstants.apiParamTo) String to,
                  @Query(CloudFileRetrofitNetUrlConstants.apiParamPlatform) String platform);


    /* Folder /file copy-------------------------------------------------------------------------------------------------------------------------*/

    /**
     * copy file
     */
    @POST(CloudFileRetrofitNetUrlConstants.ossCloudFileCopyFileApi)
    Observable<BaseResponse>
    ossCopyFile(@Path("userId") int userId,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamFrom) String form,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamTo) String to,
                @Query(CloudFileRetrofitNetUrlConstants.apiParamPlatform) String platform);


    /**
     * copy folder
     */
    @POST(CloudFileRetrofitNetUrlConstants.ossCloudFileCopyFolderApi)
    Observable<BaseResponse>
    ossCopyFolder(@Path("userId") int userId,
                  @Query(CloudFileRetrofitNetUrlConstants.apiParamFrom) String from,
                  @Query(CloudFileRetrofitNetUrlConstants.apiParamTo) String to,
                  @Query(CloudFileRetrofitNetUrlConstants.apiParamPlatform) String platform);


    /* Folder /file deletion to recycle ---------------------------------------------------------------------------------------*/

    /**
     * delete to the recycle bin
     */
    @POST(CloudFileRetrofitNetUrlConstants.ossRecycleApi)
    Observable<BaseResponse>
    ossDeleteToRecycleBin(@Path("userId") int userId,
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
    @GET(CloudFileRetrofitNetUrlConstants.ossRecycleApi)
    Observable<BaseResponse<RecycleBinFileListData>>
    getRecycleBinFileList(@Path("userId") int userId);


    /**
     * Permanently delete files from the recycle bin data
     */
    @DELETE(CloudFileRetrofitNetUrlConstants.ossDeleteFromRecycleBinApi)
    Observable<BaseResponse>
    ossDeleteFromRecycleBin(@Path("userId") int userId,
                             @Path(CloudFileRetrofitNetUrlConstants.apiQueryParamFileId) int fileId);


    /**
     * Sends a DELETE to the same openrecord path that getRecentRecordList reads. Retrofit expands
     * the list into one record_ids[] query pair per element, so ids 3 and 7 give two pairs. An
     * empty or null list adds no pairs, and the request then carries only the user id.
     */
    @DELETE(CloudFileRetrofitNetUrlConstants.ossRecentRecordApi)
    Observable<BaseResponse>
    deleteRecordList(@Path("userId") int userId,
                           @Query(CloudFileRetrofitNetUrlConstants.apiParamRecordIds) List<Integer> recordIdList);
}
