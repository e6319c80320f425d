/*
 * Represents one recently viewed document: its thumbnail path and size, name, local path, modify
 * time, owner, encryption marker, numeric id and a flag. Fields are filled directly or through the
 * setters, and the object passes between Android components via Parcel. Writing and reading use
 * one fixed order of ten values that differs from the declaration order.
 */
package com.example.eddata.entity;

import android.os.Parcel;
import android.os.Parcelable;

import j.q.a.b.d.a_2;
import j.q.a.b.d.b;
import j.q.a.b.d.d;
import j.q.a.b.d.e;

@e("Recent")
public class RecentView implements Parcelable {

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
     * The only field marked with b; setFlag writes it and the Parcel round trip carries it.
     */
    @b
    public int flag;
    @a_2("recent_encrypt")
    public int encrypt; // 是否加密
    @d(j.q.a.b.f.a_2.AUTO_INCREMENT)
    @a_2("recent_id")
    public int recentId;

    public String getLocalPath() {
        return localPath;
    }

    public int getUserId() {
        return userId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecentId(int recentId) {
        this.recentId = recentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * recentId is written before flag, the reverse of their declaration order; the constructor
     * reads them in this same order.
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
        dest.writeInt(this.encrypt);
        dest.writeInt(this.recentId);
        dest.writeInt(this.flag);
    }

    public RecentView() {
    }

    /**
     * Mirrors writeToParcel value by value; ten values are read, the last two being recentId then
     * flag.
     */
    public RecentView(Parcel in) {
        this.thumbPath = in.readString();
        this.name = in.readString();
        this.localPath = in.readString();
        this.thumbWidth = in.readInt();
        this.thumbHeight = in.readInt();
        this.modifyTime = in.readLong();
        this.userId = in.readInt();
        this.encrypt = in.readInt();
        this.recentId = in.readInt();
        this.flag = in.readInt();
    }

    /**
     * Required by Android to rebuild a RecentView from a Parcel; newArray only sizes an empty
     * array.
     */
    public static final Parcelable.Creator<RecentView> CREATOR = new Parcelable.Creator<RecentView>() {
        @Override
        public RecentView createFromParcel(Parcel source) {
            return new RecentView(source);
        }

        @Override
        public RecentView[] newArray(int size) {
            return new RecentView[size];
        }
    };
}
