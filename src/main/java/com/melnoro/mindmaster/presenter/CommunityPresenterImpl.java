/*
 * Turns community actions (tags, medals, profiles, likes, follows, reports, albums, uploads,
 * counts) into calls on one NetCommunity object, and turns each JSON reply into an
 * EDCommunityEvent passed to the CommunityListener given at construction. Most reply handlers
 * follow the same path: read the body, require HTTP 200 and a non-empty body, parse with fastjson,
 * require "status" to be "success", then read "data". Each path sends exactly one event, and any
 * step that fails falls through to a failure event. parsePublish, parsePublishList and
 * parseMedalInfo are shared builders that map work and medal JSON into EDPublish and EDMedal
 * objects for several handlers. The only mutable state between calls is the isRequesting flag used
 * by likeWork, plus the cache file and UserCommunityInfo lists written by loadMyTags and
 * loadWorkList.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDAlbum;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.data.EDMedal;
import com.melnoro.edbean.data.EDProfile;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.data.EDTagCls;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.api.NetCommunityApi;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.ednet.request.NetCommunity;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Serves both CommunityPresenter and CommentPresenter, and sends every result through the single
 * listener field. Each public request method returns at once; its result arrives later through the
 * NetCallback it registers, never as a return value. In all events the first constructor flag
 * marks success, and a second flag set to true is used only for onFailure or a local I/O error,
 * which lets the listener tell a failed call from a reply that was received but rejected.
 */
public class CommunityPresenterImpl implements CommunityPresenter, CommentPresenter {

    /**
     * Receives every event this presenter produces. uploadPics takes a ProgressRequestListener
     * parameter with the same name, which hides this field inside that method.
     */
    CommunityListener listener;
    /**
     * A single request object is shared by every method, so all calls from this presenter go
     * through the same NetCommunity instance.
     */
    NetCommunity request = new NetCommunity();
    /**
     * Only likeWork uses this flag, as a one-at-a-time guard. It is set before the request is sent
     * and cleared first thing in both callbacks, so a second likeWork call made while one is
     * pending is dropped without any event.
     */
    boolean isRequesting;
    private CommunityApiService communityApiService;
    /**
     * Holds on to the listener for the presenter's lifetime. Every callback dereferences it, so it
     * must not be null.
     */
    public CommunityPresenterImpl(CommunityListener listener) {
        this.listener = listener;
    }

