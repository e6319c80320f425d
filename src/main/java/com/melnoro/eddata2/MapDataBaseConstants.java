/*
 * Shared names and codes for the local databases: database file names and schema versions, table
 * and column names for map files, users and download records, and the integer or string codes used
 * with those columns.
 */
package com.melnoro.eddata2;

public class MapDataBaseConstants {
    /*=====================database info===========
     */
    public static String DB_PATH = "/data/data/%s/databases/";
    public static final String DB_NAME = "mm_file.db";
    public static final String DB_NAME_TEST = "mm_file_test.db";
    public static final String DB_NAME_TEST_DROPBOX = "dropbox_file_test.db";
    public static final String DB_NAME_DROPBOX = "dropbox_file.db";
    /**
     * Each database keeps its own schema version: Dropbox is at 1, while the main and global
     * databases are both at 2, so raising one leaves the others unchanged.
     */
    public static final int DB_VERSION_DROPBOX = 1;
    public static final int DB_VERSION = 2;
    public static final int DB_VERSION_GLOBAL = 2;
    public static final String TABLE_LOCAL_FILE_RECORD = "LocalFileRecord";


    public static final int MAP_FILE_DECRYPT = 0;
    public static final int MAP_FILE_ENCRYPT = 1;


    public static final String File_Publish_None = "";
    /**
     * Publish states are text values, so they are compared with equals rather than ==.
     */
    public static final String File_Publish_Pending = "pending";
    public static final String File_Publish_Visible = "visible";
    public static final String File_Publish_Pass = "pass";

    public static final String TABLE_MAP_FILE = "MapFile";
    /**
     * Map_File_Id and Record_File_Id share the text file_id, as do the two local path constants,
     * so both naming groups resolve to identical column text.
     */
    public static final String Map_File_Id = "file_id";
    public static final String Map_File_type = "file_type";
    public static final String Map_File_User_Id = "user_id";
    public static final String Map_File_Cloud_Id = "file_cloud_id";
    public static final String Map_File_Cloud_Path = "file_cloud_path";
    public static final String Map_File_Cloud_Size = "file_cloud_size";
    public static final String Map_File_Cloud_Type = "cloud_type";
    public static final String Map_File_Local_Path = "file_local_path";
    public static final String Map_File_Display_Name = "file_display_name";
    public static final String Map_File_Encrypt = "encrypt";
    public static final String Map_File_Create_Time = "create_time";
    public static final String Map_File_Modify_Time = "modify_time";
    public static final String Map_File_Update_Time = "update_time";
    public static final String Map_File_Recycle_Flag = "recycle_flag";
    public static final String Map_File_Recent_Flag = "recent_flag";
    public static final String Map_File_Del_Flag = "del_flag";
    public static final String Map_File_Parent_Id = "parent_id";
    public static final String Map_File_Opened_At = "opened_at";
    public static final String Map_File_Etag = "etag";
    public static final String Map_File_Dropbox_Rev = "dropbox_rev";

    public static final String Map_File_Share_Id = "share_id";
    public static final String Map_File_Work_Id = "work_id";

    public static final String TABLE_USER = "User";
    /**
     * USER_ID repeats the text user_id of Map_File_User_Id, so the user and map file constants
     * share that column name.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_MOBILE = "user_mobile";
    public static final String USER_NAME = "user_name";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_NICE_NAME = "nick_name";
    public static final String USER_MAX_STORAGE = "user_max_storage";
    public static final String USER_USED_STORAGE = "user_used_storage";
    public static final String USER_FACEBOOK = "user_facebook";
    public static final String USER_WECHAT = "user_wechat";
    public static final String USER_WEIBO = "user_weibo";
    public static final String USER_QQ_TOKEN = "user_qq_token";
    public static final String USER_TWITTER = "user_twitter";
    public static final String USER_AVATAR_URL = "user_avatar_url";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_BIRTHDAY = "user_birthday";
    public static final String USER_REG_TIME = "user_reg_time";
    public static final String USER_BUY_DEADTIME = "user_buy_deadtime";
    public static final String USER_REGION = "user_region";
    public static final String USER_COUNTRY = "user_country";
    public static final String USER_LANG = "user_lang";
    public static final String USER_ACTIVATION = "user_activation";
    public static final String USER_CHECK_IN = "user_check_in";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_SEX = "user_sex";

    public static final String Record_File_LOCAL_Id = "local_file_record_id";
    public static final String Record_File_Id = "file_id";
    public static final String Record_File_Local_Path = "file_local_path";
    public static final String Record_File_Total_Size = "file_total_size";
    public static final String Record_Create_Time = "create_time";
    public static final String Record_Update_Time = "update_time";
    public static final String Record_Download_State = "download_state";
    public static final String Record_Del_Flag = "del_flag";
    public static final String Record_Etag = "etag";
    public static final String Record_Modify_Flag = "modify_flag";


    /**
     * Download state codes: cancel and error are negative, idle is 0, resume and pause are small
     * positives and success is 100. A check such as state < 0 therefore picks out cancel and
     * error, while state == 100 picks out success.
     */
    public static final int RECORD_DOWNLOAD_STATE_CANCEL = -1;
    public static final int RECORD_DOWNLOAD_STATE_ERROR = -2;
    public static final int RECORD_DOWNLOAD_STATE_IDLE = 0;
    public static final int RECORD_DOWNLOAD_STATE_RESUME = 1;
    public static final int RECORD_DOWNLOAD_STATE_PAUSE = 2;
    public static final int RECORD_DOWNLOAD_STATE_SUCCESS = 100;

    /**
     * Integer pair for the modify flag, with true as 1 and false as 0, whereas
     * DownloadRecordSource.updateModifyFlag takes a boolean.
     */
    public static final int RECORD_MODIFY_FLAG_TRUE = 1;
    public static final int RECORD_MODIFY_FLAG_FALSE = 0;
    public static final int MAP_FILE_TYPE_FILE = 0;
    public static final int MAP_FILE_TYPE_FOLDER = 1;

    /**
     * The default folder cloud id is the string -1, not an int, so comparing it against a cloud id
     * needs String equality such as equals rather than ==.
     */
    public static final String DEFAULT_FOLDER_FILE_CLOUD_ID = "-1";
}
