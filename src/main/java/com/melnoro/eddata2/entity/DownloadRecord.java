/*
 * Room table row for one file download: which file it belongs to, where it is stored locally, its
 * total size and ETag, a state code, a deletion flag, time fields and a modification counter. Rows
 * are filled either through the setters after the public no-argument constructor, or through
 * Builder, whose build() passes itself to a private constructor that copies each value through the
 * setters. Builder has with-methods for only part of the fields, so a built record keeps 0 for
 * downloadId, delFlag, createTime and updateTime until they are set directly.
 */
package com.melnoro.eddata2.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class DownloadRecord {


    /**
     * Primary key without auto-generation, so the caller must supply a distinct id for each row.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo
    public int downloadId;
    @ColumnInfo
    public int fileId;
    @ColumnInfo
    public String fileLocalPath;
    @ColumnInfo
    public long fileTotalSize;
    @ColumnInfo
    public String eTag;

    @ColumnInfo
    public int downloadState;
    @ColumnInfo
    public int delFlag;
    @ColumnInfo
    public long createTime;
    @ColumnInfo
    public long updateTime;
    /**
     * Starts at 0; isModified treats any positive value as modified, so 0 or a negative value
     * means unchanged.
     */
    @ColumnInfo
    public long modifyFlag = 0;

    /**
     * Public no-argument constructor through which Room can create rows before filling the
     * columns.
     */
    public DownloadRecord() {
    }

    public boolean isModified() {
        return modifyFlag > 0;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }


    public void setFileTotalSize(long fileTotalSize) {
        this.fileTotalSize = fileTotalSize;
    }

    public void setModifyFlag(long modifyFlag) {
        this.modifyFlag = modifyFlag;
    }


    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public int getFileId() {
        return fileId;
    }



    public long getModifyFlag() {
        return modifyFlag;
    }

    public static Builder builder() {
        return new Builder();
    }

    //copy传递
    private DownloadRecord(Builder builder) {
        this.setDownloadId(Builder.getDownloadId(builder));
        this.setFileId(Builder.getFileId(builder));
        this.setFileLocalPath(Builder.getFileLocalPath(builder));
        this.setFileTotalSize(Builder.getFileTotalSize(builder));
        this.setETag(Builder.getETag(builder));
        this.setDownloadState(Builder.getDownloadState(builder));
        this.setDelFlag(Builder.getDelFlag(builder));
        this.setCreateTime(Builder.getCreateTime(builder));
        this.setUpdateTime(Builder.getUpdateTime(builder));
        this.setModifyFlag(Builder.getModifyFlag(builder));
    }


    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    @Override
    public String toString() {
        return "DownloadRecord{" +
                "downloadId=" + downloadId +
                ", fileId=" + fileId +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", fileTotalSize=" + fileTotalSize +
                ", eTag='" + eTag + '\'' +
                ", downloadState=" + downloadState +
                ", delFlag=" + delFlag +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", modifyFlag=" + modifyFlag +
                '}';
    }

    /**
     * Fluent builder; the static getters let the private DownloadRecord constructor read its
     * fields, and its own constructor is private, so it is obtained only through
     * DownloadRecord.builder().
     */
    public static final class Builder {
        private int downloadId;
        private int fileId;
        private String fileLocalPath;
        private long fileTotalSize;
        private String eTag;
        private int downloadState;
        private int delFlag;
        private long createTime;
        private long updateTime;
        private long modifyFlag;

        private Builder() {
        }

        public Builder withFileId(int fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder withFileLocalPath(String fileLocalPath) {
            this.fileLocalPath = fileLocalPath;
            return this;
        }

        public Builder withFileTotalSize(long fileTotalSize) {
            this.fileTotalSize = fileTotalSize;
            return this;
        }

        public Builder withModifyFlag(long modifyFlag) {
            this.modifyFlag = modifyFlag;
            return this;
        }

        public Builder withETag(String eTag) {
            this.eTag = eTag;
            return this;
        }

        public Builder withDownloadState(int downloadState) {
            this.downloadState = downloadState;
            return this;
        }

        /**
         * Each call returns a new record built from the current values.
         */
        public DownloadRecord build() {
            return new DownloadRecord(this);
        }

        public static int getDownloadId(Builder builder) {
            return builder.downloadId;
        }

        public static int getFileId(Builder builder) {
            return builder.fileId;
        }

        public static String getFileLocalPath(Builder builder) {
            return builder.fileLocalPath;
        }

        public static long getFileTotalSize(Builder builder) {
            return builder.fileTotalSize;
        }

        public static String getETag(Builder builder) {
            return builder.eTag;
        }

        public static int getDownloadState(Builder builder) {
            return builder.downloadState;
        }

        public static int getDelFlag(Builder builder) {
            return builder.delFlag;
        }

        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }

        public static long getUpdateTime(Builder builder) {
            return builder.updateTime;
        }

        public static long getModifyFlag(Builder builder) {
            return builder.modifyFlag;
        }
    }
}
