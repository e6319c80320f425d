/*
 * Mutable holder for one entry in a file listing, which may be a file or a folder. It carries
 * timestamps, ids, share keys, invitation fields and a progress value. isFile decides which name
 * getFileDisplayName returns, and getDateTime turns updatedAt seconds into a local date string. No
 * field has @SerializedName, so any JSON mapping uses the Java field names as keys unless the
 * converter sets a naming policy.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WebFileData {

    /**
     * Starts at -1 rather than 0, so a fresh instance can be told apart from one whose progress
     * was set to 0 through setProgress.
     */
    int progress = -1;
    long createdAt;
    int creatorId;
    int deletedAt;
    String folderName;
    int id;
    String name;
    int parentId;
    long size;
    int teamId;
    int trashedAt;
    long updatedAt;
    /**
     * modifyAt is kept apart from updatedAt, and getDateTime reads only updatedAt, so changing
     * modifyAt does not change the formatted time.
     */
    long modifyAt;
    int folderId;


    int project;
    String shareKeyRead;
    String shareKeyEdit;
    String shareKeyManager;
    String role;
    int shareStatus;
    String theme;
    String fileKey;
    String coverKey;


    /**
     * The field is isSelf but the accessors are isSelf() and setSelf(). A field-based converter
     * such as Gson with default settings uses the key "isSelf", while bean-style tools see a
     * property named "self".
     */
    boolean isSelf;
    String inviteCode;
    int inviteStatus;
    String inviteRole;

    // true为文件，false为文件夹


    boolean isFile;


    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getShareKeyEdit() {
        return shareKeyEdit;
    }

    public void setShareKeyEdit(String shareKeyEdit) {
        this.shareKeyEdit = shareKeyEdit;
    }

    public String getShareKeyManager() {
        return shareKeyManager;
    }

    public void setShareKeyManager(String shareKeyManager) {
        this.shareKeyManager = shareKeyManager;
    }


    public long getCreatedAt() {
        return createdAt;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public int getDeletedAt() {
        return deletedAt;
    }

    public String getFileKey() {
        return fileKey;
    }

    public int getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public long getSize() {
        return size;
    }

    public int getTeamId() {
        return teamId;
    }

    public int getTrashedAt() {
        return trashedAt;
    }

    public String getTheme() {
        return theme;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * 自定义文件更新时间格式
     *
     * @return 更新时间
     */
    public String getDateTime() {
        // Treats updatedAt as seconds and multiplies by 1000 for the millisecond Date constructor;
        // for example, 1700000000 becomes 1700000000000 ms. Because updatedAt is long, the product
        // does not overflow int. A new SimpleDateFormat is made on each call, using the default
        // locale and time zone.
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(updatedAt * 1000));
        } catch (Exception ignored) {
            // Any exception while formatting is swallowed, so callers get an empty string instead.
            return "";
        }
    }

    public int getProject() {
        return project;
    }

    public String getShareKeyRead() {
        return shareKeyRead;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public boolean isFile() {
        return isFile;
    }

    /**
     * Returns name for files and folderName for folders. isFile defaults to false, so an entry
     * whose flag was never set shows folderName, which may be null.
     */
    public String getFileDisplayName() {
        if (isFile)
            return getName();
        else
            return getFolderName();
    }

    /**
     * Sets the flag read by isFile and getFileDisplayName; set it before the entry is displayed so
     * the right name is chosen.
     */
    public void setFile(boolean file) {
        isFile = file;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public String getInviteRole() {
        return inviteRole;
    }

    public long getModifyAt() {
        return modifyAt;
    }

    public void setModifyAt(long modifyAt) {
        this.modifyAt = modifyAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public void setDeletedAt(int deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTrashedAt(int trashedAt) {
        this.trashedAt = trashedAt;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setProject(int project) {
        this.project = project;
    }

    public void setShareKeyRead(String shareKeyRead) {
        this.shareKeyRead = shareKeyRead;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public void setInviteRole(String inviteRole) {
        this.inviteRole = inviteRole;
    }

    public String getCoverKey() {
        return coverKey;
    }

    public void setCoverKey(String coverKey) {
        this.coverKey = coverKey;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }
}
