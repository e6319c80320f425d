/*
 * Holds one published template as the app uses it: server data such as title, price, counters and
 * review state, author details, and paths for thumbnails, avatar and the unpacked config.
 * Instances travel between Android components through writeToParcel and the Parcel constructor,
 * which must keep the same field order. copyFrom, mergeFrom and clone move fields between
 * instances under different rules: copyFrom and clone overwrite what they copy, while mergeFrom
 * keeps this object's path, avatar and thumbnail-size values when the incoming ones are empty.
 * Display helpers turn raw counts, prices, colour text and author names into what is shown.
 */
package com.melnoro.edbean.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.util.StringUtils;

public class EDPublish implements Cloneable,Parcelable {
    public String entry;
    int id;
    String obj;//模板类型
    String title;
    String author;
    String url;//模板配置资源地址 zip
    /**
     * Kept as text; setPrice(float) turns 12f into "12.0", which getDisplayPrice then shows as
     * "12".
     */
    String price;
    String description;
    int allow_copy;//是否可以复制
    int pv;//用户/census 编辑模板次数
    int like;//喜欢模板数量
    int dislike;//不喜欢模板数量
    String createAt;
    //作者信息
    String niceName;
    String localAvatarPath; //本地头像
    String avatarUrl; //网络头像
    //路径信息
    String thumbPath;
    String localThumbPath;//本地metThumb
    String cacheThumbPath;//metThumb  存在本地的缓存地址
    //thumbnail image
    int thumbWidth;
    int thumbHeight;

    int userId;
    int memberFree;
    int fuser;
    /**
     * 0 means not liked or not collected; markLiked and markCollected store -1, and isLiked and
     * isCollected treat any non-zero value as set.
     */
    int isMyLike;
    int isMyCollect;
    int thumbCount;
    int vip;
    /**
     * Count shown by getFormattedCollect and moved by exactly one in markCollected and
     * unmarkCollected.
     */
    int collect;
    String tags;
    //解压后的配置文件地址
    String configPath;
    String jsonPath;//Jsfile 临时路径
    String bgColor;
    /**
     * Only the first entry of its official list is read, by getMedalName; hasMedal reports whether
     * that list has any entries.
     */
    EDMedal medal;
    /**
     * setIsShield stores 1 or 0; isShielded treats any value above 0 as shielded.
     */
    int isShield;
    int choose_watermark;//0:水印 1:无水印 2：不指定
    String review_status; // 1-已审核(所有人可见), 2-审核中(仅自己可见), 3-已驳回(仅自己可见), 4-未提交(仅自己可见)
    int share;//分享数量
    String signature;

    public EDPublish() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or moved
     * in one method must change the same way in the other, or every later value lands in the wrong
     * field.
     */
    public EDPublish(Parcel in) {
        id = in.readInt();
        obj = in.readString();
        title = in.readString();
        author = in.readString();
        url = in.readString();
        price = in.readString();
        description = in.readString();
        allow_copy = in.readInt();
        pv = in.readInt();
        like = in.readInt();
        dislike = in.readInt();
        createAt = in.readString();
        niceName = in.readString();
        localAvatarPath = in.readString();
        avatarUrl = in.readString();
        thumbPath = in.readString();
        localThumbPath = in.readString();
        cacheThumbPath = in.readString();
        thumbWidth = in.readInt();
        thumbHeight = in.readInt();
        userId = in.readInt();
        memberFree = in.readInt();
        fuser = in.readInt();
        isMyLike = in.readInt();
        isMyCollect = in.readInt();
        thumbCount = in.readInt();
        vip = in.readInt();
        collect = in.readInt();
        tags = in.readString();
        configPath = in.readString();
        jsonPath = in.readString();
        bgColor = in.readString();
        // EDMedal's class loader is passed so the nested Parcelable can be found and created.
        medal = in.readParcelable(EDMedal.class.getClassLoader());
        isShield = in.readInt();
        choose_watermark = in.readInt();
        share = in.readInt();
        review_status = in.readString();
    }

