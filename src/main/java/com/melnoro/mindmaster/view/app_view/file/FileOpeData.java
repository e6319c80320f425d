/*
 * Builds the file-operation menus from a static catalogue of BlockTemplate entries, one per
 * operation id, that is filled lazily. Each getter copies a subset of the catalogue into a new
 * list in a fixed order. getOperationItems maps a selection type to one of those getters and
 * passes along only the flags that getter uses. Every getter fills the catalogue first if it is
 * empty and then reads entries by index, so the catalogue's order must keep matching the
 * File_Ope_* values. The returned lists are new, but their entries are the same objects the
 * catalogue holds.
 */
package com.melnoro.mindmaster.view.app_view.file;

import com.melnoro.edbean.data.BlockTemplate;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileTopHelper;
import com.melnoro.mindmaster.view.app_view.sell.GetSellUserInfoPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇总文件操作菜单项，按选中类型返回可用的操作
 */
public class FileOpeData {
    //重命名
    public static final int File_Ope_Rename = 0;
    //复制
    public static final int File_Ope_Copy = 1;
    //移动
    public static final int File_Ope_Move = 2;
    //删除
    public static final int File_Ope_Delete = 3;
    //云图历史记录
    public static final int File_Ope_History = 4;
    //发布
    public static final int File_Ope_Publish = 5;
    //导出
    public static final int File_Ope_Export = 6;
    //清空
    public static final int File_Ope_Clear = 7;
    //恢复云图
    public static final int File_Ope_Revert = 8;
    //彻底删除云图
    public static final int File_Ope_Delete_forever = 9;
    //分享
    public static final int File_Ope_Share = 10;
    //全选
    public static final int File_Ope_SelectAll = 11;
    //转为云文件
    public static final int File_Ope_Convert = 12;
    //置顶
    public static final int File_Ope_Top = 13;
    //取消置顶
    public static final int File_Ope_Top_CANCEL = 14;

    /**
     * Encrypt and decrypt share one icon and differ only in label; their values 15 and 16 are also
     * their catalogue indices.
     */
    public static final int File_Ope_Encrypt = 15;
    public static final int File_Ope_Decrypt = 16;

    /**
     * 选中的类型
     */
    public static final int TYPE_SELECT_TYPE_FOLDER = 0;
    /**
     * The selection-type values are not declared in numeric order, and they are not bit flags:
     * getOperationItems compares each one for equality.
     */
    public static final int TYPE_SELECT_TYPE_FILE = 1;
    public static final int TYPE_SELECT_TYPE_FILEs = 2;
    public static final int TYPE_SELECT_TYPE_REVERT = 4;
    public static final int TYPE_SELECT_TYPE_RECENT = 3;
    public static final int TYPE_SELECT_TYPE_CLEAN = 6;
    public static final int TYPE_SELECT_TYPE_RECENT_WEB = 8;
    public static final int TYPE_SELECT_TYPE_WEB_FILES = 7;
    public static final int TYPE_SELECT_TYPE_WEB_FILE = 5;
    /**
     * No branch of getOperationItems tests for this value, so it falls through to the full
     * catalogue, as any unlisted type does.
     */
    public static final int TYPE_SELECT_TYPE_INIT = -1;
    public static final int TYPE_SELECT_TYPE_RECENT_FILES = 9;

    /**
     * Catalogue indexed by operation id: entry i carries operation value i, for i from 0 to 16. It
     * is public and mutable, and every index read in this class assumes that only initAllItems
     * filled it, in that order.
     */
    public static List<BlockTemplate> allItems = new ArrayList<>();

    /**
     * After clearing, the next getter call rebuilds the catalogue through initAllItems, which
     * reads every label again from AppConfig.getLocalizedString.
     */
    public static void clearAllItems() {
        allItems.clear();
    }

