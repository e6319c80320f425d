package com.melnoro.ednet.retrofit.service.file;

public interface CloudFileRetrofitNetUrlConstants {

    /* query and path parameter names */
    String apiParamFolder = "folder[]";
    String apiParamFile = "file[]";
    String apiParamFileType = "file_type";
    String apiParamNoteKey = "note_key";
    String apiParamFolderId = "folder_id";
    String apiParamOrderField = "order_field";
    String apiParamOrderSort = "order_sort";
    String apiParamPage = "page";
    String apiParamPageSize = "page_size";
    String apiParamPrefix = "prefix";
    String apiParamFrom = "from";
    String apiParamTo = "to";
    String apiParamModified = "modified";
    String apiParamETag = "etag";
    String apiParamType = "type";
    String apiParamSize = "size";
    String apiParamStorage = "storage";
    String apiParamEncrypt = "encrypt";
    String apiParamShareRole = "share_role";
    String apiParamBindCoolType = "bind_cool_type";
    String apiParamShareId = "shareId";
    String apiParamDeleteFile = "delete_file";
    String apiParamDeleteFolder = "delete_folder";
    String apiParamObjId = "obj_id";
    /**
     * With a List of 3 and 9 this sends file_ids[]=3&file_ids[]=9.
     */
    String apiParamFileIds = "file_ids[]";
    /**
     * deleteRecordList passes a List<Integer> under this key, so each id becomes its own
     * record_ids[] pair.
     */
    String apiParamRecordIds = "record_ids[]";
    String apiParamSearch = "search";
    String apiParamSearchFile = "q";
    String apiParamSearchType = "search_type";
    String apiParamProfile = "profile";
    String apiParamId = "id";
    String apiParamPwd = "pwd";
    String apiParamPlatform = "platform";
    String apiParamScope = "scope";
    String apiParamObjs = "objs";
    /**
     * Sent as a query key, e.g. obj on the info and download info requests.
     */
    String apiQueryParamObj = "obj";
    String apiQueryParamFileId = "fileId";
    /**
     * Same string as apiParamFolderId; both send folder_id.
     */
    String apiQueryParamId = "folder_id";
    String apiQueryParamVersionId = "version_id";


    /* Cloud file path and query parameters ------------------------------------------------------------------------------------ */
    String awsCloudFileApi = "api/aws/{userId}";
    /**
     * Shared by the recent list GET; the OSS counterpart is also used for DELETE of records.
     */
    String awsRecentRecordApi = "api/aws/{userId}/obj/openrecord";
    String awsCloudFileInfoApi = "api/aws/{userId}/obj/info";
    /**
     * Identical to awsCloudFileDownloadInfoApi. Only POST versus GET separates creating a folder
     * from fetching download info.
     */
    String awsCreateFolderApi = "api/aws/{userId}/obj";
    String awsCloudFileDownloadInfoApi = "api/aws/{userId}/obj";
    String awsCloudFileMoveFileApi = "api/aws/{userId}/obj/move";
    String awsCloudFileCopyFileApi = "api/aws/{userId}/obj/copy";
    String awsCloudFileMoveFolderApi = "api/aws/{userId}/dir/move";
    String awsCloudFileCopyFolderApi = "api/aws/{userId}/dir/copy";
    String awsRecycleApi = "api/aws/{userId}/recycled";
    /**
     * Identical to awsRecycleApi. Only POST versus GET separates moving to the bin from listing
     * it.
     */
    String awsDeleteToRecycleBinApi = "api/aws/{userId}/recycled";
    /**
     * Hard delete fills {fileId} from an int path argument, e.g. 15 gives
     * api/aws/{userId}/recycled/15.
     */
    String awsDeleteFromRecycleBinApi = "api/aws/{userId}/recycled/{fileId}";
    String awsObtainFolderSizeApi = "api/aws/{userId}/size";
    String awsEncryptInfoApi = "api/aws/{userId}/obj/encrypt";


