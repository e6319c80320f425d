/*
 * Holds the same recent-document data as RecentView, minus its flag, plus Dropbox path and
 * revision fields and Drive file and parent ids. Both classes carry @e("Recent") and use the same
 * a_2 names for the fields they share. Instances cross component boundaries through Parcel using
 * one fixed order of fourteen values.
 */
package com.example.eddata.global_phone;

import android.os.Parcel;
import android.os.Parcelable;

import j.q.a.b.d.a_2;
import j.q.a.b.d.d;
import j.q.a.b.d.e;

@e("Recent")
public class GlobalRecentView implements Parcelable {

    @a_2("recent_thumb")
    public String thumbPath;
    @a_2("recent_name")
    public String name;
    @a_2("recent_local_path")
    public String localPath;
    @a_2("recent_thumb_width")
    public int thumbWidth;
    @a_2("recent_thumb_height")
    public int thumbHeight;
    @a_2("recent_modify")
    public long modifyTime;
    @a_2("user_id")
    public int userId;
    /**
     * dropboxPath and dropboxPathLower are stored and parceled as separate strings; nothing here
     * derives one from the other.
     */
    @a_2("dropbox_path")
    public String dropboxPath;
    @a_2("dropbox_path_lower")
    public String dropboxPathLower;
    @a_2("dropbox_rev")
    public String dropboxRev; // 版本
    @a_2("drive_file_id")
    public String driveFileId;
    @a_2("drive_parent_id")
    public String driveParentId;
    @a_2("recent_encrypt")
    public int encrypt; // 是否加密
    @d(j.q.a.b.f.a_2.AUTO_INCREMENT)
    @a_2("recent_id")
    public int recentId;


    /**
     * Leaves every String null and every number 0.
     */
    public GlobalRecentView() {}

    public String getLocalPath() {
        return localPath;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Seven shared fields come first, then the five Dropbox and Drive strings, then encrypt and
     * recentId; the Parcel constructor must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbPath);
        dest.writeString(this.name);
        dest.writeString(this.localPath);
        dest.writeInt(this.thumbWidth);
        dest.writeInt(this.thumbHeight);
        dest.writeLong(this.modifyTime);
        dest.writeInt(this.userId);
        dest.writeString(this.dropboxPath);
        dest.writeString(this.dropboxPathLower);
        dest.writeString(this.dropboxRev);
        dest.writeString(this.driveFileId);
        dest.writeString(this.driveParentId);
        dest.writeInt(this.encrypt);
        dest.writeInt(this.recentId);

    }

    /**
     * Reads the fourteen values in the order writeToParcel wrote them; a change to either method
     * must be matched in the other.
     */
    public GlobalRecentView(Parcel in) {
        this.thumbPath = in.readString();
        this.name = in.readString();
        this.localPath = in.readString();
        this.thumbWidth = in.readInt();
        this.thumbHeight = in.readInt();
        this.modifyTime = in.readLong();
        this.userId = in.readInt();
        this.dropboxPath = in.readString();
        this.dropboxPathLower = in.readString();
        this.dropboxRev = in.readString();
        this.driveFileId = in.readString();
        this.driveParentId = in.readString();
        this.encrypt = in.readInt();
        this.recentId = in.readInt();

    }

    /**
     * Android uses this public static CREATOR to unparcel instances by calling the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GlobalRecentView> CREATOR = new Parcelable.Creator<GlobalRecentView>() {
        @Override
        public GlobalRecentView createFromParcel(Parcel source) {
            return new GlobalRecentView(source);
        }

        @Override
        public GlobalRecentView[] newArray(int size) {
            return new GlobalRecentView[size];
        }
    };
}
