/*
 * Runs the task and point requests. Each public method guards its inputs, issues one request
 * through the shared NetRequestJob, and parses the reply in an anonymous NetCallback that reports
 * a typed EDTask event to the TaskListener given at construction. The callbacks share one shape:
 * only HTTP 200 with a non-empty body that parses to a JSON object whose status is "success"
 * counts as success, and onFailure sends the same event type with its second flag set. Most
 * methods return silently for user id 0 or the global package, so no listener call follows. The
 * static key strings name the JSON fields that submitTaskData reads.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.GoodsDetail;
import com.melnoro.edbean.data.HasTakenPoint;
import com.melnoro.edbean.event.EDTask;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.request.NetRequestJob;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.OpenSSlUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TaskPresenterImpl implements TaskPresenter {

    /**
     * Built once in the constructor and shared by every method, so all network work in this class
     * goes through this one helper.
     */
    NetRequestJob request;
    /**
     * Package-private, and TaskPointDetailCallback reads it through its owner; it must be
     * non-null, since every callback calls it without a check.
     */
    TaskListener listener;

    /**
     * getClass() gives the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getName();

    /**
     * JSON keys of the "everyday" group read by submitTaskData; Everyday1 to Everyday4 fill
     * indices 0 to 3 of the everyday array, and since the fields are not final, reassigning one
     * changes which key is read.
     */
    public static String Everyday1 = "CLOCKIN";
    public static String Everyday2 = "WRITE";
    public static String Everyday3 = "VIEW5";
    public static String Everyday4 = "SHARE1";

    /**
     * Keys of the "newuser" group, filling indices 0 to 3 of the newUser array in this order.
     */
    public static String Newuser1 = "NEW1";
    public static String Newuser2 = "LIKE1";
    public static String Newuser3 = "USE1";
    public static String Newuser4 = "LOGINPC";

    /**
     * Keys of the "advance" group, filling indices 0 and 1.
     */
    public static String Advance1 = "SHAREONCE";
    public static String Advance2 = "PUBLISH";

    /**
     * Each fission key fills index 0 of its own one-entry group array.
     */
    public static String Fission1 = "REGIST1";
    public static String Fission2 = "INVITEBUY1M";
    public static String Fission3 = "INVITEBUY1A";

    public TaskPresenterImpl(TaskListener listener){
        this.listener = listener;

        request = new NetRequestJob();
    }


    @Override
    public void requestTaskList(int userId, String userToken) {
        // User id 0 or the global package returns before any request, so the listener hears
        // nothing and callers must not wait for an event.
        if (userId == 0 || Device.getInstance().isGlobalPackage()) {
            return;
        }
        request.fetchPointDetail(userId, userToken, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                boolean success = false;
                int point = 0;
                if (HttpURLConnection.HTTP_OK == response.code()) {

                    // OkHttp's string() consumes the body, so it is read exactly once here and the
                    // text is reused below.
                    String body = responseBody.string();
                    if (!TextUtils.isEmpty(body)) {
                        Object obj = null;
                        try {
                            // A parse error is printed and swallowed; obj stays null, fails the
                            // instanceof test and falls through to the failure event.
                            obj = JSON.parse(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;

                            String status = String.valueOf(jsonObject.get("status"));
                            if ("success".equals(status)) {

                                JSONObject json = jsonObject.getJSONObject("data");
                                if (null != json) {

                                    //查询总积分
                                    point = json.getInteger("point");

                                    success = true;
                                }
                            }
                        }
                    }
                }

                // One event for every non-throwing outcome: success true with the total, or false
                // with 0.
                listener.onAllPoint(new EDTask.EDAllPointEvent(success, false, point));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onAllPoint(new EDTask.EDAllPointEvent(false, true, 0));
            }
        });
    }

    @Override
    public void reportTaskProgress(int userId, String userToken, int taskType) {
        if (userId == 0 || Device.getInstance().isGlobalPackage()) {
            return;
        }
        request.fetchJobPoint(userId, userToken, taskType, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                boolean success = false;
                if (HttpURLConnection.HTTP_OK == response.code()) {

                    String body = responseBody.string();
                    if (!TextUtils.isEmpty(body)) {
                        Object obj = null;
                        try {
                            obj = JSON.parse(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;

                            String status = String.valueOf(jsonObject.get("status"));
                            if ("success".equals(status)) {
                                success = true;
                            }
                        }
                    }
                }

                // Both flags false covers a non-200 code, an empty or unparsable body and a
                // non-success status alike.
                listener.onFinishJobPoint(new EDTask.EDFinishJobPointEvent(success, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFinishJobPoint(new EDTask.EDFinishJobPointEvent(false, true));
            }
        });
    }

    @Override
    public void requestTaskDetail(int userId) {

        String url = "http://203.0.113.10:19000/test/deletask?user_id=" + userId;
        request.getWithCache(url, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                if (HttpURLConnection.HTTP_OK == response.code()) {

                    String body = responseBody.string();
                    if (!TextUtils.isEmpty(body)) {
                        Object obj = null;
                        try {
                            obj = JSON.parse(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;

                            String status = String.valueOf(jsonObject.get("status"));
                            if ("success".equals(status)) {

                                listener.onClearTask(new EDTask.EDClearTaskEvent(true, false));
                            }
                        }
                    }
                }
            }

            // Left empty, so a network failure reaches no listener.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    public void requestTaskCount(int userId) {
        if (userId == 0) {
            return;
        }
        request.clockIn(userId, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                String successMsg = null;
                if (HttpURLConnection.HTTP_OK == response.code()) {

                    String body = responseBody.string();
                    if (!TextUtils.isEmpty(body)) {
                        Object obj = null;
                        try {
                            obj = JSON.parse(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;

                            String status = String.valueOf(jsonObject.get("status"));
                            if ("success".equals(status)) {

                                // data is cast and read without a null check; its success_message
                                // and message_title become the event text, and each becomes "null"
                                // when that key is missing.
                                JSONObject json = (JSONObject) jsonObject.get("data");

                                String msg = String.valueOf(json.get("success_message"));
                                String title = String.valueOf(json.get("message_title"));

                                listener.onCheckIn(new EDTask.EDCheckInEvent(true, false, title, msg));
                                return;
                            } else {
                                // Only the exact text "already check in" gets its own event; any
                                // other msg is dropped and the generic failure event below is
                                // sent.
                                successMsg = String.valueOf(jsonObject.get("msg"));

                                if ("already check in".equals(successMsg)) {

                                    listener.onCheckIn(new EDTask.EDCheckInEvent(false, false, successMsg));
                                    return;
                                }
                            }
                        }
                    }
                }

                // Reached on every other non-success path that is not a network failure. The message is
                // null.
                listener.onCheckIn(new EDTask.EDCheckInEvent(false, false, null));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure sets the second flag, which tells it apart from a refused
                // check-in.
                listener.onCheckIn(new EDTask.EDCheckInEvent(false, true, null));
            }
        });
    }


    @Override
    public void requestTaskStatus(int userId, String begin) {
        if (userId == 0 || Device.getInstance().isGlobalPackage()) {
            return;
        }
        request.fetchClockInList(userId, begin, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                boolean success = false;
                int[] arr = null;
                if (HttpURLConnection.HTTP_OK == response.code()) {

                    String body = responseBody.string();
                    if (!TextUtils.isEmpty(body)) {
                        Object obj = null;
                        try {
                            obj = JSON.parse(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;

                            String status = String.valueOf(jsonObject.get("status"));
                            if ("success".equals(status)) {

                                success = true;
                                // The array always has seven slots, filled from index 0, so a
                                // five-entry data array leaves slots 5 and 6 at 0.
                                arr = new int[7];
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int i = 0, j = array.size(); i < j; i++) {

                                    arr[i] = array.getInteger(i);
                                }
                            }
                        }
                    }
                }

                listener.onCheckWeekList(new EDTask.EDCheckWeekListEvent(success, false, arr));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onCheckWeekList(new EDTask.EDCheckWeekListEvent(false, true, null));
            }
        });
    }

    /**
     * Creates an order for taskType through exchangePoints. onExchange(true) is sent only on a
     * "success" status, and the response data is not read.
     */
    @Override
    public void setTaskState(int userId, int taskType) {

        // Returning here sends no onExchange at all, unlike the failure paths below.
        if (userId == 0 || Device.getInstance().isGlobalPackage()) {
            return;
        }
        request.exchangePoints(userId, taskType, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                if (HttpURLConnection.HTTP_OK == response.code()) {

                    String body = responseBody.string();
                    if (!TextUtils.isEmpty(body)) {
                        Object obj = null;
                        try {
                            obj = JSON.parse(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;

                            String status = String.valueOf(jsonObject.get("status"));
                            if ("success".equals(status)) {

                                listener.onExchange(new EDTask.EDExchangeEvent(true, false));
                                return;
                            }
                        }
                    }
                }

                // A non-200 code, an empty or unparsable body and a non-success status all end
                // here with both flags false.
                listener.onExchange(new EDTask.EDExchangeEvent(false, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onExchange(new EDTask.EDExchangeEvent(false, true));
            }
        });
    }

    /**
     * Loads the exchange goods through fetchPointCenter and maps each "data" entry to a GoodsDetail. Any
     * failure sends a null list.
     */
    @Override
    public void requestTaskReward(int userId, String token) {

        if (userId == 0 || Device.getInstance().isGlobalPackage()) {
            return;
        }
        request.fetchPointCenter(userId, token, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                if (HttpURLConnection.HTTP_OK == response.code()) {

                    String body = responseBody.string();
                    if (!TextUtils.isEmpty(body)) {
                        Object obj = null;
                        try {
                            obj = JSON.parse(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;

                            String status = String.valueOf(jsonObject.get("status"));
                            if ("success".equals(status)) {

                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (null != jsonArray) {
                                    // Each data entry is cast to a JSONObject, so every entry must
                                    // be an object.
                                    List<GoodsDetail> goodsDetailList = new ArrayList<>();

                                    int i = 0;
                                    for (int j = jsonArray.size(); i < j; i++) {
                                        JSONObject json = (JSONObject) jsonArray.get(i);

                                        GoodsDetail goodsDetail = new GoodsDetail();
                                        goodsDetail.setId(json.getInteger("id"));
                                        goodsDetail.setCanExchange(json.getBoolean("can_exchange"));
                                        goodsDetail.setColdSecond(json.getInteger("cold_second"));
                                        goodsDetail.setExtra(String.valueOf(json.get("extra")));
                                        goodsDetail.setImgUrl(String.valueOf(json.get("img_url")));
                                        goodsDetail.setName(String.valueOf(json.get("name")));
                                        goodsDetail.setNeedPoint(json.getInteger("need_point"));

                                        goodsDetailList.add(goodsDetail);
                                    }

                                    // An empty data array still reports success with an empty
                                    // list; only a missing array falls through to the null list.
                                    listener.onExchangeCenter(new EDTask.EDExchangeCenterEvent(true, false, goodsDetailList));
                                    return;
                                }
                            }
                        }
                    }
                }

                listener.onExchangeCenter(new EDTask.EDExchangeCenterEvent(false, false, null));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onExchangeCenter(new EDTask.EDExchangeCenterEvent(false, true, null));
            }
        });
    }

    @Override
    public void completeTask(int userId, String token) {
        if (userId == 0 || Device.getInstance().isGlobalPackage()) {
            // The debug log is the only trace of the skipped call; no event is sent.
            LogUtils.logDebug(TAG, "userId equal 0");
            return;
        }
        // "seconds|token", encrypted with the task public key and Base64-encoded
        String userInfo = System.currentTimeMillis() / 1000 + "|" + token;
        String userToken = "";
        try {
            // For 1234567 seconds and token abc the plain text is "1234567|abc"; its
            // default-charset bytes are RSA-encrypted with the key loaded from pubTaskKey().
            byte[] data = OpenSSlUtil.rsaEncrypt(userInfo.getBytes(), OpenSSlUtil.loadPublicKey(OpenSSlUtil.pubTaskKey()));
            // Base64.DEFAULT adds line breaks in long output and a trailing newline, and the text
            // is sent with them.
            userToken = new String(Base64.encode(data, Base64.DEFAULT));
        } catch (Exception e) {
            // If key loading or encryption throws, userToken stays "" and the request is still
            // sent.
            e.printStackTrace();
        }
        request.submitJobFinish(userId, userToken, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                if (HttpURLConnection.HTTP_OK == response.code()) {

                    String body = responseBody.string();
                    if (!TextUtils.isEmpty(body)) {
                        Object obj = null;
                        try {
                            obj = JSON.parse(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;

                            String status = String.valueOf(jsonObject.get("status"));
                            if ("success".equals(status)) {
                                listener.onFinishJob(new EDTask.EDFinishJobEvent(true, false, token));
                                return;
                            }
                        }
                    }
                }

                // Non-200, empty, unparsable and non-success replies all give success false
                // without the network-failure flag.
                listener.onFinishJob(new EDTask.EDFinishJobEvent(false, false, token));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFinishJob(new EDTask.EDFinishJobEvent(false, true, token));
            }
        });
    }

    /**
     * Sends taskTypeList through fetchJobPointTaken and reads back has_taken and task_type for each entry
     * into a HasTakenPoint. An empty array gives success with an empty list.
     */
    @Override
    public void cancelTask(int userId, String taskTypeList) {
        if (userId == 0 || Device.getInstance().isGlobalPackage()) {
            return;
        }
        request.fetchJobPointTaken(userId, taskTypeList, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                boolean success = false;
                List<HasTakenPoint> list = null;
                if (HttpURLConnection.HTTP_OK == response.code()) {

                    String body = responseBody.string();
                    if (!TextUtils.isEmpty(body)) {
                        Object obj = null;
                        try {
                            obj = JSON.parse(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;

                            String status = String.valueOf(jsonObject.get("status"));
                            if ("success".equals(status)) {

                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (null != jsonArray) {
                                    list = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        // Each entry is read with getJSONObject, and its two
                                        // fields are unboxed into the HasTakenPoint setters.
                                        JSONObject json = jsonArray.getJSONObject(i);

                                        HasTakenPoint point = new HasTakenPoint();

                                        point.setHasToken(json.getInteger("has_taken"));
                                        point.setTaskType(json.getInteger("task_type"));

                                        list.add(point);
                                    }
                                    success = true;
                                }
                            }
                        }
                    }
                }

                // success turns true only after the loop finishes, so list is null whenever
                // success is false.
                listener.onHasTakenPoint(new EDTask.EDHasTakenPointEvent(success, false, list));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onHasTakenPoint(new EDTask.EDHasTakenPointEvent(false, true, null));
            }
        });
    }


    @Override
    public void submitTaskData(int userId, String token, String type) {
        if (userId == 0 || Device.getInstance().isGlobalPackage()) {
            LogUtils.logDebug(TAG, "userId value is 0");
            return;
        }
        request.fetchJobList(userId, token, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                if (HttpURLConnection.HTTP_OK == response.code()) {

                    String body = responseBody.string();
                    if (!TextUtils.isEmpty(body)) {
                        Object obj = null;
                        try {
                            obj = JSON.parse(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;

                            String status = String.valueOf(jsonObject.get("status"));
                            if ("success".equals(status)) {

                                JSONObject json = jsonObject.getJSONObject("data");
                                // An empty data object counts as failure, just like a missing one.
                                if (null != json && json.size() > 0) {
                                    JSONObject everydayObj = json.getJSONObject("everyday");

                                    JSONObject newUserObj = json.getJSONObject("newuser");

                                    JSONObject advanceObj = json.getJSONObject("advance");

                                    JSONObject fission1Obj = json.getJSONObject("fission1");

                                    JSONObject fission2Obj = json.getJSONObject("fission2");

                                    JSONObject fission3Obj = json.getJSONObject("fission3");

                                    // Each array is sized by its object's key count but filled at
                                    // fixed indices, so a group needs at least as many keys as
                                    // indices written: four for everyday and newuser, two for
                                    // advance, one for each fission group. Extra keys leave
                                    // trailing zeros; five everyday keys give the values of
                                    // CLOCKIN, WRITE, VIEW5 and SHARE1, then 0.
                                    int[] everyday = new int[everydayObj.size()];
                                    int[] newUser = new int[newUserObj.size()];
                                    int[] advance = new int[advanceObj.size()];
                                    int[] fission1 = new int[fission1Obj.size()];
                                    int[] fission2 = new int[fission2Obj.size()];
                                    int[] fission3 = new int[fission3Obj.size()];

                                    // getInteger results are unboxed into int slots, so each named
                                    // key must hold a number.
                                    everyday[0] = everydayObj.getInteger(Everyday1);
                                    everyday[1] = everydayObj.getInteger(Everyday2);
                                    everyday[2] = everydayObj.getInteger(Everyday3);
                                    everyday[3] = everydayObj.getInteger(Everyday4);

                                    newUser[0] = newUserObj.getInteger(Newuser1);
                                    newUser[1] = newUserObj.getInteger(Newuser2);
                                    newUser[2] = newUserObj.getInteger(Newuser3);
                                    newUser[3] = newUserObj.getInteger(Newuser4);

                                    advance[0] = advanceObj.getInteger(Advance1);
                                    advance[1] = advanceObj.getInteger(Advance2);

                                    fission1[0] = fission1Obj.getInteger(Fission1);

                                    fission2[0] = fission2Obj.getInteger(Fission2);

                                    fission3[0] = fission3Obj.getInteger(Fission3);

                                    // type comes from the caller, not from the reply.
                                    listener.onFinishJobList(new EDTask.EDFinishJobListEvent(true, false, everyday, newUser, advance,
                                            fission1, fission2, fission3, type));
                                    return;
                                }
                            }
                        }
                    }
                }

                // Failure events carry no arrays and no type.
                listener.onFinishJobList(new EDTask.EDFinishJobListEvent(false, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFinishJobList(new EDTask.EDFinishJobListEvent(false, true));
            }
        });

    }
}