    /**
     * Android uses this to rebuild EDPublish objects and arrays from a Parcel; Parcelable requires
     * the field to be public, static and named CREATOR.
     */
    public static final Creator<EDPublish> CREATOR = new Creator<EDPublish>() {
        @Override
        public EDPublish createFromParcel(Parcel in) {
            return new EDPublish(in);
        }

        @Override
        public EDPublish[] newArray(int size) {
            return new EDPublish[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getLike() {
        return like;
    }

    public void setDislike(int dislike) {
        this.dislike = dislike;
    }

    public void setFuser(int fuser) {
        this.fuser = fuser;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getLocalAvatarPath() {
        return localAvatarPath;
    }

    public void setLocalAvatarPath(String localAvatarPath) {
        this.localAvatarPath = localAvatarPath;
    }

    public String getLocalThumbPath() {
        return localThumbPath;
    }

    public void setLocalThumbPath(String localThumbPath) {
        this.localThumbPath = localThumbPath;
    }

    public int getMemberFree() {
        return memberFree;
    }

    public int getIsMyCollect() {
        return isMyCollect;
    }

    public void setMedal(EDMedal medal) {
        this.medal = medal;
    }

    public void setMemberFree(int memberFree) {
        this.memberFree = memberFree;
    }

    public int getIsMyLike() {
        return isMyLike;
    }

    public void setIsMyCollect(int isMyCollect) {
        this.isMyCollect = isMyCollect;
    }

    public String getNiceName() {
        return niceName;
    }

    public void setIsMyLike(int isMyLike) {
        this.isMyLike = isMyLike;
    }

    public void setNiceName(String niceName) {
        this.niceName = niceName;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    /**
     * Returns the image URL of the first official medal, not a name, and "" when there is no medal
     * or its list is empty.
     */
    public String getMedalName() {
        if (medal != null && medal.getOfficialList().size() != 0) {
            return medal.getOfficialList().get(0).getImgUrl();
        }
        return "";
    }

    /**
     * String.valueOf on a float always keeps at least one decimal digit, so 5f is stored as "5.0".
     */
    public void setPrice(float price) {
        this.price = String.valueOf(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public void setReviewStatus(String review_status) {
        this.review_status = review_status;
    }

    public String getPrice() {
        return price;
    }

    public void setShare(int share) {
        this.share = share;
    }

    /**
     * 获取展示的价格，小数点后面位数为0，则不显示
     */
    public String getDisplayPrice() {
        // Null or empty price shows as "0".
        if (TextUtils.isEmpty(price)) {
            return "0";
        } else {
            int index = price.indexOf(".");
            // index > 0 passes over both a missing dot (-1) and a leading dot such as ".5"; both
            // come back unchanged.
            if (index > 0) {
                String afterBody = price.substring(index + 1);
                // A fraction shorter than 9 characters keeps Integer.parseInt within int range; an
                // empty fraction, as in "3.", or a longer one is returned as is.
                if (!TextUtils.isEmpty(afterBody) && afterBody.length() < 9) {
                    // A non-zero fraction keeps the whole text, so "12.05" stays "12.05", while
                    // "12.00" parses to 0 and is cut at the dot to "12".
                    if (Integer.parseInt(afterBody) > 0) {
                        return price;
                    } else {
                        return price.substring(0, index);
                    }
                } else {
                    return price;
                }
            } else {
                return price;
            }

        }
    }

    public void setIsShield(boolean isShield) {
        this.isShield = isShield ? 1 : 0;
    }

    public String getReviewStatus() {
        return review_status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getShare() {
        return share;
    }

    public void setThumbCount(int thumbCount) {
        this.thumbCount = thumbCount;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public String getTags() {
        return tags;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getThumbCount() {
        return thumbCount;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    /**
     * Raises collect and sets the flag to -1 together; it does not check isCollected first, so
     * callers must call it once per change of state or the count drifts.
     */
    public void markCollected() {
        collect += 1;
        this.isMyCollect = -1;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 是否选择水印
     */
    public boolean isChooseWatermark() {
        // True only when choose_watermark is 1; 0, 2 or any other value gives false.
        return choose_watermark == 1;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Undoes markCollected: lowers collect by one and clears the flag to 0; collect can go below
     * zero if the object was never marked.
     */
    public void unmarkCollected() {
        collect -= 1;
        this.isMyCollect = 0;
    }

    /**
     * Same pattern as markCollected, applied to like and isMyLike.
     */
    public void markLiked() {
        like += 1;
        this.isMyLike = -1;
    }

    /**
     * Shortens the view count: up to 1000 the plain number (999 -> "999", 1000 -> "1000"); from
     * 1001 to 99999 thousands with one truncated decimal (1500 -> "1.5k", 2050 -> "2k", 99999 ->
     * "99.9k"); negative values come back plain.
     */
    public String getFormattedPv() {
        String unit = "";
        int num = pv;
        // From 100000 the count is cut to whole thousands, 150000 -> "150k"; at ten million and
        // above it is cut again to units of ten thousand, 12345678 -> 12345 -> "1234w".
        if (num >= 100 * 1000) {
            num = (int) (num / 1000f);
            if (num >= 10 * 1000) {
                num = num / 10;
                unit = "w";
            } else {
                unit = "k";
            }
        } else if (num > 1000) {
            //转换成 xxk
            int i = (num % 1000) / 100;
            return "" + ((int) (num / 1000f)) + (i > 0 ? "." + i : "") + "k";
        }

        return num + unit;
    }

    /**
     * Mirrors unmarkCollected for like and isMyLike.
     */
    public void unmarkLiked() {
        like -= 1;
        this.isMyLike = 0;
    }

    /**
     * Overwrites each field listed here with other's value, nulls and zeros included; a non-null
     * medal is copied into a new EDMedal through EDMedal.copyFrom, while a null medal in other
     * leaves this object's medal unchanged. other must not be null.
     */
    public void copyFrom(EDPublish other) {
        this.id = other.id;
        this.obj = other.obj;
        this.title = other.title;
        this.author = other.author;
        this.url = other.url;
        this.price = other.price;
        this.description = other.description;
        this.allow_copy = other.allow_copy;
        this.pv = other.pv;
        this.like = other.like;
        this.share = other.share;
        this.dislike = other.dislike;
        this.createAt = other.createAt;
        this.niceName = other.niceName;
        this.localAvatarPath = other.localAvatarPath;
        this.avatarUrl = other.avatarUrl;
        this.thumbPath = other.thumbPath;
        this.localThumbPath = other.localThumbPath;
        this.cacheThumbPath = other.cacheThumbPath;
        this.thumbWidth = other.thumbWidth;
        this.thumbHeight = other.thumbHeight;
        this.userId = other.userId;
        this.memberFree = other.memberFree;
        this.fuser = other.fuser;
        this.isMyLike = other.isMyLike;
        this.isMyCollect = other.isMyCollect;
        this.thumbCount = other.thumbCount;
        this.vip = other.vip;
        this.collect = other.collect;
        this.tags = other.tags;
        this.configPath = other.configPath;
        this.jsonPath = other.jsonPath;
        this.bgColor = other.bgColor;

        if (other.medal != null) {
            medal = new EDMedal();
            medal.copyFrom(other.medal);
        }
        this.isShield = other.isShield;
        this.choose_watermark = other.choose_watermark;
        this.review_status = other.review_status;
    }

    public int getVip() {
        return vip;
    }

    /**
     * Works like copyFrom, but avatar, thumbnail, cached-thumbnail and config paths are replaced
     * only when other's value is non-empty, and thumbnail width and height only when above 1, so
     * an incoming object lacking them keeps the values already here.
     */
    public void mergeFrom(EDPublish other) {
        this.id = other.id;
        this.obj = other.obj;
        this.title = other.title;
        this.author = other.author;
        this.url = other.url;
        this.price = other.price;
        this.description = other.description;
        this.allow_copy = other.allow_copy;
        this.pv = other.pv;
        this.like = other.like;
        this.share = other.share;
        this.dislike = other.dislike;
        this.createAt = other.createAt;
        this.niceName = other.niceName;
        if (!TextUtils.isEmpty(other.localAvatarPath)) {
            this.localAvatarPath = other.localAvatarPath;
        }
        if (!TextUtils.isEmpty(other.avatarUrl)) {
            this.avatarUrl = other.avatarUrl;
        }
        if (!TextUtils.isEmpty(other.thumbPath)) {
            this.thumbPath = other.thumbPath;
        }
        if (!TextUtils.isEmpty(other.localThumbPath)) {
            this.localThumbPath = other.localThumbPath;
        }
        if (!TextUtils.isEmpty(other.cacheThumbPath)) {
            this.cacheThumbPath = other.cacheThumbPath;
        }
        if (other.thumbWidth > 1) {
            this.thumbWidth = other.thumbWidth;
        }

        if (other.thumbHeight > 1) {
            this.thumbHeight = other.thumbHeight;
        }
        this.userId = other.userId;
        this.memberFree = other.memberFree;
        this.fuser = other.fuser;
        this.isMyLike = other.isMyLike;
        this.isMyCollect = other.isMyCollect;
        this.thumbCount = other.thumbCount;
        this.vip = other.vip;
        this.collect = other.collect;
        this.tags = other.tags;
        if (!TextUtils.isEmpty(other.configPath)) {
            this.configPath = other.configPath;
        }
        // Unlike the path fields above, jsonPath and bgColor are overwritten even when other's
        // value is null or empty.
        this.jsonPath = other.jsonPath;
        this.bgColor = other.bgColor;

        if (other.medal != null) {
            medal = new EDMedal();
            medal.copyFrom(other.medal);
        }
        this.isShield = other.isShield;
        this.choose_watermark = other.choose_watermark;
        this.review_status = other.review_status;
    }

    public boolean hasMedal() {
        return medal != null && medal.getOfficialList().size() > 0;
    }

    /**
     * Builds the copy field by field rather than through super.clone(); unlike copyFrom, the medal
     * reference is shared, so changes to the clone's medal are seen through this object too.
     */
    @Override
    public EDPublish clone() {
        EDPublish other = new EDPublish();
        other.id = id;
        other.obj = obj;
        other.title = title;
        other.author = author;
        other.url = url;
        other.price = price;
        other.description = description;
        other.allow_copy = allow_copy;
        other.pv = pv;
        other.like = like;
        other.share = share;
        other.dislike = dislike;
        other.createAt = createAt;
        other.niceName = niceName;
        other.localAvatarPath = localAvatarPath;
        other.avatarUrl = avatarUrl;
        other.thumbPath = thumbPath;
        other.localThumbPath = localThumbPath;
        other.cacheThumbPath = cacheThumbPath;
        other.thumbWidth = thumbWidth;
        other.thumbHeight = thumbHeight;
        other.userId = userId;
        other.memberFree = memberFree;
        other.fuser = fuser;
        other.isMyLike = isMyLike;
        other.isMyCollect = isMyCollect;
        other.thumbCount = thumbCount;
        other.vip = vip;
        other.collect = collect;
        other.tags = tags;
        other.configPath = configPath;
        other.jsonPath = jsonPath;
        other.bgColor = bgColor;
        other.medal = medal;
        other.isShield = isShield;
        other.choose_watermark = choose_watermark;
        other.review_status = review_status;
        return other;
    }

    public boolean isCollected() {
        return isMyCollect != 0;
    }

    public int getAllowCopy() {
        return allow_copy;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isLiked() {
        return isMyLike != 0;
    }

    /**
     * The current user sees their own author text unchanged; for anyone else a phone-like author
     * goes through StringUtils.maskPhone and an email-like one through
     * StringUtils.getEmailUsername, with the phone check first; anything else, null or empty
     * included, is returned as is.
     */
    public String getDisplayAuthor(int curUid) {
        if (curUid == userId) return author;
        if (!TextUtils.isEmpty(author) && StringUtils.isValidPhone(author)) {
            return StringUtils.maskPhone(author);
        } else if (!TextUtils.isEmpty(author) && StringUtils.isEmail(author)) {
            return StringUtils.getEmailUsername(author);
        }
        return author;
    }

    public boolean isShielded() {
        return isShield > 0;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAllowCopy(int allowCopy) {
        this.allow_copy = allowCopy;
    }

    /**
     * Returns the same avatarUrl as getAvatarUrl.
     */
    public String getAvatar() {
        return avatarUrl;
    }

    /**
     * 0 for null or empty bgColor; otherwise whatever int ColorUtil.parseColorString produces.
     */
    public int getBgColorValue() {
        return TextUtils.isEmpty(bgColor) ? 0 : ColorUtil.parseColorString(bgColor);
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getCollect() {
        return collect;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Applies the same thresholds as getFormattedPv to collect, so 1500 -> "1.5k" and 150000 ->
     * "150k".
     */
    public String getFormattedCollect() {
        String unit = "";
        int num = collect;
        if (num >= 100 * 1000) {
            num = (int) (num / 1000f);
            if (num >= 10 * 1000) {
                num = num / 10;
                unit = "w";
            } else {
                unit = "k";
            }
        } else if (num > 1000) {
            //转换成 xxk
            int i = (num % 1000) / 100;
            return "" + ((int) (num / 1000f)) + (i > 0 ? "." + i : "") + "k";
        }
        return num + unit;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getConfigPath() {
        return configPath;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * 设置是否选择水印
     *
     * @param isWatermark 水印
     */
    public void setChooseWatermark(int isWatermark) {
        this.choose_watermark = isWatermark;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getFuser() {
        return fuser;
    }


    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the format the Parcel constructor reads back; share follows
     * choose_watermark and review_status comes last, matching the reader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(obj);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(url);
        dest.writeString(price);
        dest.writeString(description);
        dest.writeInt(allow_copy);
        dest.writeInt(pv);
        dest.writeInt(like);
        dest.writeInt(dislike);
        dest.writeString(createAt);
        dest.writeString(niceName);
        dest.writeString(localAvatarPath);
        dest.writeString(avatarUrl);
        dest.writeString(thumbPath);
        dest.writeString(localThumbPath);
        dest.writeString(cacheThumbPath);
        dest.writeInt(thumbWidth);
        dest.writeInt(thumbHeight);
        dest.writeInt(userId);
        dest.writeInt(memberFree);
        dest.writeInt(fuser);
        dest.writeInt(isMyLike);
        dest.writeInt(isMyCollect);
        dest.writeInt(thumbCount);
        dest.writeInt(vip);
        dest.writeInt(collect);
        dest.writeString(tags);
        dest.writeString(configPath);
        dest.writeString(jsonPath);
        dest.writeString(bgColor);
        // medal may be null; writeParcelable records the null and readParcelable returns null for
        // it.
        dest.writeParcelable(medal, 0);
        dest.writeInt(isShield);
        dest.writeInt(choose_watermark);
        dest.writeInt(share);
        dest.writeString(review_status);
    }
}
