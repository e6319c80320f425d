/*
 * Describes a user entry in a follow or fan list and carries it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same twelve fields in the same
 * order, and CREATOR rebuilds instances from that stream. clone copies every field and deep-clones
 * the medal, so editing a copy's medal does not touch the original's. Text helpers turn the counts
 * and the nickname into display strings.
 */
package com.melnoro.edbean.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnoro.util.StringUtils;

public class EDFollow implements Parcelable, Cloneable {

    String avatar;
    String avatarUrl;
    String focuser;
    String nickName;
    EDMedal medal;
    int fansNum;
    private int focusFlag;
    int isShield;
    private int vip;
    int userId;
    int worksNum;
    String signature;

    public static final Parcelable.Creator<EDFollow> CREATOR = new Creator<EDFollow>() {
        @Override
        public EDFollow createFromParcel(Parcel source) {
            return new EDFollow(source);
        }
        @Override
        public EDFollow[] newArray(int size) {
            return new EDFollow[size];
        }
    };

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }
    public void setFocusFlag(int focusFlag) {
        this.focusFlag = focusFlag;
    }
    public void setFocuser(String focuser) {
        this.focuser = focuser;
    }
    /**
     * Stored as 1 or 0; isShielded treats any positive value as shielded.
     */
    public void setShielded(boolean shield) {
        this.isShield = shield ? 1 : 0;
    }
    public void setMedal(EDMedal medal) {
        this.medal = medal;
    }
    public void setNickName(String name) {
        this.nickName = name;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    /**
     * Takes an Integer that is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setVip(Integer vip) {
        this.vip = vip;
    }
    public void setWorksNum(int worksNum) {
        this.worksNum = worksNum;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Builds the copy by hand instead of calling super.clone; strings are shared as immutable
     * values, while the medal gets its own EDMedal.clone copy with new item objects.
     */
    @Override
    public EDFollow clone() {

        EDFollow cloneFollow = new EDFollow();
        cloneFollow.userId = userId;
        cloneFollow.nickName = nickName;
        cloneFollow.avatar = avatar;
        cloneFollow.avatarUrl = avatarUrl;
        cloneFollow.focuser = focuser;
        cloneFollow.worksNum = worksNum;
        cloneFollow.fansNum = fansNum;
        cloneFollow.focusFlag = focusFlag;
        cloneFollow.vip = vip;
        cloneFollow.medal = medal != null ? medal.clone() : null;
        cloneFollow.isShield = isShield;
        cloneFollow.signature = signature;
        return cloneFollow;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getFansNum() {
        return fansNum;
    }

    /**
     * Above 100000 fans the count is shown in thousands using integer division: 123456 gives 123k,
     * while exactly 100000 stays 100000.
     */
    public String getFansText() {

        if (fansNum > 100000)
            return fansNum / 1000 + "k";
        else
            return String.valueOf(fansNum);
    }

    public int getFocusFlag() {
        return focusFlag;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The viewer's own entry keeps the raw nickname; for anyone else, a nickname StringUtils
     * recognises as a phone number goes through maskPhone, and one it recognises as an email is
     * reduced by getEmailUsername.
     */
    public String getDisplayName(int myUserId) {

        if (myUserId == userId) return nickName;

        if (StringUtils.isValidPhone(nickName)) {
            return StringUtils.maskPhone(nickName);
        } else if (StringUtils.isEmail(nickName)) {
            return StringUtils.getEmailUsername(nickName);
        } else {
            return nickName;
        }
    }

    public String getMedalImage() {

        if (medal == null) return "";
        if (medal.getOfficialList().size() == 0) return "";

        EDMedal.MedalItem item = (EDMedal.MedalItem) medal.getOfficialList().get(0);
        return item.getImgUrl();
    }

    public int getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }

    public int getWorksNum() {
        return worksNum;
    }

    /**
     * Uses a lower threshold than getFansText: 1500 works gives 1k, while 999 stays 999.
     */
    public String getWorksText() {

        if (worksNum > 999)
            return worksNum / 1000 + "k";
        else
            return String.valueOf(worksNum);
    }

    public boolean hasMedal() {

        return medal != null && medal.getOfficialList().size() > 0;
    }

    public boolean isShielded() {
        return isShield > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, so any added field goes into
     * both at the same position. writeParcelable records a null medal, so the read side gets null
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(userId);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(avatarUrl);
        dest.writeString(focuser);
        dest.writeInt(worksNum);
        dest.writeInt(fansNum);
        dest.writeInt(focusFlag);
        dest.writeInt(vip);
        dest.writeParcelable(medal, 0);
        dest.writeInt(isShield);
        dest.writeString(signature);
    }

    public EDFollow() {
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public EDFollow(Parcel src) {

        userId = src.readInt();
        nickName = src.readString();
        avatar = src.readString();
        avatarUrl = src.readString();
        focuser = src.readString();
        worksNum = src.readInt();
        fansNum = src.readInt();
        focusFlag = src.readInt();
        vip = src.readInt();
        // Uses EDMedal's class loader so readParcelable can find EDMedal.CREATOR.
        medal = src.readParcelable(EDMedal.class.getClassLoader());
        isShield = src.readInt();
        signature = src.readString();
    }
}
