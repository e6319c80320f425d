/*
 * Sends comment requests through NetComment, turns the fastjson replies into EDComment and EDMedal
 * objects, and reports each outcome to the CommentListener given at construction. Each request
 * method passes a NetCallback. Its onResponseBody reads the body, requires a JSON object with
 * status "success" (most handlers also require HTTP 200), and emits one event. Its onFailure emits
 * an event whose second flag is true. A single isRequesting flag is shared by every request method
 * except reportComment, so only one of them can be outstanding at a time. parseComment recursively
 * builds comment trees, and parseMedal sorts medal data for them.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDComment;
import com.melnoro.edbean.data.EDMedal;
import com.melnoro.edbean.event.EDCommentEvent;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.request.NetComment;
import com.melnoro.mindmaster.biz.riskmgr.SensitiveInfoFilterHelper;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CommentPresenterImpl implements CommentPresenter {

    /**
     * Network client for every comment endpoint, created in the constructor. Each method below
     * hands it the request arguments plus a NetCallback.
     */
    NetComment request;
    /**
     * Receiver of every result event; each callback path below ends in one call on it.
     */
    CommentListener listener;

    /**
     * Each instance owns its own NetComment and isRequesting flag, so separate presenters do not
     * block each other.
     */
    public CommentPresenterImpl(CommentListener listener) {
        this.listener = listener;
        this.request = new NetComment();
    }

    /**
     * Guard shared by likeComment, addFirstLevelComment, both comment page requests,
     * replyToComment and deleteComment. It is set before the request is sent and cleared first
     * thing in either callback. A second call made while one is pending returns at once and
     * produces no event. reportComment does not touch it.
     */
    boolean isRequesting;

    /**
     * Reports a comment without checking isRequesting, so it can run alongside any other request.
     * Success needs a non-empty body, HTTP 200, a JSON object and status "success"; anything else
     * gives success false with the failure flag false.
     */
    @Override
    public void reportComment(int commentId, int workId, String detail, int hotId, int userId) {
        request.reportComment(commentId, workId, detail, hotId, userId, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String json = body.string();
                boolean success = false;
                // An empty body or any code other than 200 skips parsing and leaves success false.
                if (!TextUtils.isEmpty(json) && HttpURLConnection.HTTP_OK == response.code()) {
                    JSONObject jsonObject = null;
                    try {
                        // JSON.parse may return an array or a scalar, and only a JSON object is
                        // used; a parse exception is logged and treated the same as a non-object.
                        Object jsObj = JSON.parse(json);
                        if (jsObj instanceof JSONObject) {
                            jsonObject = (JSONObject) jsObj;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        Object object = jsonObject.get("status");
                        // String.valueOf turns a missing status into the text "null", so an absent
                        // key fails the comparison below instead of throwing.
                        String status = String.valueOf(object);
                        if ("success".equals(status)) {
                            success = true;
                        }
                    }
                }
                // Second argument false means the server answered, whatever the outcome; only
                // onFailure passes true.
                listener.onCommentReported(new EDCommentEvent.EDReportCommentEvent(success, false));

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onCommentReported(new EDCommentEvent.EDReportCommentEvent(false, true));
            }
        });
    }

    /**
     * Builds one EDComment from a comment object at the given level, with pId as its parent id,
     * then recurses. Each "replys" entry becomes a level-2 child whose parent is this comment's
     * id, and a "target_comment" object becomes a level-2 target that keeps this call's pId.
     * Nesting in the JSON is followed to any depth.
     */
    public EDComment parseComment(JSONObject jsonObject, int level, int pId) {
        EDComment comment = new EDComment();
        comment.setLevel(level);
        comment.setId(StringUtils.parseIntSafe(jsonObject.getString("id")));
        comment.setPublishUserId(StringUtils.parseIntSafe(jsonObject.getString("publish_user_id")));
        comment.setWorkId(StringUtils.parseIntSafe(jsonObject.getString("work_id")));
        comment.setContent(jsonObject.getString("content"));
        comment.setLike(StringUtils.parseIntSafe(jsonObject.getString("like")));
        comment.setCreatedUdate(StringUtils.parseLongSafe(jsonObject.getString("created_udate")));
        comment.setStatus(jsonObject.getString("status"));
        comment.setNickName(jsonObject.getString("nick_name"));
        comment.setAvatarUrl(jsonObject.getString("avatar_url"));
        comment.setAttribute(jsonObject.getString("attribute"));
        comment.setParentCommentId(pId);

        // parseMedal returns null when medal_info is absent or empty, and then no medal is set;
        // otherwise the medal is tagged with the publisher's user id.
        EDMedal edMedal = parseMedal(jsonObject);
        if (edMedal != null) {
            edMedal.setUserId(comment.getPublishUserId());
            comment.setMedal(edMedal);
        }

        if (jsonObject.getJSONArray("replys") != null) {
            JSONArray replys = jsonObject.getJSONArray("replys");

            List<EDComment> children = new ArrayList<>();
            for (int i = 0; i < replys.size(); i++) {
                JSONObject reply = replys.getJSONObject(i);
                if (reply != null) {
                    EDComment child = parseComment(reply, 2, comment.getId());
                    // showIndex is the position in the raw replys array and counts null entries
                    // that were skipped, so replies [a, null, b] get indexes 0 and 2.
                    child.setShowIndex(i);
                    children.add(child);
                }
            }

            // An empty replys array still sets an empty child list; a missing array means children
            // is not set here.
            comment.setChildren(children);

            // Only two or more replies start folded; with 0 or 1 the fold flag is not set here.
            if (children.size() > 1) {
                comment.setFold(true);//默认折叠
            }
        }

        if (jsonObject.getJSONObject("target_comment") != null) {
            JSONObject target = jsonObject.getJSONObject("target_comment");
            // The target is parsed with the parent id passed in (pId), not this comment's id, and
            // its own replys or target_comment are parsed too.
            EDComment targetComment = parseComment(target, 2, pId);
            comment.setTargetComment(targetComment);
        }

        return comment;

    }

    /**
     * Likes or unlikes according to isLike, subject to the isRequesting guard. It succeeds only on
     * a non-empty HTTP 200 body whose JSON object has status "success".
     */
    @Override
    public void likeComment(int commentId, int workId, boolean isLike, int hotId, int userId) {
        if (isRequesting) return;
        isRequesting = true;
        request.setCommentLike(commentId, workId, isLike, hotId, userId, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                // Cleared before the body is read, so the guard is released even if body.string()
                // throws, and the listener may start a new request from inside its callback.
                isRequesting = false;
                String json = body.string();
                boolean success = false;
                if (!TextUtils.isEmpty(json) && HttpURLConnection.HTTP_OK == response.code()) {
                    JSONObject jsonObject = null;
                    try {
                        Object jsObj = JSON.parse(json);
                        if (jsObj instanceof JSONObject) {
                            jsonObject = (JSONObject) jsObj;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        Object object = jsonObject.get("status");
                        String status = String.valueOf(object);
                        if ("success".equals(status)) {
                            success = true;
                        }
                    }
                }
                listener.onCommentLiked(new EDCommentEvent.EDLikeCommentEvent(success, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                isRequesting = false;
                listener.onCommentLiked(new EDCommentEvent.EDLikeCommentEvent(false, true));
            }
        });
    }

    /**
     * Posts a top-level comment. Unlike the other handlers, this one does not check the response
     * code, so any non-empty body is parsed. The third event argument is either a message or the
     * new comment.
     */
    @Override
    public void addFirstLevelComment(int workId, int userId, String content) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        request.postComment(workId, userId, content, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                isRequesting = false;
                String json = body.string();
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = null;
                    try {
                        Object jsObj = JSON.parse(json);
                        if (jsObj instanceof JSONObject) {
                            jsonObject = (JSONObject) jsObj;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        Object objStatus = jsonObject.get("status");
                        String status = String.valueOf(objStatus);
                        // Any status other than "success" ends here with one failure event whose
                        // message depends on the status.
                        if (!"success".equals(status)) {
                            // endsWith is called on the literal, so this is true when status is
                            // "error" or any tail of it such as "or"; the text "null" from a
                            // missing status goes to the else branch.
                            if ("error".endsWith(status)) {
                                String error = jsonObject.getString("msg");
                                listener.onFirstLevelCommentAdded(new EDCommentEvent.EDAddFirstLevelCommentEvent(false, false, error));
                            } else {
                                // Other statuses pass the whole raw body to
                                // SensitiveInfoFilterHelper.getFailInfo, which supplies the
                                // message text.
                                String over = SensitiveInfoFilterHelper.getFailInfo(json);
                                listener.onFirstLevelCommentAdded(new EDCommentEvent.EDAddFirstLevelCommentEvent(false, false, over));
                            }
                            return;
                        }

                        // A success reply without a "data" object falls through to the generic
                        // failure event with an empty message.
                        JSONObject commentObj = jsonObject.getJSONObject("data");
                        if (commentObj != null) {
                            // Built here rather than through parseComment: level 1, parent 0, and
                            // no like count, status, replies or target are read.
                            EDComment comment = new EDComment();
                            comment.setLevel(1);
                            comment.setId(StringUtils.parseIntSafe(commentObj.getString("id")));
                            comment.setPublishUserId(StringUtils.parseIntSafe(commentObj.getString("publish_user_id")));
                            comment.setWorkId(StringUtils.parseIntSafe(commentObj.getString("work_id")));
                            comment.setContent(commentObj.getString("content"));
                            comment.setCreatedUdate(StringUtils.parseLongSafe(commentObj.getString("created_udate")));
                            // The nick name and avatar come from default shared preferences under
                            // "nick_name" and "avatar_url", with "" as the default, not from the
                            // reply.
                            String nickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
                            comment.setNickName(nickName);
                            String imgUrl = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar_url", "");
                            comment.setAvatarUrl(imgUrl);
                            comment.setAttribute(commentObj.getString("attribute"));
                            comment.setParentCommentId(0);

                            EDMedal edMedal = parseMedal(commentObj);
                            if (edMedal != null) {
                                edMedal.setUserId(comment.getPublishUserId());
                                comment.setMedal(edMedal);
                            }

                            listener.onFirstLevelCommentAdded(new EDCommentEvent.EDAddFirstLevelCommentEvent(true, false, comment));
                            return;
                        }

                    }
                }


                // Reached when the body is empty, is not a JSON object, or has status "success"
                // without a "data" object.
                listener.onFirstLevelCommentAdded(new EDCommentEvent.EDAddFirstLevelCommentEvent(false, false, ""));
            }

            @Override public void onFailure(Call call, IOException e) {
                isRequesting = false;
                listener.onFirstLevelCommentAdded(new EDCommentEvent.EDAddFirstLevelCommentEvent(false, true, ""));
            }
        });
    }

    /**
     * Splits the "medal_info" array into official medals (type 1) and normal medals (any other
     * type), each sorted newest first by created_at. Returns null only when the array is missing
     * or empty; a non-empty array of only null entries yields a medal with two empty lists.
     */
    public final EDMedal parseMedal(JSONObject jsonObject) {
        EDMedal edMedal = new EDMedal();
        List<EDMedal.MedalItem> defaultMedals = new ArrayList<>();
        List<EDMedal.MedalItem> officialMedals = new ArrayList<>();

        edMedal.setNormalList(defaultMedals);//默认为空
        edMedal.setOfficialList(officialMedals);//默认为空

        JSONArray medalInfos = jsonObject.getJSONArray("medal_info");
        if (medalInfos != null && medalInfos.size() != 0) {

            for (int i = 0; i < medalInfos.size(); i++) {
                JSONObject medalInfo = medalInfos.getJSONObject(i);
                if (medalInfo != null) {
                    EDMedal.MedalItem medalItem = new EDMedal.MedalItem();
                    int type = medalInfo.getInteger("type");
                    String title = medalInfo.getString("title");
                    String imgUrl = medalInfo.getString("image_url");
                    String createdAt = medalInfo.getString("created_at");

                    medalItem.setType(type);
                    medalItem.setTitle(title);
                    medalItem.setImgUrl(imgUrl);

                    // created_at is read as "yyyy-MM-dd HH:mm:ss" in the device's default time
                    // zone and converted to epoch milliseconds; a ParseException is logged and
                    // leaves the value at 0.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    long result = 0;
                    try {
                        Date date = formatter.parse(createdAt);
                        if (date != null) {
                            result = date.getTime();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    medalItem.setCreatedAt(result);

                    // Only type 1 is official; every other value, including 0, goes to the normal
                    // list.
                    if (type == 1) {
                        officialMedals.add(medalItem);
                    } else {
                        defaultMedals.add(medalItem);
                    }
                }
            }

            //排序
            Collections.sort(defaultMedals, new Comparator() {
                // Descending order: for times 300 and 100 this returns -1, so 300 comes first.
                // Equal times return 0 and, because Collections.sort is stable, keep their input
                // order. An unparsable date (0) sorts after any positive time.
                @Override public int compare(Object o1, Object o2) {
                    long long1 = ((EDMedal.MedalItem) o1).getCreatedAt();
                    long long2 = ((EDMedal.MedalItem) o2).getCreatedAt();
                    if (long1 > long2)
                        return -1;
                    else if (long1 < long2)
                        return 1;
                    return 0;
                }
            });

            //排序
            Collections.sort(officialMedals, new Comparator() {
                // Same newest-first ordering for official medals.
                @Override public int compare(Object o1, Object o2) {
                    long long1 = ((EDMedal.MedalItem) o1).getCreatedAt();
                    long long2 = ((EDMedal.MedalItem) o2).getCreatedAt();
                    if (long1 > long2)
                        return -1;
                    else if (long1 < long2)
                        return 1;
                    return 0;
                }
            });

            return edMedal;

        }

        return null;
    }

    /**
     * Loads one page of top-level comments, subject to the isRequesting guard. On success the
     * listener gets the parsed list and the total from msg.all_num; any other reply gives (false,
     * false) with no list.
     */
    @Override
    public void requestFirstLevelComments(int workId, int publishId, int page, int level, int pageSize, String order) {
        if (isRequesting) return;
        isRequesting = true;
        request.queryComments(workId, publishId, page, level, pageSize, order, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                isRequesting = false;
                String json = body.string();
                List<EDComment> commentList = null;
                // Stays 0 when msg is missing or lacks all_num.
                int allCount = 0;
                if (!TextUtils.isEmpty(json) && HttpURLConnection.HTTP_OK == response.code()) {
                    JSONObject jsonObject = null;
                    try {
                        Object jsObj = JSON.parse(json);
                        if (jsObj instanceof JSONObject) {
                            jsonObject = (JSONObject) jsObj;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        Object objStatus = jsonObject.get("status");
                        String status = String.valueOf(objStatus);
                        if ("success".equals(status)) {

                            // On this endpoint "msg" is read as an object of counts, whereas the
                            // post and reply handlers read msg as a string.
                            JSONObject statistics = jsonObject.getJSONObject("msg");
                            if (statistics != null) {
                                if (statistics.containsKey("all_num")) {
                                    allCount = statistics.getInteger("all_num");
                                }

                                if (statistics.containsKey("level1_num")) {
                                    int level1_num = statistics.getInteger("level1_num");
                                }
                            }

                            // Created as soon as status is "success", so a missing or empty data
                            // array still reports success with an empty list.
                            commentList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    if (object != null) {
                                        // Top-level items use level 1 and parent id 0; their
                                        // replies become level-2 children inside parseComment.
                                        EDComment comment = parseComment(object, 1, 0);
                                        commentList.add(comment);
                                    }
                                }
                            }

                            listener.onFirstLevelComments(new EDCommentEvent.EDFirstLevelCommentEvent(true, false, commentList, allCount));
                            return;

                        }
                    }
                }
                listener.onFirstLevelComments(new EDCommentEvent.EDFirstLevelCommentEvent(false, false));
            }

            @Override public void onFailure(Call call, IOException e) {
                isRequesting = false;
                listener.onFirstLevelComments(new EDCommentEvent.EDFirstLevelCommentEvent(false, true));
            }
        });
    }

    /**
     * Loads one page of replies under commentId, subject to the isRequesting guard. Each item is
     * parsed as level 2 with commentId as its parent, and commentId is also placed in the success
     * event.
     */
    @Override
    public void requestSecondLevelComments(int commentId, int workId, int publishUserId, int page, int pageSize, int level, String order) {
        if (isRequesting) return;
        isRequesting = true;
        request.fetchCommentPage(commentId, workId, publishUserId, page, pageSize, level, order, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                isRequesting = false;
                String json = body.string();
                List<EDComment> commentList = null;
                if (!TextUtils.isEmpty(json) && HttpURLConnection.HTTP_OK == response.code()) {
                    JSONObject jsonObject = null;
                    try {
                        Object jsObj = JSON.parse(json);
                        if (jsObj instanceof JSONObject) {
                            jsonObject = (JSONObject) jsObj;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        Object objStatus = jsonObject.get("status");
                        String status = String.valueOf(objStatus);
                        if ("success".equals(status)) {

                            // As above, success with no data array yields an empty list.
                            commentList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    if (object != null) {
                                        EDComment comment = parseComment(object, 2, commentId);
                                        commentList.add(comment);
                                    }
                                }
                            }
                            listener.onSecondLevelComments(new EDCommentEvent.EDSecondLevelCommentEvent(true, false, commentList, commentId));
                            return;
                        }
                    }
                }
                listener.onSecondLevelComments(new EDCommentEvent.EDSecondLevelCommentEvent(false, false));
            }

            @Override public void onFailure(Call call, IOException e) {
                isRequesting = false;
                listener.onSecondLevelComments(new EDCommentEvent.EDSecondLevelCommentEvent(false, true));
            }
        });
    }

    /**
     * Posts a reply to targetCommentId, subject to the isRequesting guard. Status handling matches
     * addFirstLevelComment, but HTTP 200 is also required here. The reply built here is level 2
     * with targetCommentId as its parent id.
     */
    @Override
    public void replyToComment(int workId, int targetUserId, String content, int targetCommentId) {
        if (isRequesting) return;
        isRequesting = true;
        request.replyComment(workId, targetUserId, content, targetCommentId, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                isRequesting = false;
                String json = body.string();
                if (!TextUtils.isEmpty(json) && HttpURLConnection.HTTP_OK == response.code()) {
                    JSONObject jsonObject = null;
                    try {
                        Object jsObj = JSON.parse(json);
                        if (jsObj instanceof JSONObject) {
                            jsonObject = (JSONObject) jsObj;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        Object objStatus = jsonObject.get("status");
                        String status = String.valueOf(objStatus);
                        if (!"success".equals(status)) {
                            // Same suffix test as in addFirstLevelComment: "error" sends msg as
                            // the message, and other non-success statuses use getFailInfo on the
                            // raw body.
                            if ("error".endsWith(status)) {
                                String error = jsonObject.getString("msg");
                                listener.onSecondLevelCommentReplied(new EDCommentEvent.EDReplySecondLevelCommentEvent(false, false, error));
                            } else {
                                String over = SensitiveInfoFilterHelper.getFailInfo(json);
                                listener.onSecondLevelCommentReplied(new EDCommentEvent.EDReplySecondLevelCommentEvent(false, false, over));
                            }
                            return;
                        }

                        JSONObject commentObj = jsonObject.getJSONObject("data");
                        if (commentObj != null) {
                            EDComment comment = new EDComment();
                            comment.setLevel(2);
                            comment.setId(StringUtils.parseIntSafe(commentObj.getString("id")));
                            comment.setPublishUserId(StringUtils.parseIntSafe(commentObj.getString("publish_user_id")));
                            comment.setWorkId(StringUtils.parseIntSafe(commentObj.getString("work_id")));
                            comment.setContent(commentObj.getString("content"));
                            comment.setCreatedUdate(StringUtils.parseLongSafe(commentObj.getString("created_udate")));
                            String nickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
                            comment.setNickName(nickName);
                            String imgUrl = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "avatar_url", "");
                            comment.setAvatarUrl(imgUrl);
                            comment.setAttribute(commentObj.getString("attribute"));
                            comment.setParentCommentId(targetCommentId);

                            EDMedal edMedal = parseMedal(commentObj);
                            if (edMedal != null) {
                                edMedal.setUserId(comment.getPublishUserId());
                                comment.setMedal(edMedal);
                            }

                            listener.onSecondLevelCommentReplied(new EDCommentEvent.EDReplySecondLevelCommentEvent(true, false, comment));
                            return;
                        }

                    }
                }

                // An empty or non-200 body, non-object JSON, or a success without "data" all end
                // here with an empty message.
                listener.onSecondLevelCommentReplied(new EDCommentEvent.EDReplySecondLevelCommentEvent(false, false, ""));


            }

            @Override public void onFailure(Call call, IOException e) {
                isRequesting = false;
                listener.onSecondLevelCommentReplied(new EDCommentEvent.EDReplySecondLevelCommentEvent(false, true, ""));
            }
        });
    }

    /**
     * Deletes comment id, subject to the isRequesting guard. Success requires a non-empty HTTP 200
     * body whose JSON object has status "success"; the event carries only that flag and the
     * failure flag.
     */
    @Override
    public void deleteComment(int userId, int id, int hotId, int page) {
        if (isRequesting) return;
        isRequesting = true;

        request.deleteComment(userId, id, hotId, page, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                isRequesting = false;
                String json = body.string();
                boolean success = false;
                if (!TextUtils.isEmpty(json) && HttpURLConnection.HTTP_OK == response.code()) {
                    JSONObject jsonObject = null;
                    try {
                        Object jsObj = JSON.parse(json);
                        if (jsObj instanceof JSONObject) {
                            jsonObject = (JSONObject) jsObj;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        Object objStatus = jsonObject.get("status");
                        String status = String.valueOf(objStatus);
                        if ("success".equals(status)) {
                            success = true;
                        }
                    }
                }

                // Sent whether or not parsing succeeded; only onFailure sets the failure flag.
                listener.onCommentDeleted(new EDCommentEvent.EDDeleteCommentEvent(success, false));
            }

            @Override public void onFailure(Call call, IOException e) {
                isRequesting = false;
                listener.onCommentDeleted(new EDCommentEvent.EDDeleteCommentEvent(false, true));
            }
        });
    }
}
