/*
 * Maps one local file or folder to its copy on a cloud drive as a Room entity keyed by fileId,
 * with cloudType telling the drives apart. The same 22 fields travel through four copy paths:
 * clone, the Parcel write/read pair, the Builder constructor and toString. A field added to the
 * class has to be added to each of them, and to equals and hashCode if it should affect identity.
 * equals and hashCode cover 20 of the fields and leave out createTime and updateTime. Every field
 * is public and mutable, so callers can change rows directly as well as through the setters.
 */
package com.melnoro.eddata2.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.melnoro.eddata2.MapDataBaseConstants;

import java.util.Objects;

/**
 * @Details: 将本地文件与云端进行映射
 * 区分各个云存储盘
 */
@Entity
public class MapFile implements Cloneable, Parcelable {

    /**
     * The key is supplied by the caller rather than generated, and clone keeps it, so a cloned
     * object written back to the database targets the same row.
     */
    @ColumnInfo
    @PrimaryKey()
    public int fileId;
    @ColumnInfo
    public int parentId;                     //父ID
    @ColumnInfo
    public String fileCloudId;               //云文件id
    @ColumnInfo
    public String fileCloudPath;             //云文件路径
    @ColumnInfo
    public String fileDisplayName;       //文件名称
    @ColumnInfo
    public long fileCloudSize;               //云文件大小
    /**
     * isMapFile compares this value with MapDataBaseConstants.MAP_FILE_TYPE_FILE.
     */
    @ColumnInfo
    public int fileType;                     //文件类型  0 文件夹
    @ColumnInfo
    public int encrypt;                      //是否加密
    @ColumnInfo
    public String eTag;                      //文件散列值 用于区分文件版本
    @ColumnInfo
    public int userId;                       //当前用户id
    @ColumnInfo
    public String fileLocalPath;             //本地文件路径
    /**
     * The three flags are plain booleans in the entity; writeToParcel sends each as the int 1 or
     * 0, and the Parcel constructor turns it back into a boolean.
     */
    @ColumnInfo
    public boolean recycleFlag;              //是否回收站
    @ColumnInfo
    public boolean recentFlag;               //是否最近使用
    @ColumnInfo
    public boolean delFlag;                  //是否删除
    @ColumnInfo
    public long modifyTime;                //修改时间
    @ColumnInfo
    public long createTime;                //创建时间
    /**
     * updateTime and createTime are copied by clone and the parcel but excluded from equals and
     * hashCode, so two rows that differ only in these times compare equal.
     */
    @ColumnInfo
    public long updateTime;
    @ColumnInfo
    public int workId;
    @ColumnInfo
    public int shareId;
    /**
     * Held as text, unlike the long-valued modify, create and update times.
     */
    @ColumnInfo
    public String openedAt;
    /**
     * The accessors for this field are named getDropboxRev and setDropboxRev.
     */
    @ColumnInfo
    public String dropbox_rev;
    @ColumnInfo
    public int cloudType;                    //云类型

    public int getUserId() {
        return userId;
    }

    public int getWorkId() {
        return workId;
    }

    public String getETag() {
        return eTag;
    }

    public boolean isDelFlag() {
        return delFlag;
    }

    /**
     * True for a map file (fileType 0), false for a folder (1): the callers (copy/move, upload
     * name clashes, list rows, the file-record updates) use it in that sense.
     */
    public boolean isMapFile() {
        // The result follows whatever value the constant holds; any other fileType, including a
        // folder's, gives false.
        return getFileType() == MapDataBaseConstants.MAP_FILE_TYPE_FILE;
    }

    public boolean isRecentFlag() {
        return recentFlag;
    }

