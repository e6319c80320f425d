/*
 * Collects the result events for community features: works, likes, follows, tags, albums, banners,
 * medals, profiles, orders, reports and uploads. Each nested class extends BaseEvent, so every
 * instance carries the success and network-error flags, and then adds the fields its operation
 * returns. Several also have a two-flag constructor that leaves payload fields at Java defaults.
 * Fields are package-private, so code in this package can read them directly even where no getter
 * is declared.
 */
package com.melnoro.edbean.event;

import com.alibaba.fastjson.JSONArray;
import com.melnoro.edbean.data.EDAlbum;
import com.melnoro.edbean.data.EDBanner;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.data.EDMedal;
import com.melnoro.edbean.data.EDProfile;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.data.EDTagCls;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EDCommunityEvent {


    /**
     * Wraps a medal list exactly as passed. getList returns it as a raw List, so elements need a
     * cast to EDMedal.
     */
    public static class EDMedalEvent extends BaseEvent {
        List<EDMedal> list;

        public EDMedalEvent(boolean success, boolean hasNetError, List<EDMedal> list) {
            super(success, hasNetError);
            this.list = list;
        }

        public List getList() {
            return list;
        }
    }


    /**
     * Reports only success or failure and has no payload beyond BaseEvent's flags.
     */
    public static class EDUseFirstEvent extends BaseEvent {

        public EDUseFirstEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }


    /**
     * used is stored exactly as passed, with no range check and no default other than the
     * constructor argument.
     */
    public static class EDFirstVipUseEvent extends BaseEvent {
        int used;

        public EDFirstVipUseEvent(boolean success, boolean hasNetError, int used) {
            super(success, hasNetError);
            this.used = used;
        }

        public int getUsed() {
            return used;
        }
    }


    /**
     * Holds an image path and a target URL together; both are stored as given and may be null.
     */
    public static class EDPendantEvent extends BaseEvent {
        String imagePath;
        String targetUrl;

        public EDPendantEvent(boolean success, boolean hasNetError, String imagePath, String targetUrl) {
            super(success, hasNetError);
            this.imagePath = imagePath;
            this.targetUrl = targetUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getTargetUrl() {
            return targetUrl;
        }
    }


    /**
     * The two-flag constructor leaves banners null. No getter is declared, so the list is
     * reachable only through the package-private field.
     */
    public static class EDBannerEvent extends BaseEvent {
        List<EDBanner> banners;

        public EDBannerEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public EDBannerEvent(boolean success, boolean hasNetError, List<EDBanner> banners) {
            super(success, hasNetError);
            this.banners = banners;
        }
    }


    /**
     * Carries a single URL string, stored unchanged.
     */
    public static class EDSearchEvent extends BaseEvent {
        String url;

        public EDSearchEvent(boolean success, boolean hasNetError, String url) {
            super(success, hasNetError);
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The counters are private, set only by the eight-argument constructor and exposed through
     * getters. The two-flag constructor leaves all six at 0, so a failed result reads as zero
     * counts.
     */
    public static class EDPublishNumEvent extends BaseEvent {
        private int workNum;
        private int viewWorkNum;
        private int likeWorkNum;
        private int collectWorkNum;
        private int usedWorkNum;
        private int hadFocused;

        public EDPublishNumEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);

        }

        public int getCollectWorkNum() {
            return collectWorkNum;
        }

        public int getHadFocused() {
            return hadFocused;
        }

        public int getLikeWorkNum() {
            return likeWorkNum;
        }

        public int getUsedWorkNum() {
            return usedWorkNum;
        }

        public int getViewWorkNum() {
            return viewWorkNum;
        }

        public int getWorkNum() {
            return workNum;
        }

        /**
         * Arguments are assigned by position, and the six ints share one type, so swapping two of
         * them at a call site still compiles.
         */
        public EDPublishNumEvent(boolean success, boolean hasNetError, int workNum, int viewWorkNum, int likeWorkNum, int collectWorkNum, int usedWorkNum, int hadFocused) {
            super(success, hasNetError);
            this.workNum = workNum;
            this.viewWorkNum = viewWorkNum;
            this.likeWorkNum = likeWorkNum;
            this.collectWorkNum = collectWorkNum;
            this.usedWorkNum = usedWorkNum;
            this.hadFocused = hadFocused;
        }
    }


    /**
     * Wraps one EDPublish as passed, with no null check.
     */
    public static class EDWorkInfoEvent extends BaseEvent {
        EDPublish edPublish;

        public EDWorkInfoEvent(boolean success, boolean hasNetError, EDPublish edPublish) {
            super(success, hasNetError);
            this.edPublish = edPublish;
        }

        public EDPublish getEdPublish() {
            return edPublish;
        }
    }


    /**
     * The two-flag constructor leaves profiles null, so getProfiles can return null on failure.
     */
    public static class EDProfileEvent extends BaseEvent {
        List<EDProfile> profiles;

        public EDProfileEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public List getProfiles() {
            return profiles;
        }

        public EDProfileEvent(boolean success, boolean hasNetError, List<EDProfile> profiles) {
            super(success, hasNetError);
            this.profiles = profiles;
        }
    }


    /**
     * Keeps the bought works in a package-private field with no getter. There is no two-flag
     * constructor, so a failure must pass a list or null explicitly.
     */
    public static class EDObtainBoughtEvent extends BaseEvent {
        List<EDPublish> publishes;

        public EDObtainBoughtEvent(boolean success, boolean hasNetError, List<EDPublish> publishes) {
            super(success, hasNetError);

            this.publishes = publishes;
        }
    }

    /**
     * A flags-only result for reporting a work.
     */
    public static class EDReportPublishEvent extends BaseEvent {
        public EDReportPublishEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }

    /**
     * Has two shapes. The six-argument constructor records obj, lastModify, eTag and size. The
     * four-argument one records obj with errorMsg and leaves the metadata null and size at 0.
     * errorMsg is separate from BaseEvent's errorMessage, which stays empty.
     */
    public static class EDCopyToSelfEvent extends BaseEvent {
        String obj;
        String errorMsg;
        String lastModify;
        String eTag;
        long size;

        public EDCopyToSelfEvent(boolean success, boolean hasNetError, String obj, String lastModify, String eTag, long size) {
            super(success, hasNetError);
            this.obj = obj;
            this.lastModify = lastModify;
            this.eTag = eTag;
            this.size = size;
        }

        public EDCopyToSelfEvent(boolean success, boolean hasNetError, String obj, String errorMsg) {
            super(success, hasNetError);
            this.obj = obj;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Three shapes share one class: flags only, payment with orderInfo, or payment with the seven
     * separate fields appId through sign. Whichever constructor is used, the fields of the other
     * shapes stay null, so readers should check which group is filled before using it.
     */
    public static class EDOrderEvent extends BaseEvent {
        String payment;
        String orderInfo;
        String appId, partnerId, prePayId, nonCeStr, timestamp, packageStr, sign;

        public EDOrderEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public EDOrderEvent(boolean success, boolean hasNetError, String payment, String orderInfo) {
            super(success, hasNetError);
            this.payment = payment;
            this.orderInfo = orderInfo;
        }

        /**
         * The parameters are all strings in a fixed order, so mixing up two of them compiles
         * silently. orderInfo stays null on this path.
         */
        public EDOrderEvent(boolean success, boolean hasNetError, String payment, String appId, String partnerId, String prePayId, String nonCeStr, String timestamp, String packageStr, String sign) {
            super(success, hasNetError);
            this.payment = payment;
            this.appId = appId;
            this.partnerId = partnerId;
            this.prePayId = prePayId;
            this.nonCeStr = nonCeStr;
            this.timestamp = timestamp;
            this.packageStr = packageStr;
            this.sign = sign;
        }
    }


    /**
     * msg is separate from the inherited errorMessage. The two-flag constructor leaves it null, so
     * getMsg can return null.
     */
    public static class EDReportEvent extends BaseEvent {
        String msg;

        public EDReportEvent(boolean success, boolean hasNetError, String msg) {
            super(success, hasNetError);
            this.msg = msg;
        }

        public EDReportEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public String getMsg() {
            return msg;
        }
    }



    /**
     * Bundles the host, id, mExp, policy, signature and prefix for a picture upload, each stored
     * as given. EDFeedbackEvent declares a class with the same name and fields, so the import
     * decides which one a caller gets.
     */
    public static class UploadPicEvent extends BaseEvent {
        String mPicHost;
        String mPicId;
        int mExp;
        String mPicPolicy;
        String mPicSign;
        String mPrefix;

        public UploadPicEvent(boolean success, boolean hasNetError, String mPicHost, String mPicId, int mExp, String mPicPolicy, String mPicSign, String mPrefix) {
            super(success, hasNetError);
            this.mPicHost = mPicHost;
            this.mPicId = mPicId;
            this.mExp = mExp;
            this.mPicPolicy = mPicPolicy;
            this.mPicSign = mPicSign;
            this.mPrefix = mPrefix;
        }

        public int getExp() {
            return mExp;
        }

        public String getPicHost() {
            return mPicHost;
        }

        public String getPicId() {
            return mPicId;
        }

        public String getPicPolicy() {
            return mPicPolicy;
        }

        public String getPicSign() {
            return mPicSign;
        }

        public String getPrefix() {
            return mPrefix;
        }
    }




    /**
     * Returns the workId, a type string and the ope code together with the outcome. workId has no
     * getter and is reachable only through the field.
     */
    public static class EDLikePublishEvent extends BaseEvent {
        int workId;
        String type;
        int ope;

        public EDLikePublishEvent(boolean success, boolean hasNetError, int workId, String type, int ope) {
            super(success, hasNetError);
            this.workId = workId;
            this.type = type;
            this.ope = ope;
        }

        public int getOpe() {
            return ope;
        }

        public String getType() {
            return type;
        }
    }


    /**
     * The EDObtain...PublishEvent classes below share this exact shape, a publish list passed
     * through unchanged. Only the class tells which request a result answers, so code handling
     * them must tell them apart by exact type.
     */
    public static class EDObtainTopicPublishEvent extends BaseEvent {
        List<EDPublish> publishes;

        public EDObtainTopicPublishEvent(boolean success, boolean hasNetError, List<EDPublish> publishes) {
            super(success, hasNetError);

            this.publishes = publishes;
        }

        public List getPublishes() {
            return publishes;
        }
    }

    public static class EDObtainWeekHotWorkPublishEvent extends BaseEvent {
        List<EDPublish> publishes;

        public EDObtainWeekHotWorkPublishEvent(boolean success, boolean hasNetError, List<EDPublish> publishes) {
            super(success, hasNetError);

            this.publishes = publishes;
        }

        public List getPublishes() {
            return publishes;
        }
    }


    public static class EDObtainFocusPublishEvent extends BaseEvent {
        List<EDPublish> publishes;

        public EDObtainFocusPublishEvent(boolean success, boolean hasNetError, List<EDPublish> publishes) {
            super(success, hasNetError);

            this.publishes = publishes;
        }

        public List getPublishes() {
            return publishes;
        }
    }

    public static class EDObtainCommendPublishEvent extends BaseEvent {
        List<EDPublish> publishes;

        public EDObtainCommendPublishEvent(boolean success, boolean hasNetError, List<EDPublish> publishes) {
            super(success, hasNetError);

            this.publishes = publishes;
        }

        public List getPublishes() {
            return publishes;
        }
    }

    public static class EDObtainTagPublishEvent extends BaseEvent {
        List<EDPublish> publishes;

        public EDObtainTagPublishEvent(boolean success, boolean hasNetError, List<EDPublish> publishes) {
            super(success, hasNetError);

            this.publishes = publishes;
        }

        public List getPublishes() {
            return publishes;
        }
    }

    public static class EDObtainSearchPublishEvent extends BaseEvent {
        List<EDPublish> publishes;

        public EDObtainSearchPublishEvent(boolean success, boolean hasNetError, List<EDPublish> publishes) {
            super(success, hasNetError);

            this.publishes = publishes;
        }

        public List getPublishes() {
            // Unlike its siblings, this getter never returns null: a null list yields a new empty
            // ArrayList on each call. Items added to that returned list are therefore not kept in
            // the event.
            return publishes == null ? new ArrayList<EDPublish>() : publishes;
        }
    }

    public static class EDObtainNormalPublishEvent extends BaseEvent {
        List<EDPublish> publishes;

        public EDObtainNormalPublishEvent(boolean success, boolean hasNetError, List<EDPublish> publishes) {
            super(success, hasNetError);
            this.publishes = publishes;
        }

        public List getPublishes() {
            return publishes;
        }
    }

    /**
     * Adds a type string alongside the list and, unlike the other list events, returns a typed
     * List<EDPublish>, so no cast is needed.
     */
    public static class EDObtainLikePublishEvent extends BaseEvent {
        List<EDPublish> publishes;
        String type;

        public EDObtainLikePublishEvent(boolean success, boolean hasNetError, List<EDPublish> publishes, String type) {
            super(success, hasNetError);
            this.publishes = publishes;
            this.type = type;
        }

        public List<EDPublish> getPublishes() {
            return publishes;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Another wrapper for a list of works, with a raw List getter. The getter returns the stored
     * reference itself, so changes made through it show in the event.
     */
    public static class EDWorkEvent extends BaseEvent {
        List<EDPublish> publishes;

        public EDWorkEvent(boolean success, boolean hasNetError, List<EDPublish> publishes) {
            super(success, hasNetError);
            this.publishes = publishes;
        }

        public List getPublishes() {
            return publishes;
        }
    }

    /**
     * Keeps the tag data as an unparsed fastjson JSONArray, leaving decoding to the caller.
     */
    public static class EDHotTagEvent extends BaseEvent {
        JSONArray jsonArray;

        public EDHotTagEvent(boolean success, boolean hasNetError, JSONArray jsonArray) {
            super(success, hasNetError);
            this.jsonArray = jsonArray;
        }

        public JSONArray getJsonArray() {
            return jsonArray;
        }
    }


    /**
     * A flags-only result. Although its name lacks the Event suffix, it extends BaseEvent like the
     * rest.
     */
    public static class EDUpdateMyTag extends BaseEvent {

        public EDUpdateMyTag(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }

    /**
     * Carries the focusUserId and opeFocus values together with the flags, both stored as given.
     */
    public static class EDFocusUserEvent extends BaseEvent {
        int focusUserId;
        int opeFocus;

        public EDFocusUserEvent(boolean success, boolean hasNetError, int focusUserId, int opeFocus) {
            super(success, hasNetError);
            this.focusUserId = focusUserId;
            this.opeFocus = opeFocus;
        }

        public int getFocusUserId() {
            return focusUserId;
        }

        public int getOpeFocus() {
            return opeFocus;
        }
    }


    /**
     * Three constructors fill different parts: flags only; flags plus toLogin; or flags plus vip,
     * two avatar strings, profile and nickName. Only the second sets toLogin, so it is false for
     * the other two, and only the third fills the profile fields.
     */
    public static class EDUserInfoBasicEvent extends BaseEvent {
        int vip;
        String avatarUrl, avatar, profile, nickName;
        boolean toLogin;

        public EDUserInfoBasicEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public int getVip() {
            return vip;
        }

        public boolean isToLogin() {
            return toLogin;
        }

        /**
         * Returns the profile field; the getter and the field have different names.
         */
        public String getSignature() {
            return profile;
        }

        public EDUserInfoBasicEvent(boolean success, boolean hasNetError, boolean toLogin) {
            super(success, hasNetError);
            this.toLogin = toLogin;
        }

        public EDUserInfoBasicEvent(boolean success, boolean hasNetError, int vip, String avatarUrl, String avatar, String profile, String nickName) {
            super(success, hasNetError);
            this.vip = vip;
            this.avatarUrl = avatarUrl;
            this.avatar = avatar;
            this.profile = profile;
            this.nickName = nickName;
        }
    }


    /**
     * The total arrives as a string and is converted once in the constructor through
     * StringUtils.parseIntSafe. The raw string is not kept, so getTotalNum is the only view of it.
     */
    public static class EDFollowEvent extends BaseEvent {
        List<EDFollow> followFanList;
        int userId;
        int totalNum;
        String type;

        public EDFollowEvent(boolean success, boolean hasNetError, List<EDFollow> followFanList, int userId, String type, String totalNumStr) {
            super(success, hasNetError);
            this.followFanList = followFanList;
            this.userId = userId;
            this.type = type;
            this.totalNum = StringUtils.parseIntSafe(totalNumStr);
        }

        public List getFollowFanList() {
            return followFanList;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public String getType() {
            return type;
        }

        public int getUserId() {
            return userId;
        }
    }

    /**
     * Wraps a list of EDTagCls, exposed through a raw List getter.
     */
    public static class EDMyTagEvent extends BaseEvent {
        List<EDTagCls> tagClsList;

        public EDMyTagEvent(boolean success, boolean hasNetError, List<EDTagCls> tagClsList) {
            super(success, hasNetError);
            this.tagClsList = tagClsList;
        }

        public List getTagClsList() {
            return tagClsList;
        }
    }


    /**
     * Has the same shape as EDHotTagEvent: a JSONArray stored and returned unchanged.
     */
    public static class EDTagEvent extends BaseEvent {

        JSONArray jsonArray;

        public EDTagEvent(boolean success, boolean hasNetError, JSONArray jsonArray) {
            super(success, hasNetError);
            this.jsonArray = jsonArray;
        }

        public JSONArray getJsonArray() {
            return jsonArray;
        }
    }


    /**
     * Carries one cloudPath string, stored as given.
     */
    public static class EDAlbumDownloadEvent extends BaseEvent {
        String cloudPath;

        public EDAlbumDownloadEvent(boolean success, boolean hasNetError, String cloudPath) {
            super(success, hasNetError);
            this.cloudPath = cloudPath;
        }

        public String getCloudPath() {
            return cloudPath;
        }
    }


    /**
     * The two-flag constructor leaves publishes null, and no getter is declared, so the list is
     * read through the package-private field.
     */
    public static class EDAlbumWorkEvent extends BaseEvent {
        List<EDPublish> publishes;

        public EDAlbumWorkEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public EDAlbumWorkEvent(boolean success, boolean hasNetError, List<EDPublish> publishes) {
            super(success, hasNetError);
            this.publishes = publishes;
        }
    }


    /**
     * The two-flag constructor leaves albums null, so getAlbums can return null on failure.
     */
    public static class EDAlbumEvent extends BaseEvent {
        List<EDAlbum> albums;

        public EDAlbumEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public List getAlbums() {
            return albums;
        }

        public EDAlbumEvent(boolean success, boolean hasNetError, List<EDAlbum> albums) {
            super(success, hasNetError);
            this.albums = albums;
        }
    }

}
