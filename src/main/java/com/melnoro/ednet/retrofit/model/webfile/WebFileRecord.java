/*
 * Read-only model of a record listing: a list of RecordItem entries, each with file metadata,
 * creator name and avatar, and share, invite and encrypt values. Only getters exist, and nothing
 * here assigns a field, so values are whatever a field-based deserializer writes, otherwise Java
 * defaults.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import java.util.List;

public class WebFileRecord {
    List<RecordItem> file;

    /**
     * Returns the backing list itself, not a copy, and it is null until something fills the field.
     */
    public List<RecordItem> getFile() {
        return file;
    }

    /**
     * RecordItem is a non-static inner class, so each instance holds a reference to an enclosing
     * WebFileRecord. Creating one directly needs an outer instance, as in record.new RecordItem().
     */
    public class RecordItem {

        String avatar;
        String coverKey;
        long createdAt;
        int creatorId;
        /**
         * Unlike in WebFileData, deletedAt and trashedAt are long here.
         */
        long deletedAt;
        String fileKey;
        int folderId;
        String folderPath;
        String name;
        String role;
        long size;
        String theme;
        long trashedAt;
        long updatedAt;
        long modifyAt;
        int teamId;
        String creatorName;
        int vip;
        boolean isSelf;
        int encrypt;
        int shareStatus;
        int inviteStatus;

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

        public int getFolderId() {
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

        public int getTeamId() {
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
}
