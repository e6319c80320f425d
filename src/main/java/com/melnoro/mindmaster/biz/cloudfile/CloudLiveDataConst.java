/*
 * Holds string keys for the live data bus in the cloud file package; the private constructor keeps
 * the holder from being instantiated.
 */
package com.melnoro.mindmaster.biz.cloudfile;

public class CloudLiveDataConst {
    public static final String Bus_Key_File_Import_Map = "bus_key_file_import_map";
    public static final String Bus_Key_File_Import_Map_Dropbox = "bus_key_file_import_map_dropbox";
    public static final String Bus_Key_File_Info_Update = "bus_key_file_info_update";
    public static final String BUS_KEY_FILE_IMPORT_MUBU_LINK = "bus_key_file_import_mubu_link";
    public static final String Bus_Key_File_Upload_Success = "bus_key_file_upload_success";

    public static final String Bus_Key_File_Show_Loading = "bus_key_file_show_toast";
    public static final String Bus_Key_File_Show_Toast = "bus_key_file_show_toast";

    private CloudLiveDataConst() {
    }
}
