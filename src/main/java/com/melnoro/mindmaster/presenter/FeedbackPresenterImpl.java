/*
 * Runs the feedback network calls through one NetFeedback object and turns their replies into
 * FeedbackListener events. getUploadPolicy reports a host, id, exp, policy, sign and prefix
 * through onUploadPic. uploadPic sends each picture with host, policy and sign values of that
 * kind. Its progress goes to the ProgressRequestListener it is given, not to the FeedbackListener.
 * submitFeedback reports through onFeedbackResult and turns known server validation messages into
 * localized tips.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDFeedbackEvent;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.ednet.request.NetFeedback;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FeedbackPresenterImpl implements FeedbackPresenter {

    NetFeedback request = new NetFeedback();
    FeedbackListener listener;

    public FeedbackPresenterImpl(FeedbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void uploadPic(String host, int exp, String alapath, String policy, String sign, List<String> filePahs, String bucket, ProgressRequestListener listener) {
        for (int i = 0; i < filePahs.size(); i++) {
            File file = new File(filePahs.get(i));
            // The suffix is the text after the last dot: "shot.png" gives "png". A name with no
            // dot gives index -1 and so the whole name.
            int index = file.getName().lastIndexOf(".");
            String fileSx = file.getName().substring(index + 1);

            // The directory is passed with a trailing slash, and the file name is passed
            // separately.
            String path = file.getParent() + "/";
            request.uploadToOss(host, alapath, policy, sign, path, file.getName(), fileSx, bucket, listener);
        }
    }


    @Override
    public void getUploadPolicy(int userId, String token) {
        request.fetchFeedbackPolicy(userId, token, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure sets the second flag; parse and status failures below leave
                // it false.
                listener.onUploadPic(new EDFeedbackEvent.UploadPicEvent(false, true, null, null, 0, null, null, null));


            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String host, id, policy, sign, prefix;
                int exp = 0;
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    String str = body.string();
                    if (!TextUtils.isEmpty(str)) {
                        Object obj = null;
                        try {
                            // Malformed JSON leaves obj null, which fails the instanceof check and
                            // ends at the generic failure event.
                            obj = JSON.parse(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject logObj = (JSONObject) obj;
                            String status = String.valueOf(logObj.get("status"));
                            if ("success".equals(status)) {
                                JSONObject dataObj = logObj.getJSONObject("data");
                                if (dataObj != null) {
                                    // String.valueOf turns a missing field into the text "null"
                                    // rather than null, so only a missing data object turns a
                                    // success status into a failure.
                                    host = String.valueOf(dataObj.get("host"));
                                    id = String.valueOf(dataObj.get("id"));
                                    exp = (int) dataObj.get("exp");
                                    policy = String.valueOf(dataObj.get("policy"));
                                    sign = String.valueOf(dataObj.get("sign"));
                                    prefix = String.valueOf(dataObj.get("prefix"));
                                    listener.onUploadPic(new EDFeedbackEvent.UploadPicEvent(true, false, host, id, exp, policy, sign, prefix));
                                    return;
                                }
                            }
                        }
                    }
                }
                listener.onUploadPic(new EDFeedbackEvent.UploadPicEvent(false, false, null, null, 0, null, null, null));

            }
        });
    }

    @Override
    public void submitFeedback(int userId, String token, String email, String content, String pic) {
        request.submitFeedback(userId, token, email, content, pic, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFeedbackResult(new EDFeedbackEvent.EDFeedbackResultEvent(false, true));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                // The body can be read only once, so it is kept in str for every branch below.
                String str = body.string();
                // Success needs both a 200 code and a non-empty body. A 200 with an empty body
                // ends at the generic failure event.
                if (!TextUtils.isEmpty(str) && HttpURLConnection.HTTP_OK == response.code()) {
                    listener.onFeedbackResult(new EDFeedbackEvent.EDFeedbackResultEvent(true, false));
                    return;
                } else if (!TextUtils.isEmpty(str) && str.contains("email")) {
                    JSONObject object = JSON.parseObject(str);
                    if (object != null && object.containsKey("email") && !object.containsKey("content")) {
                        JSONArray array = object.getJSONArray("email");
                        if (array.size() > 0 && "The email must be a valid email address.".equals(array.getString(0))) {
                            listener.onFeedbackResult(new EDFeedbackEvent.EDFeedbackResultEvent(false, false, AppConfig.getLocalizedString(R.string.tip_validate_email)));
                            return;
                        }
                    }

                }
                if (!TextUtils.isEmpty(str)) {
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject object = null;
                        try {
                            object = JSON.parseObject(str);
                        } catch (Exception e) {
                        }
                        if (object != null) {
                            JSONArray array = null;
                            // Content errors take precedence over email errors when both are
                            // present, and only the first message of the array is used.
                            if (object.containsKey("content")) {
                                array = object.getJSONArray("content");
                            } else if (object.containsKey("email")) {
                                array = object.getJSONArray("email");
                            }

                            if (array!=null && array.size() > 0) {
                                String tip = array.getString(0);
                               // Two known server messages map to localized tips, and any other
                               // first message goes to the listener as the server sent it. For
                               // example, {"content":["The content may not be greater than 2048
                               // characters."]} yields the tip_feedback_content_length string.
                               if ("The email must be a valid email address.".equals(tip)){
                                    tip = AppConfig.getLocalizedString(R.string.tip_validate_email);
                                }else  if("The content may not be greater than 2048 characters.".equals(tip)){
                                    tip = AppConfig.getLocalizedString(R.string.tip_feedback_content_length);
                                }
                                listener.onFeedbackResult(new EDFeedbackEvent.EDFeedbackResultEvent(false, false, tip));
                                return;
                            }
                        }

                    }

                }
                // Reached when the body is empty, is not a JSON object, or has no non-empty
                // content or email array.
                listener.onFeedbackResult(new EDFeedbackEvent.EDFeedbackResultEvent(false, false));
            }
        });
    }


}