    /**
     * Appends the 17 entries in ascending id order so that list position equals id; for example,
     * Share lands at index 10. It does not clear the catalogue first, and every call in this class
     * is guarded by an isEmpty check.
     */
    public static void initAllItems() {
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_rename
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_rename)
                , File_Ope_Rename));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_copy
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_copy_to)
                , File_Ope_Copy));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_move
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_move_to)
                , File_Ope_Move));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_delete
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_delete)
                , File_Ope_Delete));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_history
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_work_version)
                , File_Ope_History));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_publish
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_publish)
                , File_Ope_Publish));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_send
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_menu_export)
                , File_Ope_Export));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_clear
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_clear)
                , File_Ope_Clear));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_revert
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.restore_file)
                , File_Ope_Revert));
        // Permanent delete reuses the ordinary delete icon, and Convert below reuses the revert
        // icon, so only the labels tell those pairs apart.
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_delete
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.delete_forever)
                , File_Ope_Delete_forever));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_share
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.share)
                , File_Ope_Share));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_select_all
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.all_select)
                , File_Ope_SelectAll));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_revert
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_webfile_to_cloudfile)
                , File_Ope_Convert));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_top
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.file_to_top)
                , File_Ope_Top));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_top
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.file_to_top_cancel)
                , File_Ope_Top_CANCEL));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_encrypt
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_menu_encrypt)
                , File_Ope_Encrypt));
        allItems.add(new BlockTemplate(R.drawable.vector_file_ope_encrypt
                , AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_menu_decrypt)
                , File_Ope_Decrypt));

    }

    /**
     * Picks the menu for a selection type. Folders use hasSelectAll, cloudFileId and encryptState.
     * A single file uses isGlobal, canShare and cloudFileId. Multiple files and revert use
     * hasSelectAll, and the other types use none of the flags. Example: TYPE_SELECT_TYPE_FOLDER
     * with hasSelectAll true, cloudFileId 0 and encryptState 2 yields SelectAll, Rename, Copy,
     * Move, Delete, then Share for seller-level users only, then Decrypt.
     */
    public static List getOperationItems(
            int selectType,
            boolean isGlobal,
            boolean hasSelectAll,
            int encryptState,
            boolean canShare,
            int cloudFileId) {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        // Multi-file selection always passes isGlobal as false, so Export never appears for it.
        // TYPE_SELECT_TYPE_CLEAN and TYPE_SELECT_TYPE_RECENT_WEB both yield a lone Clear entry,
        // through two getters with the same content.
        if (selectType == TYPE_SELECT_TYPE_FOLDER)
            return getDefaultItems(hasSelectAll, cloudFileId, encryptState);
        else if (selectType == TYPE_SELECT_TYPE_FILE)
            return getFileItems(isGlobal, canShare, cloudFileId);
        else if (selectType == TYPE_SELECT_TYPE_FILEs)
            return getCopyMoveDeleteItems(hasSelectAll, false);
        else if (selectType == TYPE_SELECT_TYPE_RECENT)
            return getRenameMoveClearItems();
        else if (selectType == TYPE_SELECT_TYPE_REVERT)
            return getRevertItems(hasSelectAll);
        else if (selectType == TYPE_SELECT_TYPE_WEB_FILE)
            return getDeleteConvertItems();
        else if (selectType == TYPE_SELECT_TYPE_WEB_FILES)
            return getDeleteOnlyItems();
        else if (selectType == TYPE_SELECT_TYPE_CLEAN)
            return getClearItems();
        else if (selectType == TYPE_SELECT_TYPE_RECENT_WEB)
            return getClearItemsOnly();
        else if (selectType == TYPE_SELECT_TYPE_RECENT_FILES)
            return getMoveClearItems();
        // Reached for TYPE_SELECT_TYPE_INIT and any other unmatched type.
        return getAllItems();
    }

    /**
     * Copies the whole catalogue, so callers may add or remove entries without changing allItems;
     * the entry objects themselves are still shared.
     */
    public static List getAllItems() {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        list.addAll(allItems);
        return list;
    }

    public static List getClearItems() {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        list.add(allItems.get(FileOpeData.File_Ope_Clear));
        return list;
    }

    /**
     * getOperationItems never returns this list; the order is Share, Export, Rename, Delete.
     */
    public static List getSharedMenuItems() {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        list.add(allItems.get(FileOpeData.File_Ope_Share));
        list.add(allItems.get(FileOpeData.File_Ope_Export));
        list.add(allItems.get(FileOpeData.File_Ope_Rename));
        list.add(allItems.get(FileOpeData.File_Ope_Delete));
        return list;
    }

    public static List getDeleteItems() {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        list.add(allItems.get(FileOpeData.File_Ope_Delete));
        return list;
    }

    /**
     * Rename, Copy, Move, Delete and History are always present, Publish only when isGlobal is
     * false, then Export. Share follows only when canShare is true and Device reports a non-global
     * package. A positive cloudFileId then adds either Top or Top_CANCEL.
     */
    public static List getFileItems(boolean isGlobal, boolean canShare, int cloudFileId) {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        list.add(allItems.get(FileOpeData.File_Ope_Rename));
        list.add(allItems.get(FileOpeData.File_Ope_Copy));
        list.add(allItems.get(FileOpeData.File_Ope_Move));
        list.add(allItems.get(FileOpeData.File_Ope_Delete));
        list.add(allItems.get(FileOpeData.File_Ope_History));
        if (!isGlobal) {
            list.add(allItems.get(FileOpeData.File_Ope_Publish));
        }
        list.add(allItems.get(FileOpeData.File_Ope_Export));

        if (!isGlobal) {
            // With isGlobal false, Publish sits at index 5, after Rename, Copy, Move, Delete and
            // History. The list holds the catalogue's own object, so these writes change the
            // shared entry seen by every later menu, setting it to the same icon and label that
            // initAllItems gave it.
            BlockTemplate item = (BlockTemplate) list.get(5);
            item.resId = R.drawable.vector_file_ope_publish;
            item.name = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_publish);
        }

        if (canShare && !Device.getInstance().isGlobalPackage()) {
            list.add(allItems.get(FileOpeData.File_Ope_Share));
        }

        // Zero or negative ids add no pin entry. Otherwise CloudMapFileTopHelper is asked at build
        // time, so the menu reflects the pinned state at that moment.
        if (cloudFileId > 0) { //置顶状态更新
            if (CloudMapFileTopHelper.getInstance().isTop(cloudFileId)) {
                list.add(allItems.get(File_Ope_Top_CANCEL));
            } else {
                list.add(allItems.get(File_Ope_Top));
            }
        }

        return list;
    }

    /**
     * SelectAll, when requested, heads the list. Export goes last and only when isGlobal is true,
     * which getOperationItems never passes.
     */
    public static List getCopyMoveDeleteItems(boolean hasSelectAll, boolean isGlobal) {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        if (hasSelectAll) list.add(allItems.get(FileOpeData.File_Ope_SelectAll));
        list.add(allItems.get(FileOpeData.File_Ope_Copy));
        list.add(allItems.get(FileOpeData.File_Ope_Move));
        list.add(allItems.get(FileOpeData.File_Ope_Delete));
        if (isGlobal) list.add(allItems.get(FileOpeData.File_Ope_Export));
        return list;
    }

    /**
     * Share depends on GetSellUserInfoPresenter.isSellerLevel rather than on a parameter.
     * encryptState 1 adds Encrypt and 2 adds Decrypt; any other value adds neither.
     */
    public static List getDefaultItems(boolean hasSelectAll, int cloudFileId, int encryptState) {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        if (hasSelectAll) list.add(allItems.get(FileOpeData.File_Ope_SelectAll));
        list.add(allItems.get(FileOpeData.File_Ope_Rename));
        list.add(allItems.get(FileOpeData.File_Ope_Copy));
        list.add(allItems.get(FileOpeData.File_Ope_Move));
        list.add(allItems.get(FileOpeData.File_Ope_Delete));
        if (GetSellUserInfoPresenter.isSellerLevel()) list.add(allItems.get(FileOpeData.File_Ope_Share));
        if (cloudFileId > 0) { //置顶状态更新
            if (CloudMapFileTopHelper.getInstance().isTop(cloudFileId)) {
                list.add(allItems.get(File_Ope_Top_CANCEL));
            } else {
                list.add(allItems.get(File_Ope_Top));
            }
        }
        if (encryptState == 1) {
            list.add(allItems.get(File_Ope_Encrypt));
        } else if (encryptState == 2) {
            list.add(allItems.get(File_Ope_Decrypt));
        }
        return list;
    }


    public static List getMoveClearItems() {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        list.add(allItems.get(FileOpeData.File_Ope_Move));
        list.add(allItems.get(FileOpeData.File_Ope_Clear));
        return list;
    }

    /**
     * The order is Move, Rename, Clear, which does not follow the method name.
     */
    public static List getRenameMoveClearItems() {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        list.add(allItems.get(FileOpeData.File_Ope_Move));
        list.add(allItems.get(FileOpeData.File_Ope_Rename));
        list.add(allItems.get(FileOpeData.File_Ope_Clear));
        return list;
    }

    /**
     * Same content as getClearItems: a single Clear entry.
     */
    public static List getClearItemsOnly() {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        list.add(allItems.get(FileOpeData.File_Ope_Clear));
        return list;
    }

    /**
     * Revert precedes Delete_forever, with SelectAll in front when hasSelectAll is true.
     */
    public static List getRevertItems(boolean hasSelectAll) {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        if (hasSelectAll) list.add(allItems.get(FileOpeData.File_Ope_SelectAll));
        list.add(allItems.get(FileOpeData.File_Ope_Revert));
        list.add(allItems.get(FileOpeData.File_Ope_Delete_forever));
        return list;
    }

    public static List getDeleteConvertItems() {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        list.add(allItems.get(FileOpeData.File_Ope_Delete));
        list.add(allItems.get(FileOpeData.File_Ope_Convert));
        return list;
    }

    public static List getDeleteOnlyItems() {
        if (allItems.isEmpty()) {
            initAllItems();
        }
        List list = new ArrayList();
        list.add(allItems.get(FileOpeData.File_Ope_Delete));
        return list;
    }

}
