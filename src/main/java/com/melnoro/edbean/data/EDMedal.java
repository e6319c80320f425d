/*
 * Holds a user's medals in an official list and a normal list, and carries them between Android
 * components as a Parcelable, with MedalItem as the parcelable element type. The three copy routes
 * differ in what they share: copy builds new lists holding the same item objects, copyFrom refills
 * this object's existing lists from another medal, and clone also creates new item objects.
 * EDComment and EDFollow read only the image of the first official item.
 */
package com.melnoro.edbean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EDMedal implements Parcelable, Cloneable {

    List<MedalItem> officialList;
    List<MedalItem> normalList;
    int userId;

    public static final Parcelable.Creator<EDMedal> CREATOR = new Creator<EDMedal>() {
        @Override
        public EDMedal createFromParcel(Parcel source) {
            return new EDMedal(source);
        }

        @Override
        public EDMedal[] newArray(int size) {
            return new EDMedal[size];
        }
    };

    /**
     * Both lists start empty, so callers can check their size without null checks.
     */
    public EDMedal() {
        officialList = new ArrayList<MedalItem>();
        normalList = new ArrayList<MedalItem>();
    }

    /**
     * 复制内容以不与原medal相关联
     */
    public EDMedal copy() {

        // The lists are new, so adding or removing on one medal leaves the other alone, but the
        // MedalItem objects are shared, so setImgUrl on one item shows through both medals.
        EDMedal medal = new EDMedal();
        medal.userId = userId;
        medal.officialList.addAll(officialList);
        medal.normalList.addAll(normalList);
        return medal;
    }

	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes userId, then each list through writeList, which stores every Parcelable MedalItem
	 * together with its class; the Parcel constructor must read them back in this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(userId);
		dest.writeList(officialList);
        dest.writeList(normalList);
	}
	public EDMedal(Parcel src) {

        userId = src.readInt();
		officialList = new ArrayList<MedalItem>();
		normalList = new ArrayList<MedalItem>();
		// EDMedal's class loader also loads the nested MedalItem, which lets readList find
		// MedalItem.CREATOR.
		src.readList(officialList, getClass().getClassLoader());
		src.readList(normalList, getClass().getClassLoader());
	}

	/**
	 * Keeps the current list objects and refills them, so anyone holding a reference from
	 * getOfficialList or getNormalList sees the new contents.
	 */
	public void copyFrom(EDMedal source){

        userId = source.userId;
		officialList.clear();
		normalList.clear();
		officialList.addAll(source.officialList);
		normalList.addAll(source.normalList);
	}

    @Override
    public EDMedal clone() {//深度复制

        EDMedal medal = new EDMedal();
        medal.userId = userId;
        for (int i = 0; i < officialList.size(); i++) {
            MedalItem tempItem = officialList.get(i);
            medal.officialList.add(tempItem.clone());
        }

        for (int i = 0; i < normalList.size(); i++) {
            MedalItem tempItem = normalList.get(i);
            medal.normalList.add(tempItem.clone());
        }
        return medal;
    }

    public List<MedalItem> getNormalList() {
        return normalList;
    }

    public List<MedalItem> getOfficialList() {
        return officialList;
    }

    public void setNormalList(List normalList) {
        this.normalList = normalList;
    }

    public void setOfficialList(List officialList) {
        this.officialList = officialList;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public static class MedalItem implements Parcelable, Cloneable {
        String imgUrl;
        long created_at;
        String title;
        int type;

        public static final Parcelable.Creator<MedalItem> CREATOR = new Creator<MedalItem>() {
            @Override
            public MedalItem createFromParcel(Parcel source) {
                return new MedalItem(source);
            }

            @Override
            public MedalItem[] newArray(int size) {
                return new MedalItem[size];
            }
        };

        public MedalItem() {

        }

        @Override
        public MedalItem clone() {

            MedalItem item = new MedalItem();
            item.type = type;
            item.title = title;
            item.imgUrl = imgUrl;
            item.created_at = created_at;
            return item;
        }

        public long getCreatedAt() {
            return created_at;
        }
        public String getImgUrl() {
            return imgUrl;
        }
        public String getTitle() {
            return title;
        }
        public int getType() {
            return type;
        }

        public void setCreatedAt(long createdAt) {
            this.created_at = createdAt;
        }
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes type, title, imgUrl and created_at in this order, and MedalItem(Parcel) reads
         * them in the same order; a mismatch would put values in the wrong fields or fail on the
         * read side.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeInt(type);
            dest.writeString(title);
            dest.writeString(imgUrl);
            dest.writeLong(created_at);
        }

        public MedalItem(Parcel src) {

            type = src.readInt();
            title = src.readString();
            imgUrl = src.readString();
            created_at = src.readLong();
        }
    }
}
