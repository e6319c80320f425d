/*
 * Wraps the version requests for a cloud map file (fetching one version's URL, listing versions,
 * deleting one and uploading a new one) and turns each server reply into an EWorkVersion event for
 * the single listener. Two static callback classes handle a chained description update and a reply
 * carrying an etag and a url. Most response handlers follow one pattern: read the body once,
 * require HTTP 200 and a non-empty body, parse it with fastjson, and require a top-level object
 * whose status is "success". Any other reply yields an event with both flags false, while a
 * transport IOException yields one whose second flag is true. Nothing is returned to callers;
 * results arrive only through the listener.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.WorkVersion;
import com.melnoro.edbean.event.EWorkVersion;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.request.NetRequestWorkVersion;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds no per-request state beyond the listener and request helper, so one instance can issue
 * several requests; each call builds a fresh callback, and events reach the listener in whatever
 * order the replies arrive.
 */
public class WorkVersionPresenterImpl implements WorkVersionPresenter {

    /**
     * Log tag built from the fully qualified class name; only getVersion logs with it.
     */
    private final String TAG = WorkVersionPresenterImpl.class.getName();
    private final WorkVersionListener workVersionListener;
    /**
     * One request helper per presenter, shared by every public method and reached by the static
     * nested callbacks through their presenter field.
     */
    private final NetRequestWorkVersion request = new NetRequestWorkVersion();

    public WorkVersionPresenterImpl(WorkVersionListener workVersionListener) {
        this.workVersionListener = workVersionListener;
    }