    /* Cloud file list path and query parameters ----------------------------------------------------------------------*/
    String cloudWebFileSearchFile = "api/mm_web/link/getGlobal";
    String cloudWebFileSearchApi = "api/mm_web/search/resource";
    String cloudWebFileApi = "api/mm_web/list";
    String cloudWebFileOpenRecord = "api/mm_web/list/openrecord";
    String cloudWebFileCreateFile = "api/mm_web/file";
    String cloudWebFileDeleteToRecycleApi = "api/mm_web/recycle/batch_create";
    /**
     * The v2 recycle paths sit beside the older batch_create path; both stay in the constants.
     */
    String cloudWebFileRecoverRecycler = "api/mm_web/recycle/batch_recover/v2";
    String cloudWebFileDeleteToRecycler = "api/mm_web/recycle/batch_create/v2";
    String cloudWebFileGetRecycler = "api/mm_web/recycle/v2";
    String cloudWebFileDeleteRecycler = "api/mm_web/recycle/batch_delete/v2";
    String cloudWebFileDeleteRecord = "api/mm_web/filerecord/batch_delete";
    String cloudWebFile2CloudFile = "api/mm_web/convert/coop2emmx/sync";
    String cloudWebFileGenKanban = "api/mm_web/convert/emmx2coop/sync";

    String cloudNoteInfo = "api/mm_web/superNote/getInfo";
    String cloudNoteCreate = "api/mm_web/superNote/create";
    String cloudNoteList = "api/mm_web/superNote/list";
    String cloudNoteUpdate = "api/mm_web/superNote/update";
    String cloudNoteRefresh = "api/mm_web/superNote/forceRefresh";
    String cloudNoteDelete = "api/mm_web/superNote/delNote";
    String cloudNoteShare = "api/mm_web/note_perm/share_code";

    /**
     * The path carries no {userId}.
     */
    String cloudUserConfig = "api/mm_web/user/profile";


    /* JSON file upload address----------------------------------------------------------------------------------------*/

    /**
     * Upload the Json file
     */
    String ossFileUploadJson = "api/user/{userId}/reciprocal_link/save_esobj";


    /* OSS cloud file object list and access related------------------------------------------------------------------------------*/
    /**
     * OSS Get cloud file object list
     */
    String ossCloudFileApi = "api/oss/{userId}";

    /**
     * Get recently opened object list
     */
    String ossRecentRecordApi = "api/oss/{userId}/obj/openrecord";

    /**
     * Get cloud storage space usage information
     */
    String ossCloudFileInfoApi = "api/oss/{userId}/obj/info";

    /**
     * Create a folder
     */
    String ossCreateFolderApi = "api/oss/{userId}/obj";

    /*  Get download information  ----------------------------------------------------------------------------------------*/

    /**
     * Get file download information
     */
    String ossCloudFileDownloadInfoApi = "api/oss/{userId}/obj";

    /*  oss moving of folder /file handling -------------------------------------------------------------------------------*/

    /**
     * move the file
     */
    String ossCloudFileMoveFileApi = "api/oss/{userId}/obj/move";

    /**
     * move the folder
     */
    String ossCloudFileMoveFolderApi = "api/oss/{userId}/dir/move";

    /**
     * copy file
     */
    String ossCloudFileCopyFileApi = "api/oss/{userId}/obj/copy";

    /**
     * copy folder
     */
    String ossCloudFileCopyFolderApi = "api/oss/{userId}/dir/copy";

    /*  oss folder/file deleted to recycle bin ----------------------------------------------------*/

    /**
     * move to recycle bin
     */
    String ossDeleteToRecycleBinApi = "api/oss/{userId}/recycled";

    /*  oss get a recycle bin list ---------------------------------------------------------------------------------*/

    /**
     * Get the recycle bin file list
     */
    String ossRecycleApi = "api/oss/{userId}/recycled";

    /**
     * Permanently delete files from the recycle bin data
     */
    String ossDeleteFromRecycleBinApi = "api/oss/{userId}/recycled/soft_del/{fileId}";

    /*  oss folder size -----------------------------------------------------------*/

    /**
     * Get the size of folder
     */
    String ossObtainFolderSizeApi = "api/oss/{userId}/size";

    /* oss encrypt info ----------------------------------------------------*/
    /**
     * Update the encrypt info
     */
    String ossEncryptInfoApi = "api/oss/{userId}/obj/encrypt";


    /* export and mubu file list */
    /**
     * Export file list
     */
    String exportApi = "api/convert/{userId}/emmxtoexport";

    /**
     * Import mubu file list
     */
    String mubuImportApi = "api/convert/{userId}/mubu";


    /* document version revert ------------------------------------------------------ */
    String workVersionRevertApi = "api/user/{userId}/objver/back";


    /**
     * The literal strings these constants hold; changing one alters every request that passes it
     * as a platform value.
     */
    String PLATFORM_MOBILE = "android";
    String PLATFORM_HD = "pad";
}
