/*
 * Implements PublishPresenter by handing each publish operation to one NetRequestPublish and
 * turning the server's reply into an EDPublishEvent for the listener given at construction. Most
 * methods pass an inline NetCallback that checks for a 200 reply, a non-empty body, a JSON object
 * and status "success", then reads the "data" object. Any other outcome sends a failure event, and
 * transport errors send one with the second flag set. Publishing and the status call also touch
 * the local file records through Injection.getFileData(), while the two upload methods pass
 * straight through with a progress listener. getListener lets the package's separate callback
 * classes report to the same listener.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.eddata2.Injection;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.ednet.request.NetRequestPublish;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PublishPresenterImpl implements PublishPresenter {

    /**
     * This is the runtime class name, so a subclass logs under its own name; it is used in
     * copyPublishToSelf's debug logs and returned by getTag.
     */
    private final String TAG = getClass().getName();

    /**
     * Receives every event from this presenter's inline callbacks and from the callback classes
     * that reach it through getListener; it is not reassigned anywhere in this class.
     */
    private PublishListener listener;

    /**
     * One request object is created per presenter and reused for every call.
     */
    private NetRequestPublish netRequestPublish;

    public PublishPresenterImpl(PublishListener listener) {
        this.listener = listener;

        netRequestPublish = new NetRequestPublish();
    }

    // 供回调类访问监听器
    public static PublishListener getListener(PublishPresenterImpl impl) {
        return impl.listener;
    }

    // 供回调类访问日志标签
    public static String getTag(PublishPresenterImpl impl) {
        return impl.TAG;
    }

    /**
     * 删除作品
     *
     * @param cloudWorkId 作品ID
     */
    @Override
    public void likePublish(int delete, int cloudWorkId) {
        // The reply is reported through onDeletePublish; delete and cloudWorkId are passed to
        // fetchPublishStatus unchanged.
        netRequestPublish.fetchPublishStatus(delete, cloudWorkId, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    String responseStr = responseBody.string();
                    if (!TextUtils.isEmpty(responseStr)) {
                        Object object = null;
                        try {
                            object = JSON.parse(responseStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (object instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) object;
                            if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                                // The listener is called before
                                // Injection.getFileData().clearWorkId runs, so during
                                // onDeletePublish the local record has not yet been changed by
                                // this call.
                                listener.onDeletePublish(new EDPublishEvent.EDDeletePublishEvent(true, false));
                                Injection.getFileData().clearWorkId(cloudWorkId);
                                return;
                            }
                        }
                    }
                }

                // Reached for a non-200 reply, an empty body, a non-object reply or a status other
                // than "success". The second flag false marks a server answer rather than a
                // transport failure.
                listener.onDeletePublish(new EDPublishEvent.EDDeletePublishEvent(false, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure leaves the local record untouched.
                listener.onDeletePublish(new EDPublishEvent.EDDeletePublishEvent(false, true));
            }
        });
    }

    /**
     * 发布作品
     *
     * @param userId      用户ID
     * @param title       标题
     * @param author      作者
     * @param description 描述
     * @param price       支付价格
     * @param cloudPath   云端路径
     * @param allowEdit   是否允许编辑
     * @param tags        标签
     */
    @Override
    public void publishWork(int userId, String title, String author, String path, String description,
                             float price, String cloudPath, boolean allowEdit, List tags, String extra, int fuser,
                             boolean memberFree, boolean masterVip) {
        netRequestPublish.publishWork(userId, title, author, path, description, price, cloudPath, allowEdit, tags,
                extra, fuser, memberFree, masterVip, new NetCallback() {
                    @Override
                    public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                        // The body is read up front because both the 200 branch and the 422 branch
                        // parse it; a 200 reply with an empty body goes to the generic failure.
                        String responseStr = responseBody.string();
                        Object object = null;
                        if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                            try {
                                object = JSON.parse(responseStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (object instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) object;
                                if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                                    jsonObject = jsonObject.getJSONObject("data");
                                    if (jsonObject != null) {
                                        // cloudId stays 0 when "data" has no "id" key, and that 0
                                        // is still passed to updateWorkId and sent in the success
                                        // event; an "id" of 305 gives cloudId 305.
                                        int cloudId = 0;
                                        if (jsonObject.containsKey("id")) {
                                            cloudId = jsonObject.getInteger("id");
                                        }

                                        // updateWorkId runs before the listener is called, so the
                                        // local record has already been given cloudPath and
                                        // cloudId when onNetPublish arrives.
                                        Injection.getFileData().updateWorkId(cloudPath, cloudId);

                                        EDPublishEvent.EDNetPublishEvent event = new EDPublishEvent.EDNetPublishEvent(true, false, cloudId);
                                        listener.onNetPublish(event);
                                        return;
                                    }
                                }
                            }
                        } else if (!TextUtils.isEmpty(responseStr) && 422 == response.code()) {
                            // A 422 reply is checked for the illegal-word marker in either
                            // "description" or "title", and the value of "word" is put into the
                            // localized tip. String.valueOf turns a missing key into "null", which
                            // simply fails the comparison.
                            try {
                                object = JSON.parse(responseStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (object instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) object;
                                String desc = String.valueOf(jsonObject.get("description"));
                                String name = String.valueOf(jsonObject.get("title"));
                                String word = String.valueOf(jsonObject.get("word"));
                                if ("ERR_ILLEGALWORD".equals(desc) || "ERR_ILLEGALWORD".equals(name)) {
                                    EDPublishEvent.EDNetPublishEvent event = new EDPublishEvent.EDNetPublishEvent(false, false, 0,
                                            AppConfig.getLocalizedString(R.string.tip_illegal_word, word));

                                    listener.onNetPublish(event);
                                    return;
                                }
                            }
                        }

                        // Reached for other status codes, an empty body, a non-object or
                        // non-success 200 reply, or a 422 without the marker; the event carries
                        // cloud id 0 and no tip.
                        EDPublishEvent.EDNetPublishEvent event = new EDPublishEvent.EDNetPublishEvent(false, false, 0);
                        listener.onNetPublish(event);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a transport failure the second flag is true and the cloud id is 0.
                        EDPublishEvent.EDNetPublishEvent event = new EDPublishEvent.EDNetPublishEvent(false, true, 0);
                        listener.onNetPublish(event);
                    }
                });
    }

    /**
     * 更新作品
     *
     * @param cloudId     云端作品ID
     * @param userId      用户ID
     * @param title       标题
     * @param description 描述
     * @param price       支付价格
     * @param allowEdit   是否允许编辑
     * @param tags        标签
     */
    @Override
    public void updatePublish(int cloudId, int userId, String title, String description, float price,
                              boolean allowEdit, List tags, String extra, int fuser, boolean memberFree, boolean masterVip) {
        netRequestPublish.updateWork(cloudId, userId, title, description, price, allowEdit, tags, extra, fuser,
                memberFree, masterVip, new NetCallback() {
                    @Override
                    public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                        // The body is read first because all three branches below parse it.
                        String responseStr = responseBody.string();
                        Object object = null;
                        if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
                            try {
                                object = JSON.parse(responseStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (object instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) object;
                                if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                                    EDPublishEvent.EDNetUpdatePublishInfoEvent event = new EDPublishEvent.EDNetUpdatePublishInfoEvent(true, false);
                                    listener.onNetUpdatePublishInfo(event);
                                    return;
                                }
                            }
                        } else if (!TextUtils.isEmpty(responseStr) && 422 == response.code()) {
                            try {
                                object = JSON.parse(responseStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (object instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) object;
                                String desc = String.valueOf(jsonObject.get("description"));
                                String name = String.valueOf(jsonObject.get("title"));
                                String word = String.valueOf(jsonObject.get("word"));
                                if ("ERR_ILLEGALWORD".equals(desc) || "ERR_ILLEGALWORD".equals(name)) {
                                    // The illegal-word handling is the same as in publishWork,
                                    // reported through onNetUpdatePublishInfo.
                                    EDPublishEvent.EDNetUpdatePublishInfoEvent event = new EDPublishEvent.EDNetUpdatePublishInfoEvent(false, false, AppConfig.getLocalizedString(R.string.tip_illegal_word, word));
                                    listener.onNetUpdatePublishInfo(event);
                                    return;
                                }
                            }
                        } else {
                            // Every other case, including a 200 reply with an empty body, still
                            // goes through the parser; anything but a JSON object ends in the
                            // generic failure.
                            try {
                                object = JSON.parse(responseStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (object instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) object;
                                Object descriptionObj = jsonObject.get("description");
                                if (descriptionObj instanceof JSONArray) {
                                    JSONArray descriptionArray = (JSONArray) descriptionObj;
                                    // Only a "description" array whose first entry is exactly this
                                    // English validation message maps to the description-length
                                    // tip; any other wording gets the generic failure.
                                    if (descriptionArray != null && descriptionArray.size() > 0 && descriptionArray.getString(0).equals("The description may not be greater than 255 characters.")) {
                                        EDPublishEvent.EDNetUpdatePublishInfoEvent event = new EDPublishEvent.EDNetUpdatePublishInfoEvent(false, false, AppConfig.getLocalizedString(R.string.tip_descriptioin_count_error));
                                        listener.onNetUpdatePublishInfo(event);
                                        return;
                                    }
                                }
                            }
                        }

                        // A generic failure has both flags false and no tip.
                        EDPublishEvent.EDNetUpdatePublishInfoEvent event = new EDPublishEvent.EDNetUpdatePublishInfoEvent(false, false);
                        listener.onNetUpdatePublishInfo(event);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        EDPublishEvent.EDNetUpdatePublishInfoEvent event = new EDPublishEvent.EDNetUpdatePublishInfoEvent(false, true);
                        listener.onNetUpdatePublishInfo(event);
                    }
                });
    }

    /**
     * 获取作品上传信息
     *
     * @param cloudId      云端作品ID
     * @param cloudPath    云端作品路径
     */
    @Override
    public void reportPublish(final int viewOrReport, final int cloudId, final String cloudPath) {
        // On success the seven strings host, id, exp, policy, sign, path and uri from "data" are
        // handed on through onUpdatePublish; viewOrReport is passed to updatePublishState
        // unchanged.
        netRequestPublish.updatePublishState(viewOrReport, cloudId, cloudPath, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                EDPublishEvent.EDUpdatePublishEvent event = null;
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    String responseStr = responseBody.string();
                    if (!TextUtils.isEmpty(responseStr)) {
                        Object object = null;
                        try {
                            object = JSON.parse(responseStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (object instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) object;
                            if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                                jsonObject = jsonObject.getJSONObject("data");
                                if (jsonObject != null) {
                                    // fastjson's getString returns null for a missing key, so a
                                    // success event can carry null fields.
                                    String host = jsonObject.getString("host");
                                    String id = jsonObject.getString("id");
                                    String exp = jsonObject.getString("exp");
                                    String policy = jsonObject.getString("policy");
                                    String sign = jsonObject.getString("sign");
                                    String path = jsonObject.getString("path");
                                    String uri = jsonObject.getString("uri");
                                    event = new EDPublishEvent.EDUpdatePublishEvent(true, false, host,
                                            id, exp, policy, sign, path, uri);
                                    listener.onUpdatePublish(event);
                                    return;
                                }
                            }
                        }
                    }
                }

                // A server-side failure sends seven nulls with the second flag false.
                event = new EDPublishEvent.EDUpdatePublishEvent(false, false, null, null, null,
                        null, null, null, null);
                listener.onUpdatePublish(event);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                EDPublishEvent.EDUpdatePublishEvent event = new EDPublishEvent.EDUpdatePublishEvent(false, true, null, null,
                        null, null, null, null, null);
                listener.onUpdatePublish(event);
            }
        });
    }

    /**
     * 带参数上传
     *
     * @param listener 进度监听器
     */
    @Override
    public void uploadFile(String host, String filePath, Map params, ProgressRequestListener listener) {
        // The parameter named listener shadows the presenter's field, so this call never uses the
        // PublishListener; progress goes to the ProgressRequestListener given.
        netRequestPublish.uploadMultipart(host, filePath, params, listener);
    }

    /**
     * 上传作品
     *
     * @param host       服务器地址
     * @param exp        过期时间
     * @param policy     上传POLICY
     * @param sign       上传SIGN
     * @param filePath   文件路径
     * @param listener   进度监听器
     */
    @Override
    public void uploadPublish(String host, String id, String exp, String policy, String sign,
                              String path, String obj, String filePath, ProgressRequestListener listener) {
        // This is the same pass-through as uploadFile, and the ProgressRequestListener parameter
        // again shadows the field.
        netRequestPublish.uploadToOss(host, id, exp, policy, sign, path, obj, filePath, listener);
    }

    /**
     * 获取作品路径
     *
     * @param cloudWorkId 作品ID
     * @param cloudPath   作品远程路径
     */
    @Override
    public void copyPublishToSelf(int cloudWorkId, String cloudPath) {
        netRequestPublish.fetchPublishDetail(cloudWorkId, cloudPath, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                // Logs the code and message of every reply before any check, under the runtime
                // class name.
                LogUtils.logDebug(TAG, "getPublishPath onResponse code = " + response.code() + " & message = " + response.message());
                EDPublishEvent.EDObtainPublishPath event;
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    String responseStr = responseBody.string();
                    if (!TextUtils.isEmpty(responseStr)) {
                        Object object = null;
                        try {
                            object = JSON.parse(responseStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (object instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) object;
                            if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                                jsonObject = jsonObject.getJSONObject("data");
                                if (jsonObject != null) {
                                    // String.valueOf turns a missing key into the text "null"
                                    // rather than null, unlike the getString reads in
                                    // reportPublish.
                                    String host = String.valueOf(jsonObject.get("host"));
                                    String id = String.valueOf(jsonObject.get("id"));
                                    // exp is taken through a cast and unboxed to int, so the
                                    // parser must have produced an Integer for it.
                                    int exp = (Integer) jsonObject.get("exp");
                                    String policy = String.valueOf(jsonObject.get("policy"));
                                    String sign = String.valueOf(jsonObject.get("sign"));
                                    String path = String.valueOf(jsonObject.get("path"));
                                    String uri = String.valueOf(jsonObject.get("uri"));
                                    event = new EDPublishEvent.EDObtainPublishPath(true, false, host, id, exp,
                                            policy, sign, path, uri);
                                    listener.onObtainPublishPath(event);
                                    return;
                                }
                            }
                        }
                    }
                }

                // The short constructor carries only the two flags.
                event = new EDPublishEvent.EDObtainPublishPath(false, false);
                listener.onObtainPublishPath(event);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logDebug(TAG, "getPublishPath onFailure = " + e.toString());
                // A transport failure is logged first and then reported with the second flag set.
                listener.onObtainPublishPath(new EDPublishEvent.EDObtainPublishPath(false, true));
            }
        });
    }

}
