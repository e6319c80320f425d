/*
 * Wraps one item from one of several file lists, together with its `MultiSelectFileType` and a
 * selection flag, so a multi-select dialog can treat them alike. Each getter switches on
 * `fileType` and then checks the runtime class of `fileData`. When the two don't match, the getter
 * falls through to a neutral result, "" or false. The selection flag starts false and changes only
 * through `setSelected`.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.model.webfile.SearchGlobalData;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteItemData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileData;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.CombinedRecyclerData;
import com.melnoro.mindmaster.view.app_view.file.recent.CombinedRecentData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.StringUtils;

/**
 * T is unconstrained, so correctness depends on passing a `fileType` that matches the data's
 * class. A mismatch silently yields the defaults.
 */
public class FileItemWrapper<T> {
    private T fileData;
    private MultiSelectFileType fileType;
    private boolean isSelected;
    
    public FileItemWrapper(T fileData, MultiSelectFileType fileType) {
        this.fileData = fileData;
        this.fileType = fileType;
        this.isSelected = false;
    }
    
    /**
     * Reads the display name each source provides. A type that doesn't match its data, or a type
     * with no case here, returns "".
     */
    public String getFileName() {
        switch (fileType) {
            case PERSONAL_CLOUD:
                if (fileData instanceof CloudMapFileVO) {
                    return ((CloudMapFileVO) fileData).getFileDisplayName();
                }
                break;
            case RECENT:
                if (fileData instanceof CombinedRecentData) {
                    return ((CombinedRecentData) fileData).getDisplayName();
                }
                break;
            case CLOUD_NOTE:
                if (fileData instanceof SuperNoteItemData) {
                    return ((SuperNoteItemData) fileData).getNoteName();
                }
                break;
            case RECYCLE_BIN:
                if (fileData instanceof CombinedRecyclerData) {
                    return ((CombinedRecyclerData) fileData).getDisplayName();
                }
                break;
            case SEARCH_FILE:
                if (fileData instanceof SearchGlobalData.SearchData) {
                    return ((SearchGlobalData.SearchData) fileData).getFile_name();
                }
                break;
            case WEB_FILE:
                if (fileData instanceof WebFileData) {
                    return ((WebFileData) fileData).getFileDisplayName();
                }
                break;
        }
        return "";
    }
    
    public String getFileDateTime() {
        switch (fileType) {
            case PERSONAL_CLOUD:
                if (fileData instanceof CloudMapFileVO) {
                    
                    // A file type of 0 marks a file, matching `isFolder`. Folders get an empty
                    // date.
                    if ((((CloudMapFileVO) fileData).getFileType() == 0)) {
                        return ((CloudMapFileVO) fileData).formatModifyTime(AppConfig.getInstance().getCurrentLocale());
                    }
                }
                break;
            case RECENT:
                // Only cloud-backed recent entries whose file type is 0 get a time. Local recent
                // entries return "".
                if (fileData instanceof CombinedRecentData && ((CombinedRecentData) fileData).isCloudFile()) {
                    CloudMapFileVO recentCloudFile = ((CombinedRecentData) fileData).getCloudMapFile();
                    if ((recentCloudFile.getFileType() == 0)) {
                        return recentCloudFile.formatModifyTime(AppConfig.getInstance().getCurrentLocale());
                    }
                }
                break;
            case CLOUD_NOTE:
                if (fileData instanceof SuperNoteItemData) {
                    // Returned as the note data holds it, without locale formatting, unlike the
                    // personal cloud and search cases.
                    return ((SuperNoteItemData) fileData).getUpdatedAt();
                }
                break;
            case RECYCLE_BIN:
                if (fileData instanceof CombinedRecyclerData) {
                    
                    // Recycle bin rows show when the item was deleted, not when it was modified.
                    return ((CombinedRecyclerData) fileData).getDeletedTimeText();
                }
                break;
            case SEARCH_FILE:
                if (fileData instanceof SearchGlobalData.SearchData) {
                    return ((SearchGlobalData.SearchData) fileData).getDateTime(AppConfig.getInstance().getCurrentLocale());
                }
                break;
            case WEB_FILE:
                if (fileData instanceof WebFileData) {
                    return ((WebFileData) fileData).getDateTime();
                }
                break;
        }
        return "";
    }
    
