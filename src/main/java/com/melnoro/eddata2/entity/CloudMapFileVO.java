/*
 * Extends the map-file record with cloud and screen state: publish review status, transfer
 * progress, how the file was opened, price, recent and recycle ids, a rename flag, a deletion time
 * and an import path. Instances are usually made by VOBuilder, filled either field by field or
 * from an existing MapFile through builderFrom, and build() hands the builder to a private
 * constructor that copies each value through the setters. clone() assigns fields directly,
 * including those the builder cannot set. Parceling writes the MapFile part first and then the
 * subclass fields, and the Parcel constructor reads them back in that same order.
 */
package com.melnoro.eddata2.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melnoro.eddata2.MapDataBaseConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CloudMapFileVO extends MapFile {

    /**
     * 本地
     */
    public static final int SYNC_STATE_LOCAL = 0;
    /**
     * 云端
     */
    public static final int SYNC_STATE_CLOUD = 1;
    public static final int SYNC_STATE_DIFF_ON_CLOUD = 2;

    /**
     * Codes 0 to 5 stored in openType; a new instance leaves openType at 0, the same value as
     * OpenType_Create, until setOpenType is called.
     */
    public static int OpenType_Create = 0;
    public static int OpenType_Local = 1;
    public static int OpenType_Cloud = 2;
    public static int OpenType_Import = 3;
    public static int OpenType_XMind = 4;
    public static int OpenType_Mubu = 5;



    /**
     * Each constant in this group equals one in the next: PROGRESS_FINISH and Progress_Idle are
     * both -1, PROGRESS_TO_UPLOAD and Progress_Need_Upload both -2, PROGRESS_TO_DOWNLOAD and
     * Progress_Need_Download both -3, so either naming matches the same progress value.
     */
    public static final int PROGRESS_FINISH = -1;
    public static final int PROGRESS_TO_UPLOAD = -2;
    public static final int PROGRESS_TO_DOWNLOAD = -3;

    public static final int Progress_Idle = -1;
    public static final int Progress_Need_Download = -3;
    public static final int Progress_Need_Upload = -2;

    /**
     * Review result as a plain string; the isPublish checks compare it with "pass", "visible" and
     * "pending", and a null or empty value matches none of them.
     */
    public String publish;
    //离线文件，需要上传， 需要下载
    public int progress = Progress_Idle;
    public int openType;

    /**
     * Starts empty rather than null, but an instance made by build() gets the builder's price,
     * which is null unless withPrice was called.
     */
    public String price = "";
    /**
     * Neither written to the Parcel nor set by the builder, so only setPreview and clone carry it;
     * an instance rebuilt from a Parcel reads false.
     */
    private boolean isPreview = false;

    public int recentId;
    public int recycleId;
    public boolean shouldRename;
    public String deleteAt;
    public String importFilePath;


    /**
     * Empty builder: every field stays zero, false or null until a with-method sets it.
     */
    public static VOBuilder builder() {
        return new VOBuilder();
    }

    /**
     * Copies the MapFile fields into a fresh builder; subclass fields such as publish and price
     * are not copied even when mapFile is a CloudMapFileVO. A null mapFile yields an empty
     * builder, so build() then gives an instance with zero, false and null values.
     */
    public static VOBuilder builderFrom(final MapFile mapFile) {
        VOBuilder voBuilder = new VOBuilder();
        if (mapFile == null) {
            return voBuilder;
        }
        return voBuilder.withFileId(mapFile.getFileId())
                .withParentId(mapFile.getParentId())
                .withFileCloudId(mapFile.getFileCloudId())
                .withFileCloudPath(mapFile.getFileCloudPath())
                .withFileDisplayName(mapFile.getFileDisplayName())
                .withFileCloudSize(mapFile.getFileCloudSize())
                .withFileType(mapFile.getFileType())
                .withEncrypt(mapFile.getEncrypt())
                .withETag(mapFile.getETag())
                .withUserId(mapFile.getUserId())
                .withFileLocalPath(mapFile.getFileLocalPath())
                .withRecycleFlag(mapFile.isRecycleFlag())
                .withRecentFlag(mapFile.isRecentFlag())
                .withDelFlag(mapFile.isDelFlag())
                .withModifyTime(mapFile.getModifyTime())
                .withCreateTime(mapFile.getCreateTime())
                .withUpdateTime(mapFile.getUpdateTime())
                .withWorkId(mapFile.getWorkId())
                .withShareId(mapFile.getShareId())
                .withOpenedAt(mapFile.getOpenedAt())
                .withCloudType(mapFile.getCloudType());
    }

    /**
     * 是否是已加密
     */
    public boolean isEncrypted() {
        // True only when encrypt holds the database's encrypted marker; any other value counts as
        // not encrypted.
        return encrypt == MapDataBaseConstants.MAP_FILE_ENCRYPT;
    }


    public boolean isPublishPass() {
        // The literal comes first, so a null publish returns false instead of throwing.
        return "pass".equals(publish);
    }


    public boolean isPreview() {
        return isPreview;
    }

    /**
     * 是否是可见的
     */
    public boolean isPublishVisible() {
        return "visible".equals(publish);
    }


    /**
     * 是否是审核中
     */
    public boolean isPublishPending() {
        return "pending".equals(publish);
    }

    public boolean isShared() {
        // A shareId of 0 or below counts as not shared.
        return shareId > 0;
    }

    public boolean isShouldRename() {
        return shouldRename;
    }

    /**
     * A map file is shared from a local copy, published first; a folder is shared from the cloud
     * as it stands.
     */
    public boolean isLocal() {
        // Derived on every call from isMapFile, so there is no separate field to keep in step.
        return !isMapFile();
    }

    /**
     * Cloud path of this folder, sent as src_folder when the folder is shared.
     */
    public String getSrcFolder() {
        // Reads fileCloudPath directly, so it follows any later change to the cloud path.
        return fileCloudPath;
    }

    public void setDeleteAt(String deleteAt) {
        this.deleteAt = deleteAt;
    }

    public void setImportFilePath(String importFilePath) {
        this.importFilePath = importFilePath;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }


    /**
     * 未审核，无审核结果
     */
    public void clearPublish() {
        // An empty string, like null, matches none of the review states checked by the isPublish
        // methods.
        this.publish = "";
    }


    public void setPublishPending() {
        // Same literal that isPublishPending tests for, so the two must change together.
        this.publish = "pending";
    }

    public void setRecentId(int recentId) {
        this.recentId = recentId;
    }

    public void setRecycleId(int recycleId) {
        this.recycleId = recycleId;
    }

    public void setShouldRename(boolean shouldRename) {
        this.shouldRename = shouldRename;
    }

    @Override
    public CloudMapFileVO clone() {
        // Starts from an empty built instance and then assigns every field directly, so progress,
        // openType, shouldRename and isPreview, which the builder cannot set, are kept. Strings
        // are shared rather than duplicated, which is harmless since they are immutable;
        // super.clone() is not used.
        CloudMapFileVO vo = CloudMapFileVO.builder().build();
        vo.fileId = fileId;
        vo.parentId = parentId;
        vo.fileCloudId = fileCloudId;
        vo.fileCloudPath = fileCloudPath;
        vo.fileDisplayName = fileDisplayName;
        vo.fileCloudSize = fileCloudSize;
        vo.fileType = fileType;
        vo.encrypt = encrypt;
        vo.eTag = eTag;
        vo.userId = userId;
        vo.fileLocalPath = fileLocalPath;
        vo.recycleFlag = recycleFlag;
        vo.recentFlag = recentFlag;
        vo.delFlag = delFlag;
        vo.modifyTime = modifyTime;
        vo.createTime = createTime;
        vo.updateTime = updateTime;
        vo.workId = workId;
        vo.shareId = shareId;
        vo.openedAt = openedAt;
        vo.publish = publish;
        vo.progress = progress;
        vo.openType = openType;
        vo.shouldRename = shouldRename;
        vo.price = price;
        vo.recentId = recentId;
        vo.recycleId = recycleId;
        vo.deleteAt = deleteAt;
        vo.importFilePath = importFilePath;
        vo.cloudType = cloudType;
        vo.isPreview = isPreview;
        return vo;
    }



    /**
     * Formats modifyTime, read as milliseconds since the epoch, with day/month/year order for the
     * French locale and year-month-day otherwise, both followed by 24-hour hours and minutes.
     */
    public String formatModifyTime(Locale locale) {
        try {
            SimpleDateFormat dateFormat;
            String format;
            // Compared by reference, so only the exact Locale object returned by AreaType.FR gets
            // the French pattern; an equal but separately created Locale falls to the other
            // format.
            if (locale == AreaType.FR.getLocale()) {
                format = "dd/MM/yyyy HH:mm";
            } else {
                format = "yyyy-MM-dd HH:mm";
            }
            dateFormat = new SimpleDateFormat(format, locale);
            return dateFormat.format(new Date(modifyTime));
        } catch (Exception e) {
            return "";
        }
    }


    @Override
    public String toString() {
        // Lists the subclass fields first, then the MapFile fields; isPreview is left out.
        return "CloudMapFileVO{" +
                "publish='" + publish + '\'' +
                ", progress=" + progress +
                ", openType=" + openType +
                ", price='" + price + '\'' +
                ", recentId=" + recentId +
                ", recycleId=" + recycleId +
                ", shouldRename=" + shouldRename +
                ", deleteAt=" + deleteAt +
                ", importFilePath=" + importFilePath +
                ", fileId=" + fileId +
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
                ", cloudType='" + cloudType + '\'' +
                '}';
    }



    public String getImportFilePath() {
        return importFilePath;
    }

    public int getOpenType() {
        return openType;
    }

    public int getProgress() {
        return progress;
    }

    public int getRecentId() {
        return recentId;
    }

    /**
     * Plain constructor; fields keep their declared defaults: progress at Progress_Idle (-1),
     * price empty, isPreview false.
     */
    public CloudMapFileVO() {
        super();
    }


    //copy传递
    private CloudMapFileVO(VOBuilder voBuilder) {
        // openType, progress, shouldRename and isPreview have no builder value and keep their
        // defaults, so a built instance has openType 0 and progress -1.
        super();
        this.setFileId(VOBuilder.getFileId(voBuilder));
        this.setParentId(VOBuilder.getParentId(voBuilder));
        this.setFileCloudId(VOBuilder.getFileCloudId(voBuilder));
        this.setFileCloudPath(VOBuilder.getFileCloudPath(voBuilder));
        this.setFileDisplayName(VOBuilder.getFileDisplayName(voBuilder));
        this.setFileCloudSize(VOBuilder.getFileCloudSize(voBuilder));
        this.setFileType(VOBuilder.getFileType(voBuilder));
        this.setEncrypt(VOBuilder.getEncrypt(voBuilder));
        this.setETag(VOBuilder.getETag(voBuilder));
        this.setUserId(VOBuilder.getUserId(voBuilder));
        this.setFileLocalPath(VOBuilder.getFileLocalPath(voBuilder));
        this.setRecycleFlag(VOBuilder.isRecycleFlag(voBuilder));
        this.setRecentFlag(VOBuilder.isRecentFlag(voBuilder));
        this.setDelFlag(VOBuilder.isDelFlag(voBuilder));
        this.setModifyTime(VOBuilder.getModifyTime(voBuilder));
        this.setCreateTime(VOBuilder.getCreateTime(voBuilder));
        this.setUpdateTime(VOBuilder.getUpdateTime(voBuilder));
        this.setWorkId(VOBuilder.getWorkId(voBuilder));
        this.setShareId(VOBuilder.getShareId(voBuilder));
        this.setOpenedAt(VOBuilder.getOpenedAt(voBuilder));
        this.setPublish(VOBuilder.getPublish(voBuilder));
        this.setPrice(VOBuilder.getPrice(voBuilder));
        this.setRecentId(VOBuilder.getRecentId(voBuilder));
        this.setRecycleId(VOBuilder.getRecycleId(voBuilder));
        this.setDeleteAt(VOBuilder.getDeleteAt(voBuilder));
        this.setImportFilePath(VOBuilder.getImportFilePath(voBuilder));
        this.setCloudType(VOBuilder.getCloudType(voBuilder));
    }

    @Override
    public int describeContents() {
        // The written data holds no file descriptors, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The MapFile part goes first because the Parcel constructor calls super(in) before
        // reading these; the nine writes here must keep the same order and types as the reads
        // below, or every later field is read from the wrong position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.publish);
        dest.writeInt(this.progress);
        dest.writeInt(this.openType);
        dest.writeString(this.price);
        dest.writeInt(this.recentId);
        dest.writeInt(this.recycleId);
        // The boolean goes out as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(this.shouldRename ? 1 : 0);
        dest.writeString(this.deleteAt);
        dest.writeString(this.importFilePath);
    }

    public CloudMapFileVO(Parcel in) {
        // Field initialisers run after super(in), so isPreview ends up false while the other
        // subclass fields are then replaced by the values read below.
        super(in);
        this.publish = in.readString();
        this.progress = in.readInt();
        this.openType = in.readInt();
        this.price = in.readString();
        this.recentId = in.readInt();
        this.recycleId = in.readInt();
        this.shouldRename = in.readInt() == 1;
        this.deleteAt = in.readString();
        this.importFilePath = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; createFromParcel hands the Parcel
     * to the constructor above, and newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<CloudMapFileVO> CREATOR = new Parcelable.Creator<CloudMapFileVO>() {
        @Override
        public CloudMapFileVO createFromParcel(Parcel source) {
            return new CloudMapFileVO(source);
        }

        @Override
        public CloudMapFileVO[] newArray(int size) {
            return new CloudMapFileVO[size];
        }
    };

    /**
     * Collects values for build(); the constructor is private, so a builder comes only from
     * builder() or builderFrom, and the static getters let the private CloudMapFileVO constructor
     * read its fields.
     */
    public static final class VOBuilder {
        private String publish;
        private String price;
        private int recentId;
        private int recycleId;
        private String deleteAt;
        private String importFilePath;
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
        private int cloudType;

        private VOBuilder() {
        }

        public VOBuilder withPublish(String publish) {
            this.publish = publish;
            return this;
        }


        public VOBuilder withRecentId(int recentId) {
            this.recentId = recentId;
            return this;
        }

        public VOBuilder withRecycleId(int recycleId) {
            this.recycleId = recycleId;
            return this;
        }

        public VOBuilder withDeleteAt(String deleteAt) {
            this.deleteAt = deleteAt;
            return this;
        }

        public VOBuilder withPrice(String price) {
            this.price = price;
            return this;
        }

        public VOBuilder withFileId(int fileId) {
            this.fileId = fileId;
            return this;
        }

        public VOBuilder withParentId(int parentId) {
            this.parentId = parentId;
            return this;
        }

        public VOBuilder withFileCloudId(String fileCloudId) {
            this.fileCloudId = fileCloudId;
            return this;
        }

        public VOBuilder withFileCloudPath(String fileCloudPath) {
            this.fileCloudPath = fileCloudPath;
            return this;
        }

        public VOBuilder withFileDisplayName(String fileDisplayName) {
            this.fileDisplayName = fileDisplayName;
            return this;
        }

        public VOBuilder withFileCloudSize(long fileCloudSize) {
            this.fileCloudSize = fileCloudSize;
            return this;
        }

        public VOBuilder withFileType(int fileType) {
            this.fileType = fileType;
            return this;
        }

        public VOBuilder withEncrypt(int encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public VOBuilder withETag(String eTag) {
            this.eTag = eTag;
            return this;
        }

        public VOBuilder withUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public VOBuilder withFileLocalPath(String fileLocalPath) {
            // Only the first non-empty path is kept: once a path is set, later calls are ignored.
            // Example: withFileLocalPath("a") then withFileLocalPath("b") leaves "a", while a null
            // or empty first value does not block the next one.
            if (TextUtils.isEmpty(this.fileLocalPath)) {
                this.fileLocalPath = fileLocalPath;
            }
            return this;
        }

        public VOBuilder withRecycleFlag(boolean recycleFlag) {
            this.recycleFlag = recycleFlag;
            return this;
        }

        public VOBuilder withRecentFlag(boolean recentFlag) {
            this.recentFlag = recentFlag;
            return this;
        }

        public VOBuilder withDelFlag(boolean delFlag) {
            this.delFlag = delFlag;
            return this;
        }

        public VOBuilder withModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
            return this;
        }


        public VOBuilder withWorkId(int workId) {
            this.workId = workId;
            return this;
        }

        public VOBuilder withShareId(int shareId) {
            this.shareId = shareId;
            return this;
        }

        public VOBuilder withOpenedAt(String openedAt) {
            this.openedAt = openedAt;
            return this;
        }


        public VOBuilder withCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public VOBuilder withUpdateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public VOBuilder withCloudType(int cloudType) {
            this.cloudType = cloudType;
            return this;
        }


        /**
         * Each call makes a new instance from the current values, so one builder can produce
         * several independent objects.
         */
        public CloudMapFileVO build() {
            return new CloudMapFileVO(this);
        }

        public static int getFileId(VOBuilder builder) {
            return builder.fileId;
        }

        public static int getParentId(VOBuilder builder) {
            return builder.parentId;
        }

        public static String getFileCloudId(VOBuilder builder) {
            return builder.fileCloudId;
        }

        public static String getFileCloudPath(VOBuilder builder) {
            return builder.fileCloudPath;
        }

        public static String getFileDisplayName(VOBuilder builder) {
            return builder.fileDisplayName;
        }

        public static long getFileCloudSize(VOBuilder builder) {
            return builder.fileCloudSize;
        }

        public static int getFileType(VOBuilder builder) {
            return builder.fileType;
        }

        public static int getEncrypt(VOBuilder builder) {
            return builder.encrypt;
        }

        public static String getETag(VOBuilder builder) {
            return builder.eTag;
        }

        public static int getUserId(VOBuilder builder) {
            return builder.userId;
        }

        public static String getFileLocalPath(VOBuilder builder) {
            return builder.fileLocalPath;
        }

        public static boolean isRecycleFlag(VOBuilder builder) {
            return builder.recycleFlag;
        }

        public static boolean isRecentFlag(VOBuilder builder) {
            return builder.recentFlag;
        }

        public static boolean isDelFlag(VOBuilder builder) {
            return builder.delFlag;
        }

        public static long getModifyTime(VOBuilder builder) {
            return builder.modifyTime;
        }

        public static long getCreateTime(VOBuilder builder) {
            return builder.createTime;
        }

        public static long getUpdateTime(VOBuilder builder) {
            return builder.updateTime;
        }

        public static int getWorkId(VOBuilder builder) {
            return builder.workId;
        }

        public static int getShareId(VOBuilder builder) {
            return builder.shareId;
        }

        public static String getOpenedAt(VOBuilder builder) {
            return builder.openedAt;
        }

        public static String getPublish(VOBuilder builder) {
            return builder.publish;
        }

        public static String getPrice(VOBuilder builder) {
            return builder.price;
        }

        public static int getRecentId(VOBuilder builder) {
            return builder.recentId;
        }

        public static int getRecycleId(VOBuilder builder) {
            return builder.recycleId;
        }

        public static String getDeleteAt(VOBuilder builder) {
            return builder.deleteAt;
        }

        public static String getImportFilePath(VOBuilder builder) {
            return builder.importFilePath;
        }

        public static int getCloudType(VOBuilder builder) {
            return builder.cloudType;
        }
    }
}
