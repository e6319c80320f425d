/*
 * Models one node of a synced file tree, holding cloud and local paths, sync metadata and
 * encryption settings, and derives display and filesystem values from them. getDisplayName
 * supplies the name that getDirectoryPath appends to a directory taken from localPath or from the
 * first cloudPath segment. getLastModifyTime turns the lastModify text into epoch milliseconds.
 * clone, the Parcel constructor and writeToParcel each handle the same 24 fields, the last two in
 * one shared order, so a new field must be added to all three.
 */
package com.example.eddata.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.core.util.FileNameUtil;
import app.core.util.PathUtil;
import j.i.c.l_2;
import j.q.a.b.d.a_2;
import j.q.a.b.d.b;
import j.q.a.b.d.d;
import j.q.a.b.d.e;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 云端文件树目录的 Node 节点
 */
@e("SyncFile")
public class MindFile implements Cloneable, Parcelable {
    @a_2("file_name")
    public String fileName = ""; // 文件名称
    @a_2("cloud_path")
    public String cloudPath = ""; // 路径（文件的相对路径）
    @a_2("sync_price")
    public String syncPrice = "";
    @a_2("sync_public")
    public String syncPublic = "";
    @a_2("last_modify")
    public String lastModify = "";
    /**
     * Declared volatile, so a write from one thread is seen by reads on other threads without
     * extra locking.
     */
    @a_2("sync_tag")
    public volatile String syncTag = "";
    @d(j.q.a.b.f.a_2.BY_MYSELF)
    @a_2("local_path")
    public String localPath = ""; // 本地文件路径
    @a_2("parent_path")
    public String parentPath = ""; // 父节点路径（目录）
    @a_2("work_id")
    public int workId; // 对应脑图对于的 work_id
    @a_2("share_id")
    public int shareId; // 分享ID
    @a_2("file_type")
    public int fileType;
    @a_2("sync_state")
    public int syncState;
    @a_2("user_id")
    public int userId; // 用户ID
    /**
     * Starts at -1 rather than 0, and clone and the Parcel round trip keep that value.
     */
    @b
    public int sortIndex = -1;
    @a_2("file_size")
    public long fileSize; // 云端存储文件大小
    /**
     * Unlike the other String fields it has no initializer, so it is null until assigned; Parcel
     * writeString and readString carry null through.
     */
    @a_2("sync_sign")
    public String syncSign;
    @a_2("sync_exp")
    public int syncExp;
    /**
     * A non-empty key makes getEncryptionType report 1 even when syncEncryption is 0.
     */
    @b
    public String encryptKey = ""; // 文件解密密码使用
    @a_2("sync_encryption")
    public int syncEncryption;
    @b
    public int flagT = 0;
    @b
    public int flagU;
    @b
    public int flagV;
    @a_2("sync_file_id")
    public long syncFileId;
    @b
    public int flagX;

    /**
     * Copies each of the 24 fields by plain assignment into a fresh instance instead of calling
     * super.clone, so no CloneNotSupportedException can arise; String references are shared, which
     * is harmless because strings are immutable.
     */
    @Override
    public MindFile clone() {
        MindFile mindFile = new MindFile();
        mindFile.fileName = fileName;
        mindFile.cloudPath = cloudPath;
        mindFile.syncPrice = syncPrice;
        mindFile.syncPublic = syncPublic;
        mindFile.lastModify = lastModify;
        mindFile.syncTag = syncTag;
        mindFile.localPath = localPath;
        mindFile.parentPath = parentPath;
        mindFile.workId = workId;
        mindFile.shareId = shareId;
        mindFile.fileType = fileType;
        mindFile.syncState = syncState;
        mindFile.userId = userId;
        mindFile.sortIndex = sortIndex;
        mindFile.fileSize = fileSize;
        mindFile.syncSign = syncSign;
        mindFile.syncExp = syncExp;
        mindFile.encryptKey = encryptKey;
        mindFile.syncEncryption = syncEncryption;
        mindFile.flagT = flagT;
        mindFile.flagU = flagU;
        mindFile.flagV = flagV;
        mindFile.syncFileId = syncFileId;
        mindFile.flagX = flagX;
        return mindFile;
    }

    /**
     * Nothing written holds a file descriptor, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * syncEncryption wins whenever it is non-zero; only 0 is overridden by the key. Example: 0
     * with encryptKey "k" gives 1, 0 with "" gives 0, and 2 gives 2 whatever the key.
     */
    public int getEncryptionType() {
        if (syncEncryption == 0 && !TextUtils.isEmpty(encryptKey))
            return 1;
        else
            return syncEncryption;
    }

