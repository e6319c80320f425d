/*
 * Builds the community REST endpoints as strings, joining a NetConst base read at call time with
 * path segments and query pairs. Every builder uses CLOUD_URL_FILE except the two vip-first ones,
 * which use CLOUD_URL_USER. Nothing here sends a request or encodes values: ids, tokens, types and
 * languages are concatenated as given, so any text argument must already be URL-safe.
 */
package com.melnoro.ednet.api;

import java.util.List;

public class NetCommunityApi {
    public static String getAlbumUrl() {
        return NetConst.CLOUD_URL_FILE + "/api/album";
    }

    public static String getPendantUrl() {
        return NetConst.CLOUD_URL_FILE + "/api/pendant";
    }

    /**
     * clickIdentity is sent as member and type is fixed to mobile: (3, 8, "t", 1, "en") gives
     * ".../api/user/3/work/8?token=t&member=1&type=mobile&lang=en".
     */
    public static String getWorkUrl(int userId, int workId, String token, int clickIdentity, String lang) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/work/" + workId + "?token=" + token + "&member=" + clickIdentity + "&type=mobile&lang=" + lang;
    }

    public static String getWorkDeleteUrl(int userId) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/workint/delete";
    }

    /**
     * For user 12 and token "t" this gives CLOUD_URL_USER +
     * "/api/user/12/work/vipfirst?type=mind&token=t".
     */
    public static String getVipFirstWorkUrl(int userId, String token) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/work/vipfirst?type=mind&token=" + token;
    }

    public static String getFocusUrl(int userId) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/focus";
    }

    /**
     * Only the exact string "follow" selects the creator list; any other type, null included,
     * gives the fans list. For example, ("follow", 5, 0, 20, 0) gives
     * ".../api/user/5/focus/creator?offset=0&count=20", because uid is appended only when
     * positive.
     */
    public static String getFocusListUrl(String type, int userId, int offset, int count, int uid) {
        if ("follow".equals(type)) {
            return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/focus/creator?offset=" + offset + "&count=" + count + (uid > 0 ? "&uid=" + uid : "");
        }
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/focus/fans?offset=" + offset + "&count=" + count + (uid > 0 ? "&uid=" + uid : "");
    }

    /**
     * Only count is sent; no offset is sent.
     */
    public static String getHotTagUrl(int count, String lang) {
        return NetConst.CLOUD_URL_FILE + "/api/tag/hot?count=" + count + "&lang=" + lang;
    }

    public static String getUserAttrDetailUrl(int userId, String token, String type, String lang) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/attr/" + type + "?token=" + token + "&lang=" + lang;
    }

    public static String getMedalUsersUrl() {
        return NetConst.CLOUD_URL_FILE + "/management/medal/users/";
    }

    public static String getWorkIntListUrl(int userId, String token) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/workint/list?choose=1&token=" + token;
    }

    /**
     * uid starts the query with "?" because it is the only parameter; with uid 0 or less the URL
     * ends at "/attr/info".
     */
    public static String getAttrInfoUrl(int userId, int uid) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/attr/info" + (uid > 0 ? "?uid=" + uid : "");
    }

    public static String getPublishReportUrl(int publishId) {
        return NetConst.CLOUD_URL_FILE + "/api/publish/report/" + publishId;
    }

    public static String getTagClassUrl() {
        return NetConst.CLOUD_URL_FILE + "/api/tagcls";
    }

    public static String getUserAttrUrl(int userId) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/attr";
    }


    public static String getWorkIntUrl(int userId) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/workint";
    }

    public static String getWorkByIdUrl(int workId) {
        return NetConst.CLOUD_URL_FILE + "/api/work/" + workId;
    }

    public static String getSignWorkReportUrl() {
        return NetConst.CLOUD_URL_FILE + "/api/sign/work/report";
    }

    /**
     * Ends with "?" so query pairs can be appended directly, as getVipFirstWorkUrl does inline.
     */
    public static String getVipFirstWorkPrefixUrl(int userId) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/work/vipfirst?";
    }

    public static String getUserBasicUrl(int userId) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/basic";
    }

    public static String getPublishProfileUrl(List ids) {
        // The builder already ends with "?", so each id adds "&ids[]=": [3, 7] gives
        // "...profile?&ids[]=3&ids[]=7". With a null or empty list, the result ends in "?".
        StringBuilder builder = new StringBuilder(NetConst.CLOUD_URL_FILE + "/api/publish/profile?");
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                builder.append("&ids[]=").append(ids.get(i));
            }
        }
        return builder.toString();
    }

    public static String getWorkInfoUrl(int workId) {
        // The user segment is fixed at 0; only the work id varies.
        return NetConst.CLOUD_URL_FILE + "/api/user/0/work/info?work_id=" + workId;
    }
}