    /**
     * Sizes are formatted with the app's language code. A folder from personal cloud returns ""
     * instead of a size.
     */
    public String getFileSizeText() {
        switch (fileType) {
            case PERSONAL_CLOUD:
                
                if (fileData instanceof CloudMapFileVO) {
                    
                    if ((((CloudMapFileVO) fileData).getFileType() == 0)) {
                        return StringUtils.formatFileSizeForLocale(AppConfig.getInstance().getLanguageCode(), ((CloudMapFileVO) fileData).getFileCloudSize());
                    }
                }
                break;
            case RECENT:
                if (fileData instanceof CombinedRecentData) {
                    CombinedRecentData recentData = (CombinedRecentData) fileData;
                    
                    // Cloud entries read the cloud size. Every other recent entry reads the size
                    // from its web file record.
                    if (recentData.isCloudFile()) {                        
                        return StringUtils.formatFileSizeForLocale(AppConfig.getInstance().getLanguageCode(), recentData.getCloudMapFile().getFileCloudSize());
                    } else {                        
                        return StringUtils.formatFileSizeForLocale(AppConfig.getInstance().getLanguageCode(), recentData.getWebFileRecord().getSize());
                    }
                }
                break;
            case CLOUD_NOTE:
                if (fileData instanceof SuperNoteItemData) {
                    return StringUtils.formatFileSizeForLocale(AppConfig.getInstance().getLanguageCode(), ((SuperNoteItemData) fileData).getSize());
                }
                break;
            case RECYCLE_BIN:
                if (fileData instanceof CombinedRecyclerData) {
                    
                    long fileSize = ((CombinedRecyclerData) fileData).getFileSize();
                    
                    // A size of 0 shows as blank here and in the search case, while the other
                    // sources format 0 like any other size.
                    if (fileSize == 0) {
                        return "";
                    }
                    
                    return StringUtils.formatFileSizeForLocale(AppConfig.getInstance().getLanguageCode(), fileSize);
                }
                break;
            case SEARCH_FILE:
                if (fileData instanceof SearchGlobalData.SearchData) {
                    long size = ((SearchGlobalData.SearchData) fileData).getSize();
                    if (size == 0) {
                        return "";
                    }
                    
                    return StringUtils.formatFileSizeForLocale(AppConfig.getInstance().getLanguageCode(), size);
                }
                break;
            case WEB_FILE:
                if (fileData instanceof WebFileData) {
                    
                    return StringUtils.formatFileSizeForLocale(AppConfig.getInstance().getLanguageCode(), ((WebFileData) fileData).getSize());
                }
                break;
        }
        return "";
    }
    
    public MultiSelectFileType getFileType() {
        return fileType;
    }
    
    /**
     * Only personal cloud, recycle bin and web file items can report a folder. Every other type
     * always returns false. The `WEB_FILE` case, when its data is not `WebFileData`, leaves the
     * switch and returns false.
     */
    public boolean isFolder() {
        switch (fileType) {
            case PERSONAL_CLOUD:
                
                if (fileData instanceof CloudMapFileVO) {
                    
                    return !(((CloudMapFileVO) fileData).getFileType() == 0); 
                }
                break;
            case RECYCLE_BIN:
                
                if (fileData instanceof CombinedRecyclerData) {
                    return ((CombinedRecyclerData) fileData).isFolderItem();
                }
                break;
            case WEB_FILE:
                if (fileData instanceof WebFileData) {
                    return !((WebFileData) fileData).isFile();
                }
        }
        return false;
    }
    
    /**
     * Checks only the data's class, not `fileType`, and is true for recent entries that are not
     * cloud files.
     */
    public boolean isLocalRecentFile() {
        
        if (fileData instanceof CombinedRecentData) {
            CombinedRecentData data = (CombinedRecentData) fileData;
            return !data.isCloudFile();
        }
        return false;
    }
    
    /**
     * An item counts as marked when it has a linked emmx file.
     */
    public boolean isRecycleBinItemMarked() {
        
        if (fileData instanceof CombinedRecyclerData) {
            return ((CombinedRecyclerData) fileData).hasLinkedEmmxFile();
        }
        return false;
    }

    
    /**
     * True only when the data is search data that reports itself as a cloud file.
     */
    public boolean isSearchCloudFile() {
        
        if (fileData instanceof SearchGlobalData.SearchData) {
            return ((SearchGlobalData.SearchData) fileData).isCloudFile();
        }
        return false;
    }
    
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * True only for web data that is a file, so web folders give false here and true from
     * `isFolder`.
     */
    public boolean isWebFile() {
        if (fileData instanceof WebFileData) {
            return ((WebFileData) fileData).isFile();
        }
        return false;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    
    public T getFileData() {
        return fileData;
    }
    
    
}
