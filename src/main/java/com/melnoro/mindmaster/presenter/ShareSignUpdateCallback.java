/*
 * Handles the reply to a request that refreshes share signing data for the presenter. On HTTP 200
 * with a JSON object whose status is "success", non-global packages have the presenter's sign
 * fields, sharePath and SaveToSvg.SVG_Url overwritten and get an EDUpdateShareSignEvent. Global
 * packages instead get an EDUpdateShareSignGlobalEvent built from the form fields. A 404 starts a
 * fresh sign request through requestShareSign, so the listener then hears from onShareSign or
 * onShareSignGlobal instead. Other replies give a failure event, and onFailure gives one with its
 * second flag set.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.edobject.SaveToSvg;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;
import com.melnoro.util.Device;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ShareSignUpdateCallback extends NetCallback {
    final SharePresenterImpl presenter;
    /**
     * userId and token are used only in the 404 fallback, where token is passed as
     * requestShareSign's type argument.
     */
    final int userId;
    final String token;

    public ShareSignUpdateCallback(SharePresenterImpl presenter, int userId, String token) {
        this.presenter = presenter;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
        if (HttpURLConnection.HTTP_OK == response.code()) {
            // The body is read only for status 200; a 404 never reads it.
            String json = responseBody.string();
            if (!TextUtils.isEmpty(json)) {
                Object obj = null;
                try {
                    obj = JSON.parse(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (obj instanceof JSONObject) {
                    JSONObject object = (JSONObject) obj;

                    // A missing status becomes "null" through String.valueOf and fails the check.
                    String status = String.valueOf(object.get("status"));
                    if ("success".equals(status)) {

                        JSONObject data = object.getJSONObject("data");

                        if (!Device.getInstance().isGlobalPackage()) {
                            // With no data object, the presenter's earlier values are sent in the
                            // success event unchanged.
                            if (null != data) {
                                presenter.mSvgHost = String.valueOf(data.get("host"));
                                presenter.mSvgId = String.valueOf(data.get("id"));
                                presenter.mExp = (int) data.get("exp");
                                presenter.mSvgPolicy = String.valueOf(data.get("policy"));
                                presenter.mSvgSign = String.valueOf(data.get("sign"));
                                presenter.mSvgPath = String.valueOf(data.get("path"));
                                presenter.mSvgUri = String.valueOf(data.get("uri"));

                                // Same format as in requestShareSign: host, then "/", then path
                                // and uri joined directly.
                                presenter.sharePath = presenter.mSvgHost + "/" + presenter.mSvgPath + presenter.mSvgUri;
                                SaveToSvg.SVG_Url = presenter.sharePath;
                            }

                            SharePresenterImpl.getListener(presenter).onUpdateShareSign(new EPersonal.EDUpdateShareSignEvent(true, false, presenter.mSvgHost, presenter.mSvgId, presenter.mExp, presenter.mSvgPath, presenter.mSvgUri, presenter.mSvgPolicy, presenter.mSvgSign));
                            return;
                        } else {
                            // The global branch copies each form field as text, so a missing key
                            // becomes "null".
                            EPersonal.EDUpdateShareSignGlobalEvent resp = new EPersonal.EDUpdateShareSignGlobalEvent(true, false);
                            String action = String.valueOf(data.get("action"));
                            resp.setAction(action);

                            String method = String.valueOf(data.get("method"));
                            resp.setMethod(method);

                            String enctype = String.valueOf(data.get("enctype"));
                            resp.setEnctype(enctype);

                            String acl = String.valueOf(data.get("acl"));
                            resp.setAcl(acl);

                            String key = String.valueOf(data.get("key"));
                            resp.setKey(key);

                            String XAmzCredential = String.valueOf(data.get("X-Amz-Credential"));
                            resp.setCredential(XAmzCredential);

                            String XAmzAlgorithm = String.valueOf(data.get("X-Amz-Algorithm"));
                            resp.setAlgorithm(XAmzAlgorithm);

                            String XAmzDate = String.valueOf(data.get("X-Amz-Date"));
                            resp.setDate(XAmzDate);

                            String Policy = String.valueOf(data.get("Policy"));
                            resp.setPolicy(Policy);

                            String XAmzSignature = String.valueOf(data.get("X-Amz-Signature"));
                            resp.setSignature(XAmzSignature);

                            String path = String.valueOf(data.get("path"));
                            resp.setPath(path);

                            String uri = String.valueOf(data.get("uri"));
                            resp.setUri(uri);

                            SharePresenterImpl.getListener(presenter).onUpdateShareSignGlobal(resp);
                            return;
                        }
                    }
                }
            }
        } else if (HttpURLConnection.HTTP_NOT_FOUND == response.code()) {
            // No onUpdateShareSign event is sent after a 404; the result arrives through
            // requestShareSign's handlers instead.
            presenter.requestShareSign(userId, token);
            return;
        }
        // Reached for a 200 reply that is empty, unparsable, not an object or not "success", and
        // for any status other than 200 and 404.
        SharePresenterImpl.getListener(presenter).onUpdateShareSign(new EPersonal.EDUpdateShareSignEvent(false, false));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SharePresenterImpl.getListener(presenter).onUpdateShareSign(new EPersonal.EDUpdateShareSignEvent(false, true));
    }
}
