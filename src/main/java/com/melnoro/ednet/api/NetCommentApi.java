/*
 * Builds comment endpoint URLs on the current NetConst.CLOUD_URL_FILE base. Like, reply and report
 * actions go under /api/user/{id}/comment. Both list builders put an id in the path and send
 * paging, order and user as query pairs, with values joined as given.
 */
package com.melnoro.ednet.api;

public class NetCommentApi {

    public static String getUserCommentsUrl(int id) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + id + "/comment";
    }

    /**
     * Returns the same string as getUserCommentsUrl for the same id.
     */
    public static String getUserCommentsListUrl(int id) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + id + "/comment";
    }

    public static String getCommentListUrl(int userId, int id, int offset, int count, int reverse, String sort) {
        return NetConst.CLOUD_URL_FILE + "/api/" + id + "/comment?offset=" + offset + "&count=" + count + "&reverse=" + reverse + "&sort=" + sort + "&user_id=" + userId;
    }

    public static String getCommentLikeUrl(int id) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + id + "/comment/like";
    }

    public static String getCommentReplyPostUrl(int id) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + id + "/comment/reply";
    }

    public static String getCommentReportUrl(int id) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + id + "/comment/report";
    }

    /**
     * Here id is sent as comment_id, while work_id forms the path: (5, 2, 9, 0, 10, 1, "time")
     * gives
     * ".../api/9/comment/reply?offset=0&count=10&comment_id=5&reverse=1&sort=time&user_id=2".
     */
    public static String getCommentReplyListUrl(int id, int userId, int work_id, int offset, int count, int reverse, String sort) {
        return NetConst.CLOUD_URL_FILE + "/api/" + work_id + "/comment/reply?offset=" + offset + "&count=" + count + "&comment_id=" + id + "&reverse=" + reverse + "&sort=" + sort + "&user_id=" + userId;
    }
}