    @Override
    public void deleteMyTags(int userId, List ids) {
        // Non-positive user ids return before any request, so the listener gets no event for them.
        if (userId <= 0) {
            return;
        }
        // Replies are reported through onMyTagUpdated, with the same three outcomes as addMyTags:
        // (true,false) on success, (false,true) on transport failure, and (false,false) on any
        // other reply.
        request.deleteInterestTags(userId, ids, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The call never produced a response, so this is the only path that sets the
                // second flag.
                listener.onMyTagUpdated(new EDCommunityEvent.EDUpdateMyTag(false, true));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                // An empty body and a non-200 status are both treated as a rejected reply. The
                // body is read before the status check, so it is consumed in either case.
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        // A malformed body is only logged. result stays null, fails the instanceof
                        // test below, and ends at the rejected-reply event.
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonResult = (JSONObject) result;
                        // String.valueOf turns a missing "status" into the text "null", so a reply
                        // without the key is rejected without an exception.
                        if ("success".equals(String.valueOf(jsonResult.get("status")))) {
                            listener.onMyTagUpdated(new EDCommunityEvent.EDUpdateMyTag(true, false));
                            return;
                        }
                    }
                }
                // Reached by every path that did not return early: empty body, non-200 code,
                // unparsable JSON, a JSON array instead of an object, or a status other than
                // "success".
                listener.onMyTagUpdated(new EDCommunityEvent.EDUpdateMyTag(false, false));
            }
        });
    }

    @Override
    public void loadMedals(List ids) {
        // Requests medal data for the given user ids. The reply's "data" array holds one object
        // per user, and each one is converted by parseMedalInfo.
        request.fetchMedalUsers(ids, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onMedals(new EDCommunityEvent.EDMedalEvent(false, true, null));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                JSONArray medalData = null;
                JSONObject aMedalObjectData;
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {

                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }

                    if (result instanceof JSONObject) {
                        JSONObject jsonResult = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonResult.get("status")))) {
                            // getJSONArray returns null when "data" is absent, and that case falls
                            // through to the rejected-reply event instead of sending an empty
                            // list.
                            medalData = jsonResult.getJSONArray("data");
                            if (medalData != null) {
                                List<EDMedal> medal = new ArrayList<>();
                                for (int i = 0; i < medalData.size(); ++i ) {
                                    aMedalObjectData = medalData.getJSONObject(i);
                                    // Entries that are not objects, or that parseMedalInfo turns
                                    // into null because they have no "medal_info", are skipped.
                                    // The list can therefore be shorter than the reply array; for
                                    // example, three users where one has no medals gives two
                                    // EDMedal entries.
                                    if (aMedalObjectData != null) {
                                        EDMedal edMedal = parseMedalInfo(aMedalObjectData);
                                        if (edMedal != null) {
                                            medal.add(edMedal);
                                            // The owning user id sits beside "medal_info" in the
                                            // same object, so it is attached here after parsing
                                            // rather than inside parseMedalInfo.
                                            edMedal.setUserId(StringUtils.parseIntSafe(String.valueOf(aMedalObjectData.get("user_id"))));
                                        }
                                    }
                                }
                                // Success is reported even if every entry was skipped, in which
                                // case the list is empty but not null.
                                listener.onMedals(new EDCommunityEvent.EDMedalEvent(true, false, medal));
                                return;
                            }
                        }
                    }
                }
                listener.onMedals(new EDCommunityEvent.EDMedalEvent(false, false, null));
            }
        });
    }

    @Override
    public void loadProfiles(List ids) {
        // Fetches follower and work counts for the given ids. The expected reply shape is
        // data.profile, an array of objects.
        request.fetchPublishProfiles(ids, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onProfile(new EDCommunityEvent.EDProfileEvent(false, true));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonResult = (JSONObject) result;

                        if ("success".equals(String.valueOf(jsonResult.get("status")))) {
                            // result is reused for the "data" object. It becomes null if "data" is
                            // missing or not an object, and the null check below then routes to
                            // the rejected-reply event.
                            result =  jsonResult.getJSONObject("data");
                            List<EDProfile> profileList = new ArrayList<>();
                            if (result != null) {
                                // Only a present "profile" array yields success. A "data" object
                                // without it falls through to the failure event, and the empty
                                // profileList built above is then discarded.
                                JSONArray dataJsonArray = ((JSONObject) result).getJSONArray("profile");
                                if (dataJsonArray != null) {
                                    JSONObject objectProfile;
                                    for (int i = 0; i < dataJsonArray.size(); ++i ) {
                                        objectProfile = dataJsonArray.getJSONObject(i);
                                        EDProfile ed = new EDProfile();
                                        // Each count goes through StringUtils.parseIntSafe on the
                                        // string form of the field. Entries are not null-checked,
                                        // so every element of "profile" is expected to be an
                                        // object.
                                        ed.setUserId(StringUtils.parseIntSafe(objectProfile.getString("user_id")));
                                        ed.setFansNum(StringUtils.parseIntSafe(objectProfile.getString("fans_num")));
                                        ed.setWorksNum(StringUtils.parseIntSafe(objectProfile.getString("works_num")));
                                        profileList.add(ed);
                                    }
                                    listener.onProfile(new EDCommunityEvent.EDProfileEvent(true, false, profileList));
                                    return;
                                }
                            }
                        }
                    }
                }

                // The two-argument constructor is used for both failure kinds, so no profile list
                // accompanies a failure event.
                listener.onProfile(new EDCommunityEvent.EDProfileEvent(false, false));
            }
        });
    }

    @Override
    public void likeComment(int workId, int userId, boolean isLiked, int publishId, int commentId) {

    }

    @Override
    public void reportComment(int commentId, int reason, String detailText, int workId, int currentUserId) {

    }

    @Override
    public void addFirstLevelComment(int commentId, int workId, String content) {

    }

    @Override
    public void loadHotTags(int count, String lang) {
        // Asks for up to count hot tags in the given language. On success the listener gets the
        // reply's "data" array itself, after blank entries are removed.
        request.fetchHotTags(count, lang, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onHotTags(new EDCommunityEvent.EDHotTagEvent(false, true, null));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr;
                responseStr = responseBody.string();

                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonResult = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonResult.get("status")))) {
                            // The array is expected to hold plain strings, because getString(i) is
                            // used to read each tag.
                            JSONArray jsonArray = jsonResult.getJSONArray("data");
                            if (jsonArray != null) {
                                // drop empty or blank tags, walking backwards so removal keeps indexes valid
                                for (int i = jsonArray.size() - 1; i >= 0; --i) {
                                    String tag = jsonArray.getString(i);
                                    if (TextUtils.isEmpty(tag) || tag.trim().length() == 0) {
                                        jsonArray.remove(i);
                                    }
                                }
                                // The filtered array is passed on as it is. An array in which
                                // every tag was blank still counts as success, just with an empty
                                // array.
                                listener.onHotTags(new EDCommunityEvent.EDHotTagEvent(true, false, jsonArray));
                                return;
                            }
                        }
                    }
                }

                listener.onHotTags(new EDCommunityEvent.EDHotTagEvent(false, false, null));

            }
        });
    }

    @Override
    public void replyToComment(int userId, int publishId, String parentCommentId, int fuser) {

    }

    @Override
    public void requestSecondLevelComments(int wId, int type, int pageSize, int currentPageIndex, int lastId, int replyId, String times) {

    }

    @Override
    public void addMyTags(int userId, List tagIds) {
        // Non-positive user ids return before any request, and no event is sent. Replies use the
        // same EDUpdateMyTag event as deleteMyTags.
        if (userId <= 0) {
            return;
        }
        // Sends the tag ids to add for this user. Success and failure are judged exactly as in
        // deleteMyTags.
        request.addInterestTags(userId, tagIds, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onMyTagUpdated(new EDCommunityEvent.EDUpdateMyTag(false, true));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                String responseStr  = responseBody.string();
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                            // Only the status field is inspected; any "data" in the reply is
                            // ignored.
                            listener.onMyTagUpdated(new EDCommunityEvent.EDUpdateMyTag(true, false));
                            return;
                        }
                    }
                }
                listener.onMyTagUpdated(new EDCommunityEvent.EDUpdateMyTag(false, false));
            }
        });
    }

    @Override
    public void setFollowState(int userId, int focusId, int isFocus) {
        // A non-positive user id returns without a request or event. Every event echoes focusId and
        // isFocus so the listener can match it to the request.
        if (userId <= 0) {
            return;
        }

        // isFocus is forwarded unchanged to the server. This class never reads or interprets its
        // value beyond echoing it back in the event.
        request.setFollowState(userId, focusId, isFocus, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFocusUser(new EDCommunityEvent.EDFocusUserEvent(false, true, focusId, isFocus));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                            listener.onFocusUser(new EDCommunityEvent.EDFocusUserEvent(true, false, focusId, isFocus));
                            return;
                        }
                    }
                }
                listener.onFocusUser(new EDCommunityEvent.EDFocusUserEvent(false, false, focusId, isFocus));
            }
        });

    }

    @Override
    public void likeWork(int userId, int workId, String type, int ope) {

        // Drops the call without a request or an event while an earlier likeWork call is still
        // pending; see isRequesting.
        if (isRequesting) {
            return;
        }

        // Must be set before the request is enqueued. If it were set afterwards, a callback
        // arriving first could clear it and leave it stuck at true.
        isRequesting = true;
        request.updateUserAttr(userId, workId, type, ope, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cleared on failure as well, because otherwise every later likeWork call would be
                // ignored.
                isRequesting = false;
                listener.onWorkLiked(new EDCommunityEvent.EDLikePublishEvent(false, true, workId, type, ope));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                // Cleared before any parsing, so an exception thrown while reading the body cannot
                // leave the guard set.
                isRequesting = false;
                // Unlike most handlers, the status code is checked first and the body is read only
                // for a 200 reply.
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    String responseStr;
                    responseStr = responseBody.string();
                    if (!TextUtils.isEmpty(responseStr)) {
                        Object result = null;
                        try {
                            result = JSON.parse(responseStr);
                        } catch (Exception e ) {
                            e.printStackTrace();
                        }
                        if (result instanceof JSONObject) {
                            JSONObject jsonResult = (JSONObject) result;
                            if ("success".equals(String.valueOf(jsonResult.get("status")))) {
                                listener.onWorkLiked(new EDCommunityEvent.EDLikePublishEvent(true, false, workId, type, ope));
                                return;
                            }
                        }
                    }
                }
                // workId, type and ope are echoed in every outcome so the listener can undo or
                // confirm the matching change in its UI.
                listener.onWorkLiked(new EDCommunityEvent.EDLikePublishEvent(false, false, workId, type, ope));
            }
        });

    }

    @Override
    public void reportWork(int workId, String type, String reason, String imgUrl, int userId) {
        // Submits a report with an optional image URL. Success is judged only by the HTTP reply,
        // without looking at a "status" field.
        request.reportWork(workId, type, reason, imgUrl, userId, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onReported(new EDCommunityEvent.EDReportEvent(false, true));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                // Any non-empty body with a 200 code counts as a successful report; the JSON
                // content is not parsed on this path.
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    listener.onReported(new EDCommunityEvent.EDReportEvent(true, false));
                    return;
                }
                if (!TextUtils.isEmpty(responseStr) && responseStr.contains("email")) {
                    JSONObject jsonResult = JSON.parseObject(responseStr);
                    if (jsonResult != null && jsonResult.containsKey("email")) {
                        JSONArray emailArray = jsonResult.getJSONArray("email");
                        if (emailArray.size() > 0) {
                            emailArray.getString(0);
                        }
                    }
                }
                // Every reply that failed the check above ends with this rejected-reply event,
                // including replies whose body mentions "email".
                listener.onReported(new EDCommunityEvent.EDReportEvent(false, false));
            }
        });
    }

    @Override
    public void useFirst(int userId, String token, int workId) {
        // Only a zero id stops the call here. Negative ids are still sent, which differs from the
        // <= 0 checks used elsewhere.
        if (userId == 0) {
            return;
        }
        // Sends the user and work ids. The token parameter is not forwarded to the request.
        request.useVipFirstWork(userId, workId, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFirstUse(new EDCommunityEvent.EDUseFirstEvent(false, true));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                            listener.onFirstUse(new EDCommunityEvent.EDUseFirstEvent(true, false));
                            return;
                        }
                    }
                }
                listener.onFirstUse(new EDCommunityEvent.EDUseFirstEvent(false, false));
            }
        });

    }

    @Override
    public void recordWorkEvent(int workId, int userId, int viewOrReport, String reason) {
        // Records an access event for a work. viewOrReport is forwarded to the server, and its
        // value also decides below whether the listener hears about the reply.
        request.recordAccessEvent(workId, userId, viewOrReport, reason, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onWorkReported(new EDCommunityEvent.EDReportPublishEvent(false, true));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                // The body is read only when the status is 200, like likeWork and unlike most
                // other handlers.
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    String responseStr  = responseBody.string();
                    if (!TextUtils.isEmpty(responseStr)) {
                        Object result = null;
                        try {
                            result = JSON.parse(responseStr);
                        } catch (Exception e ) {
                            e.printStackTrace();
                        }
                        if (result instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) result;
                            if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                                // Only the value 2 produces an event on a received reply. Any
                                // other value returns silently on success and also on rejection
                                // (see the check further down).
                                if (viewOrReport == 2) {
                                    listener.onWorkReported(new EDCommunityEvent.EDReportPublishEvent(true, false));
                                }
                                return;
                            }
                        }
                    }
                }
                // The same filter applies to rejected replies, while onFailure above reports
                // regardless of viewOrReport. A transport failure for a non-report event still
                // reaches onWorkReported.
                if (viewOrReport == 2) {
                    listener.onWorkReported(new EDCommunityEvent.EDReportPublishEvent(false, false));
                }

            }
        });

    }

    @Override
    public void loadPendants() {
        // Loads the single pendant banner. On success the listener gets an image address built
        // from the reply and a target URL.
        request.fetchPendants(new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onPendants(new EDCommunityEvent.EDPendantEvent(false, true, null, null));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                // Checks the body and the status code in two nested steps, but the combined
                // condition is the same as in the other handlers.
                if (!TextUtils.isEmpty(responseStr)) {
                    if (HttpURLConnection.HTTP_OK == response.code()) {
                        Object result = null;
                        try {
                            result = JSON.parse(responseStr);
                        } catch (Exception e ) {
                            e.printStackTrace();
                        }
                        if (result instanceof JSONObject) {
                            JSONObject jsonResult = (JSONObject) result;
                            if ("success".equals(String.valueOf(jsonResult.get("status")))) {
                                // "msg" serves as the base part of the image address here, not as
                                // a message. It is read before "data" and may be null, which would
                                // put the text "null" into the address.
                                String msg = jsonResult.getString("msg");
                                JSONObject dataObject = jsonResult.getJSONObject("data");
                                if (dataObject != null) {
                                    // Example: msg "base" with image_path "img/" gives
                                    // "base/img/web_pendant.png". No separator is inserted between
                                    // image_path and the file name, so image_path is expected to
                                    // end with one.
                                    String bannerPic = msg + "/" + dataObject.getString("image_path") + "web_pendant.png";
                                    String url = dataObject.getString("target_url");
                                    listener.onPendants(new EDCommunityEvent.EDPendantEvent(true, false, bannerPic, url));
                                    return;
                                }
                            }
                        }
                    }

                }
                // Both pendant fields are null in every failure event, so the listener can treat a
                // null banner as nothing to show.
                listener.onPendants(new EDCommunityEvent.EDPendantEvent(false, false, null, null));
            }
        });
    }

    @Override
    public void loadAllTag() {
        // Fetches the whole tag tree through getWithCache. The reply is a list of first-level
        // categories, each with a "lv2" array of second-level tags.
        request.getWithCache(NetCommunityApi.getTagClassUrl(), new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onTags(new EDCommunityEvent.EDTagEvent(false, true, null));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                            // The same JSONArray is reused: it is cleared and refilled with the
                            // sorted, filtered categories, and then sent in the event.
                            JSONArray ary = jsonObject.getJSONArray("data");
                            if (ary != null) {
                                List<JSONObject> aryLv1 = new ArrayList<>();
                                for (int i = 0; i < ary.size(); ++i) {

                                    JSONObject lv1Obj = ary.getJSONObject(i);
                                    // A category without a "lv2" array is left out of aryLv1, so
                                    // it disappears from the result.
                                    JSONArray lv2Ary = lv1Obj.getJSONArray("lv2");
                                    // Read into an int before the lv2 check, so every element is
                                    // expected to carry "lv1id".
                                    int level = lv1Obj.getInteger("lv1id");
                                    if (lv2Ary != null) {
                                        // fixed display order of the first-level categories
                                        if (level == 2) {
                                            lv1Obj.put("sort", 1);
                                        } else if (level == 4) {
                                            lv1Obj.put("sort", 2);
                                        } else if (level == 5) {
                                            lv1Obj.put("sort", 3);
                                        } else if (level == 3) {
                                            lv1Obj.put("sort", 4);
                                        } else if (level == 1) {
                                            lv1Obj.put("sort", 5);
                                        }  else if (level == 6) {
                                            lv1Obj.put("sort", 6);
                                        } else {
                                            lv1Obj.put("sort", 7);
                                        }
                                        // Only categories that got a "sort" value here are added,
                                        // which makes the comparator below safe to unbox "sort"
                                        // for every element.
                                        aryLv1.add(lv1Obj);

                                        // Shortens a fixed set of second-level names in place by
                                        // editing lv2Obj. loadMyTags applies the same table to the
                                        // user's own tags, so both screens show the same labels.
                                        for (int j = 0; j < lv2Ary.size(); ++j) {

                                            JSONObject lv2Obj = lv2Ary.getJSONObject(j);
                                            if (lv2Obj.getString("lv2name").equals("企业家/管理者")) {
                                                lv2Obj.put("lv2name", "企业管理");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("程序员")) {
                                                lv2Obj.put("lv2name", "软件开发");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("运营/市场营销")) {
                                                lv2Obj.put("lv2name", "市场运营");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("人事/培训/行政")) {
                                                lv2Obj.put("lv2name", "人事行政");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("法律/法务")) {
                                                lv2Obj.put("lv2name", "法律");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("医学/药学/保健")) {
                                                lv2Obj.put("lv2name", "医药");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("银行/金融/证券/保险")) {
                                                lv2Obj.put("lv2name", "金融证券");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("电商/微商/零售")) {
                                                lv2Obj.put("lv2name", "销售");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("编辑/媒体/出版")) {
                                                lv2Obj.put("lv2name", "媒体出版");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("机械/电子/制造业")) {
                                                lv2Obj.put("lv2name", "机械制造");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("城市/建筑/房地产")) {
                                                lv2Obj.put("lv2name", "房地产");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("其他技能")) {
                                                lv2Obj.put("lv2name", "其他");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("研究生考试")) {
                                                lv2Obj.put("lv2name", "考研");
                                            }

                                            if (lv2Obj.getString("lv2name").equals("教师资格证")) {
                                                lv2Obj.put("lv2name", "教师考证");
                                            }
                                        }
                                    }
                                }

                                // Orders the categories by ascending "sort". Collections.sort is
                                // stable, so categories sharing sort value 7 keep their server
                                // order. Example: lv1id values [1,2,9,3] get sorts [5,1,7,4] and
                                // end up ordered as [2,3,1,9].
                                Collections.sort(aryLv1, new Comparator<JSONObject>() {
                                    @Override
                                    public int compare(JSONObject jsonObject, JSONObject t1) {
                                        int o1 = jsonObject.getInteger("sort");
                                        int o2 = t1.getInteger("sort");
                                        if (o1 > o2) {
                                            return 1;
                                        } else if (o1 < o2) {
                                            return -1;
                                        }
                                        return 0;
                                    }
                                });

                                // Refills the original array in sorted order so the event carries
                                // the same JSONArray object that came from the reply.
                                ary.clear();
                                ary.addAll(aryLv1);

                                // The "sort" key added above stays inside each category object
                                // that the listener receives.
                                listener.onTags(new EDCommunityEvent.EDTagEvent(true, false, ary));
                                return;
                            }
                        }
                    }

                }
                // Reached when the body, code, JSON or status check fails, or when "data" is not
                // an array.
                listener.onTags(new EDCommunityEvent.EDTagEvent(false, false, null));
            }
        });

    }

    @Override
    public void getWorkInfo(int workId) {

        // Loads one work. On success the "data" object is built into an EDPublish by parsePublish,
        // which may write an avatar file as a side effect.
        request.fetchWorkInfo(workId, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onWorkInfo(new EDCommunityEvent.EDWorkInfoEvent(false, true, null));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                EDPublish publish = null;
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonResult = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonResult.get("status")))) {
                            JSONObject dataObject = jsonResult.getJSONObject("data");
                            if (dataObject != null) {
                                // parsePublish always returns a new object, so in practice the
                                // null check below only adds a guard and does not change the
                                // result.
                                publish = parsePublish(dataObject);
                                if (publish != null) {
                                    listener.onWorkInfo(new EDCommunityEvent.EDWorkInfoEvent(true, false, publish));
                                    return;
                                }
                            }

                        }
                    }
                }
                listener.onWorkInfo(new EDCommunityEvent.EDWorkInfoEvent(false, false, null));
            }
        });

    }

    @Override
    public void requestFirstLevelComments(int wId, int type, int pageSize, int currentPageIndex, int lastId, String times) {

    }

    @Override
    public void checkFirstVipUse(int userId, String token) {
        // As in useFirst, only a zero id returns early. The token is forwarded here, unlike in
        // useFirst.
        if (userId == 0) {
            return;
        }
        // The event's third argument encodes the outcome: 1 when the status is "success", -1 when
        // the reply reports a positive "used" count, and 0 otherwise.
        request.fetchVipFirstWork(userId, token, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFirstVipUse(new EDCommunityEvent.EDFirstVipUseEvent(false, true, 0));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                            // A "success" status means the first-use offer is still available, so
                            // this reports 1.
                            listener.onFirstVipUse(new EDCommunityEvent.EDFirstVipUseEvent(true, false, 1));
                            return;
                        }
                        // A parsed reply whose status is not "success" still yields a success
                        // event; only the third value changes. Example: data {"used":3} gives -1,
                        // while a missing "data" or "used" gives 0.
                        int type;
                        jsonObject = jsonObject.getJSONObject("data");
                        if (jsonObject != null && jsonObject.containsKey("used")) {
                            // "used" is converted with Integer.parseInt on its string form, so a
                            // non-numeric value throws here instead of defaulting to 0.
                            type = Integer.parseInt(String.valueOf(jsonObject.get("used")));
                        } else {
                            type = 0;
                        }

                        listener.onFirstVipUse(new EDCommunityEvent.EDFirstVipUseEvent(true, false, type > 0 ? -1 : 0));
                        return;
                    }
                }
                // Reached only when the body is empty, the code is not 200, or the body is not a
                // JSON object.
                listener.onFirstVipUse(new EDCommunityEvent.EDFirstVipUseEvent(false, false, 0));
            }
        });

    }

    @Override
    public void deleteComment(int commentId, int workId, int lastId, int pageSize) {

    }

    @Override
    public void loadFollowList(String type, int currentUserId, int offset, int count, int uid) {
        // Non-positive ids return without a request or an event. type is echoed in every event so
        // the listener can tell which follow list was answered.
        if (currentUserId <= 0) {
            return;
        }

        request.fetchFollowList(type, currentUserId, offset, count, uid, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure events carry 0 in place of currentUserId and null for both the list and
                // the sort text.
                listener.onFollow(new EDCommunityEvent.EDFollowEvent(false, true, null, 0, type, null));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonResult = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonResult.get("status")))) {
                            JSONArray ary = jsonResult.getJSONArray("data");
                            // The reply's "msg" is passed on as the list's sort text.
                            // String.valueOf gives "null" when it is missing.
                            String sort = String.valueOf(jsonResult.get("msg"));
                            if (ary != null) {
                                List<EDFollow> follows = new ArrayList<>();
                                for (int i = 0; i < ary.size(); ++i ) {
                                    JSONObject object = ary.getJSONObject(i);
                                    EDFollow profile = new EDFollow();
                                    // getInteger returns a boxed value that is unboxed here, so
                                    // every entry is expected to have "user_id", "works_num" and
                                    // "fans_num".
                                    profile.setUserId(object.getInteger("user_id"));
                                    profile.setNickName(object.getString("nick_name"));
                                    profile.setAvatarUrl(object.getString("avatar_url"));
                                    profile.setWorksNum(object.getInteger("works_num"));
                                    profile.setFansNum(object.getInteger("fans_num"));
                                    // master_vip goes through parseIntSafe on its string form,
                                    // unlike the counts above, which are read as integers
                                    // directly.
                                    profile.setVip(StringUtils.parseIntSafe(object.getString("master_vip")));

                                    // The focus flag is set only when the server includes
                                    // "had_focused", so otherwise the EDFollow keeps its default.
                                    if (object.containsKey("had_focused")) {
                                        profile.setFocusFlag(object.getInteger("had_focused"));
                                    }

                                    // The medal is attached only when the entry has a non-empty
                                    // "medal_info"; it takes the user id of this follow entry.
                                    EDMedal edMedal = parseMedalInfo(object);
                                    if (edMedal != null) {
                                        edMedal.setUserId(profile.getUserId());
                                        profile.setMedal(edMedal);
                                    }

                                    follows.add(profile);
                                }
                                // The list keeps the server's order, and its length matches "data"
                                // because every entry is added.
                                listener.onFollow(new EDCommunityEvent.EDFollowEvent(true, false, follows, currentUserId, type, sort));
                                return;
                            }
                        }
                    }

                }

                listener.onFollow(new EDCommunityEvent.EDFollowEvent(false, false, null, 0, type, null));
            }
        });

    }

    @Override
    public void searchRedeemCode(String code) {

        // Looks up a redeem code. On success the listener receives the "url" field from data.
        request.searchRedeemCode(code, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onSearch(new EDCommunityEvent.EDSearchEvent(false, true, null));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonResult = (JSONObject) result;
                        // The status is cast to String instead of going through String.valueOf as
                        // elsewhere. A missing status (null) simply fails the equals test.
                        if ("success".equals((String) jsonResult.get("status"))) {
                            result =  jsonResult.getJSONObject("data");
                            if (result != null) {
                                // String.valueOf turns a missing "url" into the text "null", which
                                // is still reported as success.
                                String url = String.valueOf(((JSONObject) result).get("url"));
                                listener.onSearch(new EDCommunityEvent.EDSearchEvent(true, false, url));
                                return;
                            }
                        }
                    }
                }

                listener.onSearch(new EDCommunityEvent.EDSearchEvent(false, false, null));
            }
        });
    }

    @Override
    public void uploadPics(String prefix, int exp, String accessId, String policy, String sign, List fileItem, String host, ProgressRequestListener listener) {
        // Starts one OSS upload per path in fileItem, each reported through the
        // ProgressRequestListener parameter and not through the presenter's listener field. The
        // exp argument is not passed on.
        for (int i = 0; i < fileItem.size(); ++i) {
            File failureReport = new File((String) fileItem.get(i));
            // A name without a dot gives pos -1, so substring(0) uses the whole name as the
            // extension.
            int pos = failureReport.getName().lastIndexOf(".");
            // Splits each path into directory, name and extension. Example: "a/b/pic.jpg" becomes
            // parent "a/b/", name "pic.jpg" and extension "jpg".
            request.uploadToOss(prefix, accessId, policy, sign, failureReport.getParent() + "/",
                    failureReport.getName(), failureReport.getName().substring(pos + 1), host, listener);
        }
    }

    @Override
    public void getUploadPolicy() {
        // Fetches the upload credentials that uploadPics needs (host, id, exp, policy, sign,
        // prefix). They are delivered through onPicUploaded, not uploaded here.
        request.fetchReportUploadSign(new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onPicUploaded(new EDCommunityEvent.UploadPicEvent(false, true, null, null, 0, null, null, null));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                JSONObject objectData = null;
                // The body is read only for a 200 reply.
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    String responseStr  = responseBody.string();
                    if (!TextUtils.isEmpty(responseStr)) {
                        Object result = null;
                        try {
                            result = JSON.parse(responseStr);
                        } catch (Exception e ) {
                            e.printStackTrace();
                        }
                        if (result instanceof JSONObject) {
                            JSONObject jsonResult = (JSONObject) result;
                            if ("success".equals(String.valueOf(jsonResult.get("status")))) {
                                objectData = jsonResult.getJSONObject("data");
                                if (objectData != null) {
                                    String host = String.valueOf(objectData.get("host"));
                                    String id = String.valueOf(objectData.get("id"));
                                    // exp is cast directly from the parsed value, so it must
                                    // arrive as a JSON integer; the other fields go through
                                    // String.valueOf.
                                    int exp = (int) objectData.get("exp");
                                    String policy = String.valueOf(objectData.get("policy"));
                                    String sign = String.valueOf(objectData.get("sign"));
                                    String prefix = String.valueOf(objectData.get("prefix"));
                                    // Arguments follow the order host, id, exp, policy, sign,
                                    // prefix, which is the same order in which they are read
                                    // above.
                                    listener.onPicUploaded(new EDCommunityEvent.UploadPicEvent(true, false, host, id, exp, policy, sign, prefix));
                                    return;
                                }

                            }
                        }
                    }

                }
                // Every credential slot in a failure event is null or 0.
                listener.onPicUploaded(new EDCommunityEvent.UploadPicEvent(false, false, null, null, 0, null, null, null));
            }
        });

    }

    @Override
    public void loadAlbums() {

        // Loads the album catalogue. Unlike most handlers, a "success" status alone is enough for
        // a success event.
        request.fetchAlbums(new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onAlbums(new EDCommunityEvent.EDAlbumEvent(false, true));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                            List<EDAlbum> albums = new ArrayList<>();
                            JSONArray albumAry = jsonObject.getJSONArray("data");
                            // A missing "data" array gives an empty album list, not a failure.
                            if (albumAry != null) {
                                JSONObject jsonTmp;
                                for (int i = 0; i < albumAry.size(); ++i) {
                                    jsonTmp = albumAry.getJSONObject(i);
                                    if (jsonTmp != null) {
                                        EDAlbum album = new EDAlbum();
                                        album.setId(StringUtils.parseIntSafe(jsonTmp.getString("id")));
                                        album.setTitle(jsonTmp.getString("title"));
                                        album.setCreatedAt(jsonTmp.getString("created_at"));
                                        album.setCoverUrl(jsonTmp.getString("cover_url"));
                                        album.setOrder(StringUtils.parseIntSafe(jsonTmp.getString("order")));
                                        // Every album gets the same public cloud base URL as its
                                        // root path; the reply holds no per-album root.
                                        album.setCloudRootPath(NetConst.getPublicCloudBaseUrl());
                                        albums.add(album);
                                    }
                                }
                            }
                            // Sent once the status is "success", whether or not any albums were
                            // parsed.
                            listener.onAlbums(new EDCommunityEvent.EDAlbumEvent(true, false, albums));
                            return;
                        }
                    }
                }
                listener.onAlbums(new EDCommunityEvent.EDAlbumEvent(false, false));
            }
        });

    }

    @Override
    public void loadUserInfo(int userId) {
        // Non-positive ids return without a request or an event.
        if (userId <= 0) {
            return;
        }
        request.fetchUserBasic(userId, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onUserInfo(new EDCommunityEvent.EDUserInfoBasicEvent(false, true));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                String message = null;
                String backgroundImg = null;
                String content = null;
                String userName = null;
                int masterVip = 0;
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                            jsonObject =  jsonObject.getJSONObject("data");
                            if (jsonObject != null) {
                                // The VIP level is nested under "more_profile". When that object
                                // is missing, masterVip stays 0.
                                JSONObject utpJson = jsonObject.getJSONObject("more_profile");
                                if (utpJson != null) {
                                    masterVip = StringUtils.parseIntSafe(utpJson.getString("master_vip"));
                                }
                                // "avatar_url" is stored in the variable named message and
                                // "avatar" in backgroundImg. They are passed to the event in the
                                // order masterVip, avatar_url, avatar, profile, nick_name.
                                message = jsonObject.getString("avatar_url");
                                backgroundImg = jsonObject.getString("avatar");
                                content = jsonObject.getString("profile");
                                userName = jsonObject.getString("nick_name");
                                // Success needs only a "data" object. The individual string fields
                                // may be null.
                                listener.onUserInfo(new EDCommunityEvent.EDUserInfoBasicEvent(true, false, masterVip, message, backgroundImg, content, userName));
                                return;
                            }
                        }
                    }
                }
                listener.onUserInfo(new EDCommunityEvent.EDUserInfoBasicEvent(false, false));
            }
        });

    }

    @Override
    public void loadWorkList(int userId, String token, String type, String lang) {

        // Loads the works that match type for the user. For "like" and "collect" it also updates
        // the shared UserCommunityInfo lists before telling the listener.
        request.fetchUserAttrWorks(userId, token, type, lang, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onLikedWorks(new EDCommunityEvent.EDObtainLikePublishEvent(false, true, null, type));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    String responseStr  = responseBody.string();
                    if (!TextUtils.isEmpty(responseStr)) {
                        Object result = null;
                        try {
                            result = JSON.parse(responseStr);
                        } catch (Exception e ) {
                            e.printStackTrace();
                        }
                        if (result instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) result;
                            if (String.valueOf(jsonObject.get("status")).equals("success")) {
                                JSONArray ary = jsonObject.getJSONArray("data");
                                // parsePublishList returns an empty list for a missing "data", so
                                // the loops below and the event always get a non-null list.
                                List<EDPublish> list = parsePublishList(ary);
                                // Each liked work is marked with -1 through setIsMyLike, and the
                                // whole list replaces the stored like list.
                                if ("like".equals(type)) {
                                    for (int i = 0; i< list.size(); ++i ) {
                                        list.get(i).setIsMyLike(-1);
                                    }
                                    UserCommunityInfo.getInstance().setLikePublishs(list);
                                } else if ("collect".equals(type)) {
                                    for (int i = 0; i< list.size(); ++i ) {
                                        list.get(i).setIsMyCollect(-1);
                                    }
                                    UserCommunityInfo.getInstance().getCollectPublishs().clear();
                                    UserCommunityInfo.getInstance().addCollectPublishs(list);
                                }

                                // Any other type is passed on without marking or caching.
                                listener.onLikedWorks(new EDCommunityEvent.EDObtainLikePublishEvent(true, false, list, type));
                                return;
                            }
                        }
                    }
                }

                // type is echoed in failure events too, so the listener knows which tab failed.
                listener.onLikedWorks(new EDCommunityEvent.EDObtainLikePublishEvent(false, false, null, type));

            }
        });

    }

    @Override
    public void loadPublishCount(int userId, int page) {
        if (userId <= 0) {
            return;
        }
        // Fetches the user's work statistics. On success the event carries five counts plus a
        // focus flag.
        request.fetchPublishCount(userId, page, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onPublishCount(new EDCommunityEvent.EDPublishNumEvent(false, true));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                            result =  jsonObject.getJSONObject("data");
                            if (result != null) {
                                JSONObject object = (JSONObject) result;
                                // All five counts are unboxed from getInteger, so each key must be
                                // present in "data".
                                int num1 = object.getInteger("work_num");
                                int num2 = object.getInteger("pv_num");
                                int num3 = object.getInteger("like_num");
                                int num4 = object.getInteger("collect_num");
                                int num5 = object.getInteger("used_num");
                                int focusedNum = 0;
                                // "had_focused" is optional and defaults to 0 when missing.
                                if (object.containsKey("had_focused")) {
                                    focusedNum = object.getInteger("had_focused");
                                }

                                // Argument order is work_num, pv_num, like_num, collect_num,
                                // used_num, had_focused.
                                listener.onPublishCount(new EDCommunityEvent.EDPublishNumEvent(true, false, num1, num2, num3, num4, num5, focusedNum));
                                return;
                            }
                        }
                    }
                }

                listener.onPublishCount(new EDCommunityEvent.EDPublishNumEvent(false, false));
            }
        });

    }

    @Override
    public void loadMyTags(int userId, String token) {
        if (userId <= 0) {
            return;
        }
        // Reads the user's interest tags through getWithCache. The reply's "data" array holds
        // objects with "id" and "name".
        request.getWithCache(NetCommunityApi.getWorkIntListUrl(userId, token), new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onMyTags(new EDCommunityEvent.EDMyTagEvent(false, true, null));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String responseStr  = responseBody.string();
                if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object result = null;
                    try {
                        result = JSON.parse(responseStr);
                    } catch (Exception e ) {
                        e.printStackTrace();
                    }
                    if (result instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) result;
                        if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                            JSONArray ary = jsonObject.getJSONArray("data");
                            if (ary != null) {
                                EDTagCls cls;
                                JSONObject subObj;
                                String lv2name;
                                List<EDTagCls> tags = new ArrayList<>();
                                for (int i = 0; i < ary.size(); ++i) {
                                    subObj = ary.getJSONObject(i);
                                    cls = new EDTagCls();
                                    // "id" is unboxed from getInteger and "name" is used below
                                    // without a null check, so every entry needs both keys.
                                    cls.setId(subObj.getInteger("id"));

                                    lv2name = subObj.getString("name");
                                    // Same renaming table as in loadAllTag; keep the two in step.
                                    if (lv2name.equals("企业家/管理者")) {
                                        lv2name = "企业管理";
                                    }

                                    if (lv2name.equals("程序员")) {
                                        lv2name = "软件开发";
                                    }

                                    if (lv2name.equals("运营/市场营销")) {
                                        lv2name = "市场运营";
                                    }

                                    if (lv2name.equals("人事/培训/行政")) {
                                        lv2name = "人事行政";
                                    }

                                    if (lv2name.equals("法律/法务")) {
                                        lv2name = "法律";
                                    }

                                    if (lv2name.equals("医学/药学/保健")) {
                                        lv2name = "医药";
                                    }

                                    if (lv2name.equals("银行/金融/证券/保险")) {
                                        lv2name = "金融证券";
                                    }

                                    if (lv2name.equals("电商/微商/零售")) {
                                        lv2name = "销售";
                                    }

                                    if (lv2name.equals("编辑/媒体/出版")) {
                                        lv2name = "媒体出版";
                                    }

                                    if (lv2name.equals("机械/电子/制造业")) {
                                        lv2name = "机械制造";
                                    }

                                    if (lv2name.equals("城市/建筑/房地产")) {
                                        lv2name = "房地产";
                                    }

                                    if (lv2name.equals("其他技能")) {
                                        lv2name = "其他";
                                    }

                                    if (lv2name.equals("研究生考试")) {
                                        lv2name = "考研";
                                    }

                                    if (lv2name.equals("教师资格证")) {
                                        lv2name = "教师考证";
                                    }
                                    // The shortened name is written back into the JSON object as
                                    // well, so the cache file written below stores the same labels
                                    // as the EDTagCls list.
                                    subObj.put("name", lv2name);
                                    cls.setName(lv2name);
                                    tags.add(cls);
                                }

                                // only the signed-in user's own tags are cached locally
                                if (userId == LoginConst.getInstance().getUserId()) {
                                    // The cache file is overwritten with the whole array in JSON
                                    // form, and the shared tag list is replaced at the same time,
                                    // which keeps the two in step.
                                    String userTagCachePath = FileManage.getUserTagCachePath();
                                    File file = new File(userTagCachePath);
                                    FileManage.writeBytes(file, ary.toJSONString().getBytes());
                                    UserCommunityInfo.getInstance().setTagClsList(tags);
                                }

                                // The listener receives the tag list for any user id. Only the
                                // caching above depends on who is signed in.
                                listener.onMyTags(new EDCommunityEvent.EDMyTagEvent(true, false, tags));
                                return;
                            }
                        }
                    }
                }
                listener.onMyTags(new EDCommunityEvent.EDMyTagEvent(false, false, null));
            }
        });

    }

    @Override
    public void downloadAlbumFile(String cloudPath, String localPath) {
        // Downloads cloudPath into localPath and reports through onAlbumDownloaded, always echoing
        // cloudPath.
        request.enqueueGet(cloudPath, new NetCallback() {

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    InputStream is = responseBody.byteStream();
                    FileOutputStream fos = null;
                    byte[] buffer = new byte[1024];
                    int len;
                    File file = null;
                    try {
                        if (!TextUtils.isEmpty(localPath)) {
                            // Creates the parent directories first. Example: "dir/sub/a.zip"
                            // creates "dir/sub". A path without a separator gives pos -1, clamped
                            // by Math.max to 0, so the parent is the empty string.
                            int pos = localPath.lastIndexOf(File.separator);
                            String parentPath = localPath.substring(0, Math.max(pos, 0));
                            new File(parentPath).mkdirs();
                        }
                        // contentLength is compared with the existing file's size to decide
                        // whether the download can be skipped.
                        long totalLength = responseBody.contentLength();
                        file = new File(localPath);
                        // A size match returns through the try block, and the finally clause still
                        // closes the response stream.
                        if (file.exists()) {
                            // already downloaded completely
                            long len1 = FileManage.getFileSize(file);
                            if (totalLength == len1) {
                                listener.onAlbumDownloaded(new EDCommunityEvent.EDAlbumDownloadEvent(true, false, cloudPath));
                                return;
                            }
                        } else {
                            file.createNewFile();
                        }

                        // A FileOutputStream opened without append truncates the file, so an
                        // existing file of the wrong size is replaced entirely.
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        listener.onAlbumDownloaded(new EDCommunityEvent.EDAlbumDownloadEvent(true, false, cloudPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On an I/O error the partial file is removed so that the size check
                        // cannot later mistake it for a complete download.
                        if (file != null) {
                            file.delete();
                        }
                        listener.onAlbumDownloaded(new EDCommunityEvent.EDAlbumDownloadEvent(false, true, cloudPath));
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        is.close();
                    }

                } else if (HttpURLConnection.HTTP_NOT_FOUND == response.code()) {
                    // A 404 and every other non-200 code produce the same rejected-reply event.
                    listener.onAlbumDownloaded(new EDCommunityEvent.EDAlbumDownloadEvent(false, false, cloudPath));
                } else {
                    listener.onAlbumDownloaded(new EDCommunityEvent.EDAlbumDownloadEvent(false, false, cloudPath));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure sets the second flag, the same as a local I/O error during
                // writing.
                listener.onAlbumDownloaded(new EDCommunityEvent.EDAlbumDownloadEvent(false, true, cloudPath));
            }
        });

    }


    /**
     * Builds an EDPublish from one work object. Numeric fields go through parseIntSafe on their
     * string form; "page_num" feeds the thumbnail count. It also writes a decoded inline avatar to
     * the temp directory, merges "tags" and "tag_domain" into one comma-separated string without
     * duplicates, and attaches medals when present. It always returns a new object.
     */
    public EDPublish parsePublish(JSONObject aPublishObjectData) {

        EDPublish aPublishData = new EDPublish();
        aPublishData.setTitle(aPublishObjectData.getString("title"));
        aPublishData.setAuthor(aPublishObjectData.getString("author"));
        aPublishData.setUrl(aPublishObjectData.getString("url"));
        aPublishData.setPrice(aPublishObjectData.getString("price"));

        aPublishData.setObj(aPublishObjectData.getString("obj"));
        aPublishData.setDescription(aPublishObjectData.getString("description"));
        aPublishData.setFuser(StringUtils.parseIntSafe(aPublishObjectData.getString("fuser")));
        aPublishData.setMemberFree(StringUtils.parseIntSafe(aPublishObjectData.getString("member_free")));
        aPublishData.setId(StringUtils.parseIntSafe(aPublishObjectData.getString("id")));
        aPublishData.setAllowCopy(StringUtils.parseIntSafe(aPublishObjectData.getString("allow_copy")));
        aPublishData.setPv(StringUtils.parseIntSafe(aPublishObjectData.getString("pv")));
        aPublishData.setThumbCount(StringUtils.parseIntSafe(aPublishObjectData.getString("page_num")));
        aPublishData.setLike(StringUtils.parseIntSafe(aPublishObjectData.getString("like")));
        aPublishData.setShare(StringUtils.parseIntSafe(aPublishObjectData.getString("share")));
        aPublishData.setCollect(StringUtils.parseIntSafe(aPublishObjectData.getString("collect")));
        aPublishData.setUserId(StringUtils.parseIntSafe(aPublishObjectData.getString("user_id")));
        aPublishData.setVip(StringUtils.parseIntSafe(aPublishObjectData.getString("master_vip")));
        aPublishData.setDislike(StringUtils.parseIntSafe(aPublishObjectData.getString("dislike")));

        aPublishData.setCreateAt(aPublishObjectData.getString("created_at"));

        aPublishData.setNiceName(aPublishObjectData.getString("nick_name"));
        aPublishData.setBgColor(aPublishObjectData.getString("bg_color"));

        // Optional keys are copied only when present, so an absent key leaves the EDPublish
        // default in place.
        if(aPublishObjectData.containsKey("choose_watermark")){
            aPublishData.setChooseWatermark(aPublishObjectData.getInteger("choose_watermark"));
        }

        if(aPublishObjectData.containsKey("review_status")){
            aPublishData.setReviewStatus(aPublishObjectData.getString("review_status"));
        }

        // "avatar" holds Base64 image data and "avatar_url" a remote address. Both can be set on
        // the same EDPublish.
        String avatarBase64 = aPublishObjectData.getString("avatar");
        String avatarUrl = aPublishObjectData.getString("avatar_url");
        String imgName = null;
        String filePath = null;
        if (!TextUtils.isEmpty(avatarBase64)) {
            // the inline avatar is stored as a file named after device and work
            String devicesId = DeviceInfoUtils.getDeviceId();
            // The file name is the SHA-256 hex of device id + work id + ".png", followed by ".0".
            // The same work on the same device always maps to the same file, which is overwritten
            // on each parse.
            imgName = StringUtils.sha256Hex(devicesId + aPublishData.getId() + ".png") + ".0";
            byte[] imgContent = Base64.decode(avatarBase64, Base64.DEFAULT);
            filePath = FileManage.getTempDir() + imgName;
            BitmapUtil.writeBytesToFile(imgContent, filePath);
            aPublishData.setLocalAvatarPath(filePath);
        }
        aPublishData.setAvatarUrl(avatarUrl);

        // The thumbnail path is built from the public cloud base, the work's "url" and
        // "thumb.png". Example: base "B/" with url "w/1/" gives "B/w/1/thumb.png".
        filePath = NetConst.getPublicCloudBaseUrl() + aPublishData.getUrl() + "thumb.png";
        aPublishData.setThumbPath(filePath);

        // Joins "tags" with commas and drops repeats. Example: ["a","b","a"] becomes "a,b".
        if (aPublishObjectData.containsKey("tags")) {
            JSONArray tagPoseIds = aPublishObjectData.getJSONArray("tags");
            if (tagPoseIds != null) {
                String tagdomain = "";
                for (int i = 0; i < tagPoseIds.size(); ++i) {
                    String oneName = tagPoseIds.getString(i);
                    // Wrapping both sides in commas matches whole entries only. Example: with
                    // tagdomain "ab", the name "a" gives ",ab," against ",a,", which does not
                    // match, so "a" is added.
                    if (!("," + tagdomain + ",").contains("," + oneName + ",")) {
                        if (!TextUtils.isEmpty(tagdomain)) {
                            tagdomain = tagdomain + ",";
                        }
                        tagdomain = tagdomain + oneName;
                    }
                }
                aPublishData.setTags(tagdomain);
            }
        }

        // Appends names from "tag_domain" that are not already present. It starts from the string
        // built from "tags" and checks membership through a list split from that string.
        if (aPublishObjectData.containsKey("tag_domain")) {
            JSONArray tagPosenames = aPublishObjectData.getJSONArray("tag_domain");
            if (tagPosenames != null) {
                String tagdomain = aPublishData.getTags();
                String splits[] = tagdomain.split(",");
                // Arrays.asList is fixed-size, so it is copied into an ArrayList to allow the add
                // below.
                List<String> list = new ArrayList(Arrays.asList(splits));
                // A separator is added in advance whenever there is existing text and at least one
                // new name. If every new name turns out to be a duplicate, the trailing comma is
                // removed at the end.
                if (!TextUtils.isEmpty(tagdomain)) {
                    if (tagPosenames.size() > 0) {
                        tagdomain = tagdomain + ",";
                    }
                }

                String oneName ;
                for (int i = 0; i < tagPosenames.size(); ++i) {
                    oneName = tagPosenames.getString(i);
                    if (!list.contains(oneName)) {
                        list.add(oneName);
                        tagdomain = tagdomain + oneName;
                        // The comma is skipped after the last index, but a duplicate in the last
                        // position can still leave a trailing comma. Example: "a,b" with ["c","b"]
                        // builds "a,b,c," and is then trimmed to "a,b,c".
                        if (i != tagPosenames.size() - 1) {
                            tagdomain = tagdomain + ",";
                        }
                    }
                }
                // Strips the single trailing comma left by the cases described above.
                if (tagdomain.endsWith(",")) {
                    tagdomain = tagdomain.substring(0, tagdomain.length() - 1);
                }

                aPublishData.setTags(tagdomain);
            }
        }

        // Medals are attached only when "medal_info" is non-empty, and they carry the work
        // author's user id.
        EDMedal medal = parseMedalInfo(aPublishObjectData);
        if (medal != null) {
            medal.setUserId(aPublishData.getUserId());
            aPublishData.setMedal(medal);
        }
        return aPublishData;
    }

    /**
     * Returns an empty list for a null array, so callers never receive null. Array elements that
     * are not objects are skipped.
     */
    public final List<EDPublish> parsePublishList(JSONArray publishListObjectData) {
        List<EDPublish> list = new ArrayList<>();
        if (publishListObjectData == null) {
            return list;
        }

        JSONObject aPublishObjectData;
        int i;
        for ( i = 0; i <  publishListObjectData.size(); ++i) {

            aPublishObjectData =  publishListObjectData.getJSONObject(i);
            // parsePublish runs for each work in turn, including its avatar file write, so a long
            // list can write many temp files.
            if (aPublishObjectData != null) {
                list.add(parsePublish(aPublishObjectData));
            }
        }

        return list;

    }

    /**
     * Splits "medal_info" into official medals (type 1) and normal medals (every other type), each
     * sorted newest first. Returns null when the key is missing or the array is empty, which is
     * how callers know not to attach a medal.
     */
    public final EDMedal parseMedalInfo(JSONObject aMedalObjectData) {
        EDMedal aMedalData = new EDMedal();
        // Both lists are attached before they are filled, so the returned EDMedal sees the items
        // added and sorted below.
        List normalMedal = new ArrayList();
        List officalMedal = new ArrayList();
        aMedalData.setNormalList(normalMedal);
        aMedalData.setOfficialList(officalMedal);
        JSONArray medalInfoJsonArr = aMedalObjectData.getJSONArray("medal_info");
        // An empty array is treated the same as a missing one, so callers never get an EDMedal
        // with both lists empty from this check.
        if (medalInfoJsonArr != null && medalInfoJsonArr.size() != 0) {
            for (int i = 0; i < medalInfoJsonArr.size(); ++i) {
                JSONObject item = medalInfoJsonArr.getJSONObject(i);
                if (item != null) {
                    EDMedal.MedalItem medalItem = new EDMedal.MedalItem();
                    // "type" is unboxed from getInteger, so every item needs it.
                    int type = item.getInteger("type");
                    String title = item.getString("title");
                    String imgUrl = item.getString("image_url");
                    String dateStr = item.getString("created_at");
                    medalItem.setType(type);
                    medalItem.setTitle(title);
                    medalItem.setImgUrl(imgUrl);
                    long createdAt = 0;
                    // Times are parsed in the device's default locale and time zone. An unparsable
                    // date leaves createdAt at 0, which puts that medal last in the newest-first
                    // order.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        Date date = sdf.parse(dateStr);
                        if (date != null) {
                            createdAt = date.getTime();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Example: "2020-01-02 03:04:05" parses to that moment's epoch milliseconds in
                    // local time.
                    medalItem.setCreatedAt(createdAt);
                    // Only type 1 goes to the official list; 0, 2 and any other value go to the
                    // normal list.
                    if (type == 1) {
                        officalMedal.add(medalItem);
                    } else {
                        normalMedal.add(medalItem);
                    }

                }
            }

            // newest medals first
            Collections.sort(normalMedal, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    long createdAt = ((EDMedal.MedalItem) o).getCreatedAt();
                    long createdAt1 = ((EDMedal.MedalItem) t1).getCreatedAt();
                    if (createdAt > createdAt1) {
                        return -1;
                    } else if (createdAt < createdAt1) {
                        return 1;
                    }
                    return 0;
                }
            });

            // Uses the same newest-first comparison as the normal list, so ties keep their input
            // order because the sort is stable.
            Collections.sort(officalMedal, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    long createdAt = ((EDMedal.MedalItem) o).getCreatedAt();
                    long createdAt1 = ((EDMedal.MedalItem) t1).getCreatedAt();
                    if (createdAt > createdAt1) {
                        return -1;
                    } else if (createdAt < createdAt1) {
                        return 1;
                    }
                    return 0;
                }
            });

            // Returned even if every item was null and both lists ended up empty.
            return aMedalData;
        }

        // Reached only when "medal_info" is missing or empty.
        return null;
    }
}
