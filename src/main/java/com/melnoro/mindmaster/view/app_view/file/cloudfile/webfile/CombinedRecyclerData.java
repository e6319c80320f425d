/*
 * Wraps one recycle-bin entry of one of three kinds and answers time, size, name and kind
 * questions by switching on type. Exactly one of the three data fields is expected to be set, the
 * one matching type; GetRecyclerPresenter fills them in directly through package access. emmx
 * entries carry their deletion time as text in the pattern "yyyy-MM-dd HH:mm:ss", while coop
 * entries carry it as seconds, so methods convert between the two for sorting and display. A type
 * 0 entry may be a file or a folder, told apart by its isFile flag.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.model.webfile.AllRecyclerData;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 组合回收数据类，用于统一处理emmx和coop文件/文件夹
 */
public class CombinedRecyclerData {
    // 类型标识：0-emmx文件，1-coop文件，2-coop文件夹
    int type;
    
    // emmx文件数据
    AllRecyclerData.EmmxFileData emmxFileData;
    
    // coop文件数据
    AllRecyclerData.CoopFileData coopFileData;
    
    // coop文件夹数据
    AllRecyclerData.CoopFolderData coopFolderData;

    public AllRecyclerData.CoopFileData getCoopFileData() {
        return coopFileData;
    }

    public AllRecyclerData.CoopFolderData getCoopFolderData() {
        return coopFolderData;
    }

    // 获取删除时间（时间戳，用于排序）
    public long getDeletedTimeMillis() {
        // Milliseconds used for sorting; coop seconds are multiplied by 1000, so 1700000000
        // becomes 1700000000000.
        if (type == 0) {
            // emmx文件，解析时间字符串
            try {
                String dateStr = emmxFileData.getDeleted_at();
                // A new formatter on each call, parsing in the app's current locale and the
                // default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppConfig.getInstance().getCurrentLocale());
                Date parsedDate = sdf.parse(dateStr);
                return parsedDate != null ? parsedDate.getTime() : System.currentTimeMillis();
            } catch (Exception e) {
                // Unparseable text gives 0, which places the entry last in a newest-first sort.
                return 0;
            }
        } else if (type == 1) {
            // coop文件，使用时间戳（秒）转换为毫秒
            return coopFileData.getDeletedAt() * 1000L;
        } else {
            // coop文件夹，使用时间戳（秒）转换为毫秒
            return coopFolderData.getDeletedAt() * 1000L;
        }
    }

    // 获取删除时间（格式化字符串）
    public String getDeletedTimeText() {
        // emmx text is returned unchanged; coop seconds are formatted with the same pattern, and a
        // failure gives "".
        if (type == 0) {
            // emmx文件，直接返回格式化的时间
            return emmxFileData.getDeleted_at();
        } else if (type == 1) {
            // coop文件，转换时间戳为格式化时间
            long timestamp = coopFileData.getDeletedAt();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppConfig.getInstance().getCurrentLocale());
                return sdf.format(new Date(timestamp * 1000L));
            } catch (Exception e) {
                return "";
            }
        } else {
            // coop文件夹，转换时间戳为格式化时间
            long timestamp = coopFolderData.getDeletedAt();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppConfig.getInstance().getCurrentLocale());
                return sdf.format(new Date(timestamp * 1000L));
            } catch (Exception e) {
                return "";
            }
        }
    }

    // 获取文件大小
    public long getFileSize() {
        // Only emmx files and coop files have a size; emmx folders, coop folders and other types
        // give 0.
        if (type == 0 && emmxFileData.isFile()) {
            return emmxFileData.getSize();
        } else if (type == 1) {
            return coopFileData.getSize();
        }
        return 0;
    }

    // 判断是否为文件类型的项目
    public boolean isFileItem() {
        // Type 0 follows isFile, type 1 is always a file, type 2 is not, and any other type value
        // counts as a file.
        if (type == 0) {
            return emmxFileData.isFile();
        } else if (type == 1) {
            return true; // coop文件
        } else {
            return type != 2; // coop文件夹不是文件
        }
    }

    // 判断是否为文件夹类型的项目
    public boolean isFolderItem() {
        // For types 0 to 2 this is the opposite of isFileItem.
        return type == 2 || (type == 0 && !emmxFileData.isFile());
    }

    // 判断是否为协作文件
    public boolean isCoopFile() {
        return type == 1;
    }

    // 判断是否为协作文件夹
    public boolean isCoopFolder() {
        return type == 2;
    }

    // 判断是否为emmx文件
    public boolean isEmmxFile() {
        return type == 0 && emmxFileData.isFile();
    }

    // 获取emmx文件数据
    public AllRecyclerData.EmmxFileData getEmmxFileData() {
        return emmxFileData;
    }

    // 判断是否为emmx文件夹
    public boolean isEmmxFolder() {
        return type == 0 && !emmxFileData.isFile();
    }

    // 是否协作项目
    public boolean isCoopItem() {
        // True for coop files and coop folders alike.
        return type != 0;
    }

    // 判断文件夹是否有emmx文件关联
    public boolean hasLinkedEmmxFile() {
        // The link is set by GetRecyclerPresenter.linkFolderFiles.
        return type == 2 && coopFolderData.getEmmxFileData() != null;
    }

    // 获取显示名称
    public String getDisplayName() {
        // emmx names come from the path without its extension, and coop entries keep their own
        // names; any type outside 0 to 2 gives "".
        if (type == 0) {
            // 只截取最后一个.前面的内容
            return MapFileUtil.getFileNameWithoutExtension(emmxFileData.getPath());
        } else if (type == 1) {
            // coop文件，原名
            return coopFileData.getName();
        } else if (type == 2) {
            // coop文件夹，原名
            return coopFolderData.getFolderName();
        }
        return "";
    }
}
