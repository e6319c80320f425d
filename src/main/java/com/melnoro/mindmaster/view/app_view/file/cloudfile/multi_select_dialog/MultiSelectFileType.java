/*
 * Lists the six sources a multi-select popup can display; getAll returns them in declaration order
 * in a new array on each call.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog;

/**
 * 多选文件类型枚举
 */
public enum MultiSelectFileType {
    PERSONAL_CLOUD,  // 个人云文件
    RECENT,          // 最近文件
    CLOUD_NOTE,      // 速记云文件
    RECYCLE_BIN,     // 回收站文件
    SEARCH_FILE,     // 搜索文件
    WEB_FILE;        // 网页文件

    public static MultiSelectFileType[] getAll(){
        return new MultiSelectFileType[]{
                PERSONAL_CLOUD, RECENT, CLOUD_NOTE, RECYCLE_BIN, SEARCH_FILE, WEB_FILE
        };
    }
}