    /**
     * Success requires a data object with a non-empty url, which becomes the event's payload; a
     * "success" status with missing data or an empty url still reports failure.
     */
    @Override
    public void getVersion(int userId, int versionId, String token, String fileId) {
        request.getVersion(userId, versionId, token, fileId, new NetCallback() {

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                // string() consumes the body, so it is read once here and that copy serves both
                // logging and parsing.
                String bodyContent = responseBody.string();

                LogUtils.logDebug(TAG, "getVersion onResponse code = " + response.code() + " & bodyContent = " + bodyContent);

                if (HttpURLConnection.HTTP_OK == response.code() && !TextUtils.isEmpty(bodyContent)) {

                    Object object = null;
                    // A parse error is swallowed and object stays null, so the instanceof test
                    // below fails and control falls through to the failure event; a top-level JSON
                    // array takes the same path.
                    try {
                        object = JSON.parse(bodyContent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;

                        if ("success".equals(jsonObject.getString("status"))) {

                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                String url = data.getString("url");
                                if (!TextUtils.isEmpty(url)) {
                                    workVersionListener.onGetVersion(new EWorkVersion.GetVersionEvent(true, false, url));
                                    // Returning here keeps the failure event at the end of the
                                    // method from also firing.
                                    return;
                                }
                            }
                        }
                    }
                }

                // Reached for a non-200 code, an empty body, unparsable JSON, a non-success status
                // or a missing url; the second flag stays false because the transport itself
                // worked.
                workVersionListener.onGetVersion(new EWorkVersion.GetVersionEvent(false, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logDebug(TAG, "exception = " + e.toString());
                // The second flag is true only on this path, letting the listener tell a network
                // failure from a rejected reply.
                workVersionListener.onGetVersion(new EWorkVersion.GetVersionEvent(false, true));
            }
        });
    }

    /**
     * Builds WorkVersion objects from the data array and reports them, in reverse of server order,
     * in a success event.
     */
    @Override
    public void getVersionList(int userId, String token, String fileId) {
        request.getVersionList(userId, token, fileId, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {


                String bodyContent = responseBody.string();


                if (HttpURLConnection.HTTP_OK == response.code() && !TextUtils.isEmpty(bodyContent)) {

                    Object object = null;
                    try {
                        object = JSON.parse(bodyContent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        // After the instanceof test jsonObject cannot be null, so the conditional
                        // always takes the get branch.
                        String status = jsonObject != null ? (String) jsonObject.get("status") : "";

                        if ("success".equals(status)) {

                            List<WorkVersion> versionList = new ArrayList<>();

                            // A success reply without a data array still counts as success and
                            // delivers an empty list.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null) {

                                for (int i = 0; i < jsonArray.size(); i++) {
                                    // Null entries are skipped, so the delivered list can be
                                    // shorter than the array.
                                    JSONObject obj = (JSONObject) jsonArray.get(i);
                                    if (obj != null) {
                                        WorkVersion workVersion;

                                        // Numeric fields absent from an entry default to 0.
                                        int obj_id = obj.containsKey("obj_id") ? obj.getInteger("obj_id") : 0;
                                        // An absent or null name, sign, description, img_sign or
                                        // created_at field becomes "", not the text "null".
                                        String obj_name = obj.get("obj") != null ? String.valueOf(obj.get("obj")) : "";
                                        int exp = obj.containsKey("exp") ? obj.getInteger("exp") : 0;
                                        String sign = obj.get("sign") != null ? String.valueOf(obj.get("sign")) : "";
                                        int size = obj.containsKey("size") ? obj.getInteger("size") : 0;
                                        String img = obj.containsKey("img") ? String.valueOf(obj.get("img")) : "";
                                        String description = obj.get("description") != null ? String.valueOf(obj.get("description")) : "";
                                        String img_sign = obj.get("img_sign") != null ? String.valueOf(obj.get("img_sign")) : "";
                                        String created_at = obj.get("created_at") != null ? String.valueOf(obj.get("created_at")) : "";
                                        int id = obj.containsKey("id") ? obj.getInteger("id") : 0;
                                        int page_num = obj.containsKey("page_num") ? obj.getInteger("page_num") : 0;
                                        String svgZip = obj.containsKey("svg_zip") ? String.valueOf(obj.get("svg_zip")) : "";
                                        String svgZipSign = obj.containsKey("svg_zip_sign") ? String.valueOf(obj.get("svg_zip_sign")) : "";
                                        String zipUpSign = obj.containsKey("zip_up_sign") ? String.valueOf(obj.get("zip_up_sign")) : "";
                                        // The value passed on as thumbSvg is read from the
                                        // access_id field.
                                        String thumbSvg = obj.containsKey("access_id") ? String.valueOf(obj.get("access_id")) : "";

                                        // The ninth constructor argument is "" here, whereas
                                        // addVersion fills that slot with img_up_sign and instead
                                        // leaves created_at empty.
                                        workVersion = new WorkVersion(obj_id, obj_name, exp, sign, size, description, img, img_sign, "", id, created_at, thumbSvg);
                                        workVersion.setSvgZip(svgZip);
                                        workVersion.setSvgZipSign(svgZipSign);
                                        workVersion.setZipUpSign(zipUpSign);
                                        workVersion.setPageNum(page_num);
                                        versionList.add(workVersion);

                                    }
                                }

                                // Reverses server order: entries A, B, C arrive at the listener as
                                // C, B, A. Only done when the array exists, since otherwise the
                                // list is empty.
                                Collections.reverse(versionList);
                            }
                            // The success event carries the list even when every entry was
                            // skipped.
                            workVersionListener.onGetVersionList(new EWorkVersion.GetVersionListEvent(true, false, versionList));
                            return;
                        }
                    }
                }

                // Reached for any reply that is not a 200 with a parsable object whose status is
                // "success".
                workVersionListener.onGetVersionList(new EWorkVersion.GetVersionListEvent(false, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                workVersionListener.onGetVersionList(new EWorkVersion.GetVersionListEvent(false, true));
            }
        });
    }

    /**
     * Only the status is checked; nothing in data is read on success.
     */
    @Override
    public void deleteVersion(int userId, int versionId) {
        request.deleteVersion(userId, versionId, new NetCallback() {


            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String bodyContent = responseBody.string();

                if (HttpURLConnection.HTTP_OK == response.code() && !TextUtils.isEmpty(bodyContent)) {

                    Object object = null;
                    try {
                        object = JSON.parse(bodyContent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        String status = jsonObject != null ? (String) jsonObject.get("status") : "";

                        // The cast of status assumes the server sends it as a string.
                        if ("success".equals(status)) {
                            workVersionListener.onDeleteVersion(new EWorkVersion.DeleteVersionEvent(true, false));
                            return;
                        }
                    }
                }

                workVersionListener.onDeleteVersion(new EWorkVersion.DeleteVersionEvent(false, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                workVersionListener.onDeleteVersion(new EWorkVersion.DeleteVersionEvent(false, true));
            }
        });

    }

    /**
     * autoSave is not sent with the request but is copied into every event, whatever the outcome,
     * so the listener can tell which kind of save produced it.
     */
    @Override
    public void addVersion(int userId, CloudMapFileVO mindFile, String description, int pageNum, boolean autoSave) {

        // Only the cloud path of mindFile is sent; the whole object is kept for the success event.
        request.uploadVersion(userId, mindFile.getFileCloudPath(), description, pageNum, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                workVersionListener.onAddVersion(new EWorkVersion.AddVersionEvent(false, true, autoSave));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                String bodyContent = responseBody.string();

                if (HttpURLConnection.HTTP_OK == response.code() && !TextUtils.isEmpty(bodyContent)) {

                    Object object = null;
                    try {
                        object = JSON.parse(bodyContent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        // String.valueOf turns an absent status into the text "null" and a
                        // non-string status into its text, so only a status whose text is exactly
                        // "success" passes.
                        String status = jsonObject != null ? String.valueOf(jsonObject.get("status")) : "";

                        if ("success".equals(status)) {
                            JSONObject obj = jsonObject.getJSONObject("data");

                            // Numeric fields absent from data default to 0, as in the version
                            // list.
                            int obj_id = obj.containsKey("obj_id") ? obj.getInteger("obj_id") : 0;
                            String obj_name = String.valueOf(obj.get("obj"));
                            int exp = obj.containsKey("exp") ? obj.getInteger("exp") : 0;
                            String sign = String.valueOf(obj.get("sign"));
                            int size = obj.containsKey("size") ? obj.getInteger("size") : 0;
                            String img = obj.containsKey("img") ? String.valueOf(obj.get("img")) : "";
                            String img_sign = String.valueOf(obj.get("img_sign"));
                            String img_up_sign = String.valueOf(obj.get("img_up_sign"));
                            String description = String.valueOf(obj.get("description"));
                            int id = obj.containsKey("id") ? obj.getInteger("id") : 0;
                            int page_num = obj.containsKey("page_num") ? obj.getInteger("page_num") : 0;
                            String svgZip = obj.containsKey("svg_zip") ? String.valueOf(obj.get("svg_zip")) : "";
                            String svgZipSign = obj.containsKey("svg_zip_sign") ? String.valueOf(obj.get("svg_zip_sign")) : "";
                            String zipUpSign = obj.containsKey("zip_up_sign") ? String.valueOf(obj.get("zip_up_sign")) : "";
                            // As in getVersionList, thumbSvg comes from the access_id field.
                            String thumbSvg = obj.containsKey("access_id") ? String.valueOf(obj.get("access_id")) : "";

                            // Unlike list entries, this version stores img_up_sign and has an
                            // empty created_at.
                            WorkVersion workVersion = new WorkVersion(obj_id, obj_name, exp, sign, size, description, img, img_sign, img_up_sign, id, "", thumbSvg);
                            workVersion.setPageNum(page_num);
                            workVersion.setSvgZip(svgZip);
                            workVersion.setZipUpSign(zipUpSign);
                            workVersion.setSvgZipSign(svgZipSign);

                            // The success event carries the parsed version, a thumbnail path made
                            // of the file's cache folder, the platform separator and the localized
                            // thumb_svg string, and the original mindFile.
                            workVersionListener.onAddVersion(new EWorkVersion.AddVersionEvent(true, false, workVersion, MapFileUtil.getCacheFilePath(mindFile) + File.separator + AppConfig.getLocalizedString(R.string.thumb_svg), mindFile, autoSave));
                            return;
                        }
                    }
                }

                // Carries autoSave like the other two outcomes but no version or path.
                workVersionListener.onAddVersion(new EWorkVersion.AddVersionEvent(false, false, autoSave));
            }
        });

    }

    // Sends the description update only after the preceding request has answered.
    private static class UpdateDescriptionCallback extends NetCallback {
        /**
         * The class is static, so the presenter is held explicitly to reach its private request
         * helper and listener.
         */
        final WorkVersionPresenterImpl presenter;
        /**
         * Captured at construction and forwarded unchanged to the follow-up description request.
         */
        final int userId, versionId;
        final String description;

        public UpdateDescriptionCallback(WorkVersionPresenterImpl presenter, int userId, int versionId, String description) {
            this.presenter = presenter;
            this.userId = userId;
            this.versionId = versionId;
            this.description = description;
        }

        /**
         * If the first request fails, the chain ends here: no description request is sent and the
         * listener gets no event.
         */
        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponseBody(Call call, Response response, ResponseBody responseBody) {
            // Runs on any reply, whatever its code or body, and leaves that body unread; the
            // follow-up callback gets this object so it can reach the presenter through it.
            presenter.request.updateVersionDescription(userId, versionId, description,
                    new UpdateDescriptionResponseCallback(this));
        }
    }

    /**
     * Reports the outcome of the description update through outer's presenter, using the same
     * split into success, rejected reply and network failure as the public methods.
     */
    private static class UpdateDescriptionResponseCallback extends NetCallback {
        final UpdateDescriptionCallback outer;

        public UpdateDescriptionResponseCallback(UpdateDescriptionCallback outer) {
            this.outer = outer;
        }

        @Override
        public void onResponseBody(Call call, Response response, ResponseBody responseBody)
                throws IOException {

            String bodyContent = responseBody.string();

            // Success needs only a 200 code, a non-empty body and a "success" status; no data is
            // read.
            if (HttpURLConnection.HTTP_OK == response.code() && !TextUtils.isEmpty(bodyContent)) {

                Object object = null;
                try {
                    object = JSON.parse(bodyContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;
                    String status = jsonObject != null ? (String) jsonObject.get("status") : "";

                    if ("success".equals(status)) {
                        outer.presenter.workVersionListener.onUpdateDescription(new EWorkVersion.UpdateDescriptionEvent(true, false));
                        return;
                    }
                }
            }

            // Covers every reply that is not a parsable success object.
            outer.presenter.workVersionListener.onUpdateDescription(new EWorkVersion.UpdateDescriptionEvent(false, false));
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Only this path sets the second flag, marking a transport failure rather than a
            // rejected update.
            outer.presenter.workVersionListener.onUpdateDescription(new EWorkVersion.UpdateDescriptionEvent(false, true));
        }
    }

    /**
     * Reads no request parameters, so only the presenter is stored; the reply is expected to hold
     * etag and url inside data.
     */
    private static class BackVersionCallback extends NetCallback {
        final WorkVersionPresenterImpl presenter;

        public BackVersionCallback(WorkVersionPresenterImpl presenter) {
            this.presenter = presenter;
        }


        @Override
        public void onResponseBody(Call call, Response response, ResponseBody responseBody)
                throws IOException {
            String bodyContent = responseBody.string();

            if (HttpURLConnection.HTTP_OK == response.code() && !TextUtils.isEmpty(bodyContent)) {

                Object object = null;
                try {
                    object = JSON.parse(bodyContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;

                    // get returns Object, so status is cast to String before the comparison.
                    if ("success".equals((String) jsonObject.get("status"))) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            // getString yields null for an absent key, so a data object lacking
                            // etag or url still produces a success event carrying null.
                            String etag = data.getString("etag");
                            String url = data.getString("url");

                            presenter.workVersionListener.onBackVersion(new EWorkVersion.BackVersionEvent(true, false, etag, url));
                            return;
                        }
                    }
                }
            }

            // A success status without a data object lands here too, alongside non-200 codes,
            // empty bodies and parse errors.
            presenter.workVersionListener.onBackVersion(new EWorkVersion.BackVersionEvent(false, false));
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // The second flag marks a network failure, as in the other handlers.
            presenter.workVersionListener.onBackVersion(new EWorkVersion.BackVersionEvent(false, true));
        }
    }
}