    public boolean isRecycleFlag() {
        return recycleFlag;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(boolean delFlag) {
        this.delFlag = delFlag;
    }

    public void setDropboxRev(String dropbox_rev) {
        this.dropbox_rev = dropbox_rev;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setFileCloudId(String fileCloudId) {
        this.fileCloudId = fileCloudId;
    }

    public void setFileCloudPath(String fileCloudPath) {
        this.fileCloudPath = fileCloudPath;
    }

    public void setFileCloudSize(long fileCloudSize) {
        this.fileCloudSize = fileCloudSize;
    }

    public void setFileDisplayName(String fileDisplayName) {
        this.fileDisplayName = fileDisplayName;
    }

    /**
     * Builds a new instance through the no-arg constructor and the setters instead of calling
     * super.clone, so no CloneNotSupportedException can arise. All 22 fields are copied and the
     * strings are shared references, so the copy equals the original until one of them is changed.
     */
    @Override
    public MapFile clone() {
        MapFile mapFile = new MapFile();
        mapFile.setFileId(this.fileId);
        mapFile.setParentId(this.parentId);
        mapFile.setFileCloudId(this.fileCloudId);
        mapFile.setFileCloudPath(this.fileCloudPath);
        mapFile.setFileDisplayName(this.fileDisplayName);
        mapFile.setFileCloudSize(this.fileCloudSize);
        mapFile.setFileType(this.fileType);
        mapFile.setEncrypt(this.encrypt);
        mapFile.setETag(this.eTag);
        mapFile.setUserId(this.userId);
        mapFile.setFileLocalPath(this.fileLocalPath);
        mapFile.setRecycleFlag(this.recycleFlag);
        mapFile.setRecentFlag(this.recentFlag);
        mapFile.setDelFlag(this.delFlag);
        mapFile.setModifyTime(this.modifyTime);
        mapFile.setCreateTime(this.createTime);
        mapFile.setUpdateTime(this.updateTime);
        mapFile.setWorkId(this.workId);
        mapFile.setShareId(this.shareId);
        mapFile.setOpenedAt(this.openedAt);
        mapFile.setDropboxRev(this.dropbox_rev);
        mapFile.setCloudType(this.cloudType);
        return mapFile;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Uses instanceof rather than a class comparison, so a subclass instance can compare equal to
     * a MapFile.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MapFile)) return false;
        MapFile mapFile = (MapFile) o;
        // Primitive fields are compared with ==, and the seven strings with Objects.equals, so two
        // null values match. For example, two rows with the same fileId whose eTag values differ
        // compare unequal.
        return fileId == mapFile.fileId && parentId == mapFile.parentId && fileCloudSize == mapFile.fileCloudSize && fileType == mapFile.fileType && encrypt == mapFile.encrypt && userId == mapFile.userId && recycleFlag == mapFile.recycleFlag && recentFlag == mapFile.recentFlag && delFlag == mapFile.delFlag && modifyTime == mapFile.modifyTime && workId == mapFile.workId && shareId == mapFile.shareId && cloudType == mapFile.cloudType && Objects.equals(openedAt, mapFile.openedAt) && Objects.equals(fileCloudId, mapFile.fileCloudId) && Objects.equals(fileCloudPath, mapFile.fileCloudPath) && Objects.equals(fileDisplayName, mapFile.fileDisplayName) && Objects.equals(eTag, mapFile.eTag) && Objects.equals(fileLocalPath, mapFile.fileLocalPath) && Objects.equals(dropbox_rev, mapFile.dropbox_rev);
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOpenedAt(String openedAt) {
        this.openedAt = openedAt;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Hashes exactly the 20 fields that equals compares, so equal objects give equal hashes.
     * Because the fields are public, changing one of them while the object sits in a HashSet or
     * HashMap leaves it stored under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(fileId, parentId, fileCloudId, fileCloudPath, fileDisplayName, fileCloudSize, fileType, encrypt, eTag, userId, fileLocalPath, recycleFlag, recentFlag, delFlag, modifyTime, workId, shareId, openedAt, dropbox_rev, cloudType);
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setRecentFlag(boolean recentFlag) {
        this.recentFlag = recentFlag;
    }

    public String getDropboxRev() {
        return dropbox_rev;
    }

    public void setRecycleFlag(boolean recycleFlag) {
        this.recycleFlag = recycleFlag;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public String getFileCloudId() {
        return fileCloudId;
    }

    public String getFileCloudPath() {
        return fileCloudPath;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getFileCloudSize() {
        return fileCloudSize;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFileDisplayName() {
        return fileDisplayName;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public int getFileType() {
        return fileType;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    @Override
    public String toString() {
        return "MapFile{" +
                "fileId=" + fileId +
                ", parentId=" + parentId +
                ", fileCloudId='" + fileCloudId + '\'' +
                ", fileCloudPath='" + fileCloudPath + '\'' +
                ", fileDisplayName='" + fileDisplayName + '\'' +
                ", fileCloudSize=" + fileCloudSize +
                ", fileType=" + fileType +
                ", encrypt=" + encrypt +
                ", eTag='" + eTag + '\'' +
                ", userId=" + userId +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", recycleFlag=" + recycleFlag +
                ", recentFlag=" + recentFlag +
                ", delFlag=" + delFlag +
                ", modifyTime=" + modifyTime +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", workId=" + workId +
                ", shareId=" + shareId +
                ", openedAt='" + openedAt + '\'' +
                ", dropboxRev='" + dropbox_rev + '\'' +
                ", cloudType='" + cloudType + '\'' +
                '}';
    }

    public String getOpenedAt() {
        return openedAt;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in MapFile(Parcel) one field at a time. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Ints, longs and strings are written with their own Parcel calls, and the reader must use
        // the same type at the same position; reading a long where an int was written shifts every
        // later field.
        dest.writeInt(fileId);
        dest.writeInt(parentId);
        dest.writeString(fileCloudId);
        dest.writeString(fileCloudPath);
        dest.writeString(fileDisplayName);
        dest.writeLong(fileCloudSize);
        dest.writeInt(fileType);
        dest.writeInt(encrypt);
        dest.writeString(eTag);
        dest.writeInt(userId);
        dest.writeString(fileLocalPath);
        // Booleans go out as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(recycleFlag ? 1 : 0);
        dest.writeInt(recentFlag ? 1 : 0);
        dest.writeInt(delFlag ? 1 : 0);
        dest.writeLong(modifyTime);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeInt(workId);
        dest.writeInt(shareId);
        dest.writeString(openedAt);
        dest.writeString(dropbox_rev);
        dest.writeInt(cloudType);
    }

    public int getShareId() {
        return shareId;
    }

    /**
     * 下面就是实现序列化必须有的常量对象，对象名字必须为CREATOR
     */
    public static final Creator<MapFile> CREATOR = new Creator<MapFile>() {
        @Override
        public MapFile createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields back in the order
            // writeToParcel wrote them.
            return new MapFile(source);
        }

        @Override
        public MapFile[] newArray(int size) {
            // The array comes back filled with null entries; the Parcel framework fills them in.
            return new MapFile[size];
        }
    };

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * clone starts from this constructor, so every field keeps its Java default (0, null or false)
     * until a setter assigns it.
     */
    public MapFile() {
    }

    /**
     * Reads the 22 fields in the exact order writeToParcel wrote them, and the cursor advances
     * with each read, so the statement order is the format.
     */
    public MapFile(Parcel in) {
        this.fileId = in.readInt();
        this.parentId = in.readInt();
        this.fileCloudId = in.readString();
        this.fileCloudPath = in.readString();
        this.fileDisplayName = in.readString();
        this.fileCloudSize = in.readLong();
        this.fileType = in.readInt();
        this.encrypt = in.readInt();
        this.eTag = in.readString();
        this.userId = in.readInt();
        this.fileLocalPath = in.readString();
        // Only the value 1 becomes true; writeToParcel writes nothing but 1 or 0 for these flags.
        this.recycleFlag = in.readInt() == 1;
        this.recentFlag = in.readInt() == 1;
        this.delFlag = in.readInt() == 1;
        this.modifyTime = in.readLong();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.workId = in.readInt();
        this.shareId = in.readInt();
        this.openedAt = in.readString();
        this.dropbox_rev = in.readString();
        // cloudType is the last value written, so this read ends the record.
        this.cloudType = in.readInt();
    }

    /**
     * Copies every builder field through the public setters, the same path clone uses, so any
     * logic added to a setter applies to both.
     */
    private MapFile(Builder builder) {
        setFileId(builder.fileId);
        setParentId(builder.parentId);
        setFileCloudId(builder.fileCloudId);
        setFileCloudPath(builder.fileCloudPath);
        setFileDisplayName(builder.fileDisplayName);
        setFileCloudSize(builder.fileCloudSize);
        setFileType(builder.fileType);
        setEncrypt(builder.encrypt);
        setETag(builder.eTag);
        setUserId(builder.userId);
        setFileLocalPath(builder.fileLocalPath);
        setRecycleFlag(builder.recycleFlag);
        setRecentFlag(builder.recentFlag);
        setDelFlag(builder.delFlag);
        setModifyTime(builder.modifyTime);
        setCreateTime(builder.createTime);
        setUpdateTime(builder.updateTime);
        setWorkId(builder.workId);
        setShareId(builder.shareId);
        setOpenedAt(builder.openedAt);
        setDropboxRev(builder.dropbox_rev);
        setCloudType(builder.cloudType);
    }

    /**
     * Mirrors the 22 entity fields one for one; its private constructor means only code inside
     * MapFile can create an instance.
     */
    public static final class Builder {
        private int fileId;
        private int parentId;
        private String fileCloudId;
        private String fileCloudPath;
        private String fileDisplayName;
        private long fileCloudSize;
        private int fileType;
        private int encrypt;
        private String eTag;
        private int userId;
        private String fileLocalPath;
        private boolean recycleFlag;
        private boolean recentFlag;
        private boolean delFlag;
        private long modifyTime;
        private long createTime;
        private long updateTime;
        private int workId;
        private int shareId;
        private String openedAt;
        private String dropbox_rev;
        private int cloudType;

        private Builder() {
        }

        /**
         * The accessors are static and take the builder as an argument instead of reading from an
         * instance, and each one returns a field unchanged.
         */
        public static int getFileId(Builder builder) {
            return builder.fileId;
        }

        public static int getParentId(Builder builder) {
            return builder.parentId;
        }

        public static String getFileLocalPath(Builder builder) {
            return builder.fileLocalPath;
        }

        public static boolean isRecycleFlag(Builder builder) {
            return builder.recycleFlag;
        }

        public static boolean isRecentFlag(Builder builder) {
            return builder.recentFlag;
        }

        public static boolean isDelFlag(Builder builder) {
            return builder.delFlag;
        }

        public static long getModifyTime(Builder builder) {
            return builder.modifyTime;
        }

        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }

        public static long getUpdateTime(Builder builder) {
            return builder.updateTime;
        }

        public static int getWorkId(Builder builder) {
            return builder.workId;
        }

        public static int getShareId(Builder builder) {
            return builder.shareId;
        }

        public static String getOpenedAt(Builder builder) {
            return builder.openedAt;
        }

        public static String getFileCloudId(Builder builder) {
            return builder.fileCloudId;
        }

        public static String getDropboxRev(Builder builder) {
            return builder.dropbox_rev;
        }

        public static int getCloudType(Builder builder) {
            return builder.cloudType;
        }

        public static String getFileCloudPath(Builder builder) {
            return builder.fileCloudPath;
        }

        public static String getFileDisplayName(Builder builder) {
            return builder.fileDisplayName;
        }

        public static long getFileCloudSize(Builder builder) {
            return builder.fileCloudSize;
        }

        public static int getFileType(Builder builder) {
            return builder.fileType;
        }

        public static int getEncrypt(Builder builder) {
            return builder.encrypt;
        }

        public static String getETag(Builder builder) {
            return builder.eTag;
        }

        public static int getUserId(Builder builder) {
            return builder.userId;
        }
    }
}