    public long getSyncFileId() {
        return syncFileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getSyncState() {
        return syncState;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * 获取显示名字（标题）
     */
    public String getDisplayName() {
        // Returns "" for an empty cloudPath. Otherwise it takes the last "/" segment. fileType 0
        // and folders keep the whole name; other types drop the text after the last dot. For example,
        // "a/plan.v2.emmx" gives "plan.v2", and ".cfg" gives "".
        if (TextUtils.isEmpty(cloudPath))
            return "";
        // String.split drops trailing empty strings, so a path ending in a slash such as "a/dir/"
        // still yields "dir" as the last segment.
        String[] segments = cloudPath.split("[/]");
        String name = segments[segments.length - 1];
        if (fileType == 0 || isFolder()) {
            return name;
        }
        int index = name.lastIndexOf(".");
        if (index >= 0)
            return name.substring(0, index);
        else
            return name;
    }

    /**
     * Returns "" unless both localPath and cloudPath are non-empty; each name passes through
     * getDisplayName and then FileNameUtil.buildName before being appended.
     */
    public String getDirectoryPath(Context context) {
        if (!TextUtils.isEmpty(localPath)
                && !TextUtils.isEmpty(cloudPath)) {
            String[] segments = cloudPath.split("[/]");
            int index = cloudPath.indexOf(File.separator);
            // A cloudPath without a separator is a top-level entry: the result is the parent
            // directory of localPath, then the built display name, then a trailing separator.
            if (index < 0) {
                return new File(localPath).getParent()
                        + File.separator
                        + FileNameUtil.buildName(getDisplayName())
                        + File.separator;
            }
            // Segment 0 becomes the normalized root, segment 1 is skipped, and segments 2 up to
            // the one before the last become directories. Example: "r/u/a/b/plan.emmx" yields
            // normalize("r") + "a/" + "b/" + buildName("plan"); "r/plan.emmx" yields
            // normalize("r") + buildName("plan").
            String root = cloudPath.substring(0, index);
            StringBuilder builder = new StringBuilder();
            builder.append(PathUtil.normalize(root));
            // 从第三级起拼接中间目录
            for (int i = 2; i < segments.length - 1; i ++) {
                builder.append(segments[i]).append(File.separator);
            }
            // Unlike the top-level branch, this result ends with the name and has no trailing
            // separator.
            builder.append(FileNameUtil.buildName(getDisplayName()));
            return builder.toString();
        }
        return "";
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public int getShareId() {
        return shareId;
    }

    public String getSyncTag() {
        return syncTag;
    }

    /**
     * An empty value returns the current time, while an unparsable value returns 0, so callers see
     * different results for the two cases.
     */
    public long getLastModifyTime() {
        if (TextUtils.isEmpty(lastModify)) {
            return System.currentTimeMillis();
        }
        // A new formatter on each call means no SimpleDateFormat state is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z", Locale.getDefault());
        long time = 0;
        try {
            // Every "Z" becomes " UTC", so a trailing Z zone marker turns into the space and zone
            // name that the " Z" part of the pattern reads.
            Date date = format.parse(lastModify.replace("Z", " UTC"));
            time = date.getTime();
        } catch (ParseException e) {
            l_2.d().f("bus_key_exception", Exception.class).c(e);
            e.printStackTrace();
        }
        return time;
    }

    public int getUserId() {
        return userId;
    }

    public int getWorkId() {
        return workId;
    }

    /**
     * fileType 1 marks a folder; getDisplayName then keeps the whole last segment, dots included.
     */
    public boolean isFolder() {
        return fileType == 1;
    }

    /**
     * Field initializers leave most Strings as "", syncSign null, sortIndex -1 and the other
     * numbers 0.
     */
    public MindFile() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; any mismatch shifts every later
     * field.
     */
    public MindFile(Parcel in) {
        fileName = in.readString();
        cloudPath = in.readString();
        syncPrice = in.readString();
        syncPublic = in.readString();
        lastModify = in.readString();
        syncTag = in.readString();
        localPath = in.readString();
        parentPath = in.readString();
        workId = in.readInt();
        shareId = in.readInt();
        fileType = in.readInt();
        syncState = in.readInt();
        userId = in.readInt();
        sortIndex = in.readInt();
        fileSize = in.readLong();
        syncSign = in.readString();
        syncExp = in.readInt();
        encryptKey = in.readString();
        syncEncryption = in.readInt();
        flagT = in.readInt();
        flagU = in.readInt();
        flagV = in.readInt();
        syncFileId = in.readLong();
        flagX = in.readInt();
    }

    /**
     * Android finds this public static CREATOR to rebuild instances from a Parcel, and it
     * delegates to the Parcel constructor.
     */
    public static final Creator<MindFile> CREATOR = new Creator<MindFile>() {
        @Override
        public MindFile createFromParcel(Parcel in) {
            return new MindFile(in);
        }

        @Override
        public MindFile[] newArray(int size) {
            return new MindFile[size];
        }
    };

    /**
     * The write order here must stay identical to the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(cloudPath);
        dest.writeString(syncPrice);
        dest.writeString(syncPublic);
        dest.writeString(lastModify);
        dest.writeString(syncTag);
        dest.writeString(localPath);
        dest.writeString(parentPath);
        dest.writeInt(workId);
        dest.writeInt(shareId);
        dest.writeInt(fileType);
        dest.writeInt(syncState);
        dest.writeInt(userId);
        dest.writeInt(sortIndex);
        dest.writeLong(fileSize);
        dest.writeString(syncSign);
        dest.writeInt(syncExp);
        dest.writeString(encryptKey);
        dest.writeInt(syncEncryption);
        dest.writeInt(flagT);
        dest.writeInt(flagU);
        dest.writeInt(flagV);
        dest.writeLong(syncFileId);
        dest.writeInt(flagX);
    }
}
