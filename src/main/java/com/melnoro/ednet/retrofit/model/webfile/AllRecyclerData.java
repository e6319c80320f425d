/*
 * Reply listing folders and files in two groups, each split into a Coop list and an Emmx list.
 * Coop folders and files get their own types, while Emmx entries in both groups share EmmxFileData
 * and are told apart with isFile. No field has @SerializedName, so any name-based parser must see
 * the exact field names, capitals included, as keys. All nested types are non-static inner
 * classes, so each instance belongs to an enclosing AllRecyclerData.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import java.util.List;

public class AllRecyclerData {
    /**
     * Either group may be null when it was never filled, so callers should check before calling
     * getCoop or getEmmx on it.
     */
    FolderRecyclerData folder;
    FileRecyclerData file;

    public FileRecyclerData getFile() {
        return file;
    }

    public FolderRecyclerData getFolder() {
        return folder;
    }

    /**
     * Folder group: Coop holds CoopFolderData, while Emmx holds EmmxFileData, the same type the
     * file group uses.
     */
    public class FolderRecyclerData {
        List<CoopFolderData> Coop;
        List<EmmxFileData> Emmx;

        public List<CoopFolderData> getCoop() {
            return Coop;
        }

        public List<EmmxFileData> getEmmx() {
            return Emmx;
        }
    }

    /**
     * File group: Coop holds CoopFileData; Emmx entries have the same type as in the folder group,
     * so only object_type tells them apart.
     */
    public class FileRecyclerData {
        List<CoopFileData> Coop;
        List<EmmxFileData> Emmx;

        public List<CoopFileData> getCoop() {
            return Coop;
        }

        public List<EmmxFileData> getEmmx() {
            return Emmx;
        }
    }

    /**
     * A Coop folder with ids, a parent link, team and project ids, share keys, invite and share
     * statuses, and an EmmxInfoData in info. Its timestamps are longs whose unit is not fixed
     * here.
     */
    public class CoopFolderData {
        long createdAt, deletedAt, id, parentId, project, teamId, trashedAt, updatedAt;
        String folderName, fullFolderPath, inviteCode, inviteRole, shareKeyEdit, shareKeyManager, shareKeyRead;
        int creatorId, inviteStatus, shareStatus;
        EmmxInfoData info;
        /**
         * The only field with a setter, so code can attach an EmmxFileData after the object is
         * built; until then getEmmxFileData returns null.
         */
        EmmxFileData emmxFileData;

        public long getCreatedAt() {
            return createdAt;
        }

        public int getCreatorId() {
            return creatorId;
        }

        public long getDeletedAt() {
            return deletedAt;
        }

        public String getFolderName() {
            return folderName;
        }

        public String getFullFolderPath() {
            return fullFolderPath;
        }

        public long getId() {
            return id;
        }

        public EmmxInfoData getInfo() {
            return info;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getInviteRole() {
            return inviteRole;
        }

        public int getInviteStatus() {
            return inviteStatus;
        }

        public long getParentId() {
            return parentId;
        }

        public long getProject() {
            return project;
        }

        public String getShareKeyEdit() {
            return shareKeyEdit;
        }

        public String getShareKeyManager() {
            return shareKeyManager;
        }

        public String getShareKeyRead() {
            return shareKeyRead;
        }

        public int getShareStatus() {
            return shareStatus;
        }

        public long getTeamId() {
            return teamId;
        }

        public long getTrashedAt() {
            return trashedAt;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }

        public EmmxFileData getEmmxFileData() {
            return emmxFileData;
        }

        public void setEmmxFileData(EmmxFileData emmxFileData) {
            this.emmxFileData = emmxFileData;
        }
    }

    /**
     * A Coop file with key, cover, creator, folder and share details. Flags such as encrypt and
     * vip are ints whose values are not interpreted here.
     */
    public class CoopFileData {
        String avatar, coverKey, creatorName, fileKey, folderPath, name, role, theme;
        long folderId, createdAt, deletedAt, modifyAt, size, teamId, trashedAt, updatedAt;
        int creatorId, encrypt, inviteStatus, shareStatus, vip;
        /**
         * Read through isSelf() rather than a get method; an unset value reads false.
         */
        boolean isSelf;

        public String getAvatar() {
            return avatar;
        }

        public String getCoverKey() {
            return coverKey;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public int getCreatorId() {
            return creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public long getDeletedAt() {
            return deletedAt;
        }

        public int getEncrypt() {
            return encrypt;
        }

        public String getFileKey() {
            return fileKey;
        }

        public long getFolderId() {
            return folderId;
        }

        public String getFolderPath() {
            return folderPath;
        }

        public int getInviteStatus() {
            return inviteStatus;
        }

        public long getModifyAt() {
            return modifyAt;
        }

        public String getName() {
            return name;
        }

        public String getRole() {
            return role;
        }

        public int getShareStatus() {
            return shareStatus;
        }

        public long getSize() {
            return size;
        }

        public long getTeamId() {
            return teamId;
        }

        public String getTheme() {
            return theme;
        }

        public long getTrashedAt() {
            return trashedAt;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }

        public int getVip() {
            return vip;
        }

        public boolean isSelf() {
            return isSelf;
        }
    }

    /**
     * An Emmx object used for both folders and files. Its timestamps are Strings, unlike the long
     * timestamps of the Coop types, so dates from the two need different handling.
     */
    public class EmmxFileData {
        String deleted_at, etag, full_folder_path, last_modified, object_type, path, src, storage_class, type;
        long size;
        int id, user_id;

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getEtag() {
            return etag;
        }

        public String getFull_folder_path() {
            return full_folder_path;
        }

        public int getId() {
            return id;
        }

        public String getLast_modified() {
            return last_modified;
        }

        public String getObject_type() {
            return object_type;
        }

        public String getPath() {
            return path;
        }

        public long getSize() {
            return size;
        }

        public String getSrc() {
            return src;
        }

        public String getStorage_class() {
            return storage_class;
        }

        public String getType() {
            return type;
        }

        public int getUser_id() {
            return user_id;
        }

        /**
         * True only when object_type is exactly "file"; a null, different or differently cased
         * value gives false, so unknown types count as non-files.
         */
        public boolean isFile(){
            return "file".equals(object_type);
        }
    }

    /**
     * Extra Emmx data: an id, a recycle_id, img and img_down_sign strings, and down_exp stored as
     * a long.
     */
    public class EmmxInfoData {
        int id, recycle_id;
        long down_exp;
        String img, img_down_sign;

        public long getDown_exp() {
            return down_exp;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getImg_down_sign() {
            return img_down_sign;
        }

        public int getRecycle_id() {
            return recycle_id;
        }
    }
}
