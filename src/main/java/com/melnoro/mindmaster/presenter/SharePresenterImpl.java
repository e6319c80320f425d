/*
 * Presenter for sharing files: each request method sends one call through NetRequestShareHtml and
 * turns the reply into an EPersonal event for the ShareListener given at construction. The
 * handlers follow one pattern: a body is used only with HTTP 200, it must parse to a JSON object
 * whose status is "success", and anything else yields an event with both flags false, while
 * onFailure sets the second flag. requestShareSign stores the sign fields and sharePath on the
 * instance, and ShareSignUpdateCallback writes the same fields. The link events of createShareLink
 * and fetchShareFiles later carry that sharePath.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDShareFile;
import com.melnoro.edbean.edobject.SaveToSvg;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.Injection;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.okhttp.EDCallback;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.ednet.request.NetRequestShareHtml;
import com.melnoro.mindmaster.view.app_view.community.ShareWorkDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.util.Device;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The public sign fields below are overwritten by every successful non-global sign reply, whether
 * it is handled here or in ShareSignUpdateCallback.
 */
public class SharePresenterImpl implements SharePresenter {

    private final NetRequestShareHtml request;
    private final ShareListener shareListener;

    /**
     * Expiry from the last non-global sign reply; it stays 0 until such a reply arrives.
     */
    public int mExp;
    public String mSvgSign; //查询后获取

    public String mSvgPolicy; //查询后获取

    public String mSvgHost; //查询后获取

    public String mSvgId; //查询后获取

    public String mSvgPath;  //查询后获取

    public String mSvgUri;  //查询后获取

    /**
     * Set by the last non-global sign reply and null before that; the success events of
     * createShareLink and fetchShareFiles carry it.
     */
    public String sharePath;

    public static int Share_Expiration = 3650;
    public static int Share_IsDownLoad = 1;

    public SharePresenterImpl(ShareListener listener) {
        this.shareListener = listener;
        this.request = new NetRequestShareHtml();
    }

    /**
     * Static accessor so the callback classes in this package, which hold only the presenter, can
     * reach the private listener.
     */
    public static ShareListener getListener(SharePresenterImpl presenter) {
        return presenter.shareListener;
    }

    @Override
    public void createShareLink(int svgId, String title, String thumbnail, String category, String tag, int exp, int downLoad, int onlySelf) {

        // The expiry sent is computed by getShareExpiration at call time from the dialog's stored
        // validity choice.
        request.createShareHtml(svgId, title, thumbnail, category, tag, getShareExpiration(), downLoad, onlySelf,  new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                String json = responseBody.string();
                // The body is read before the status check, so it is consumed even on a non-200
                // reply; an empty body or any status other than 200 ends in a failure event.
                if (TextUtils.isEmpty(json) || HttpURLConnection.HTTP_OK != response.code()) {
                    shareListener.onShareLink(new EPersonal.EDShareLinkEvent(false, false, null));
                    return;
                }

                Object obj = null;
                try {
                    // A parse exception is printed and leaves obj null, so the instanceof test
                    // below turns it into a failure event; the other handlers use the same
                    // pattern.
                    obj = JSON.parse(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!(obj instanceof JSONObject)) {
                    shareListener.onShareLink(new EPersonal.EDShareLinkEvent(false, false, null));
                    return;
                }

                JSONObject object = (JSONObject) obj;

                String status = String.valueOf(object.get("status"));
                if ("success".equals(status)) {

                    JSONObject data = object.getJSONObject("data");

                    String mLink = String.valueOf(data.get("link"));
                    // A missing link key yields the text "null" from String.valueOf, so it is
                    // turned back into a real null and the event carries no link.
                    if ("null".equals(mLink)) {
                        mLink = null;
                    }

                    // The path passed on comes from the last sign reply, not from this response.
                    shareListener.onShareLink(new EPersonal.EDShareLinkEvent(true, false, mLink, sharePath));

                    String msg = String.valueOf(object.get("msg"));
                    return;
                }

                shareListener.onShareLink(new EPersonal.EDShareLinkEvent(false, false, null));
            }


            @Override
            public void onFailure(Call call, IOException e) {
                shareListener.onShareLink(new EPersonal.EDShareLinkEvent(false, true, null));
            }
        });
    }

    @Override
    public void fetchShareFiles(int uid, int downLoad, String tag, int limit, int page, int onlySelf) {
        // Sends updateShareHtml and reports through onShareLink like createShareLink, but reads
        // the link from the url key. The body is read only for status 200, so any other status is
        // treated as an empty body.
        request.updateShareHtml(uid, downLoad, tag, getShareExpiration(), page, onlySelf, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                String json = HttpURLConnection.HTTP_OK == response.code() ? responseBody.string() : null;
                if (TextUtils.isEmpty(json)) {
                    shareListener.onShareLink(new EPersonal.EDShareLinkEvent(false, false, null));
                    return;
                }

                Object obj = null;
                try {
                    obj = JSON.parse(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!(obj instanceof JSONObject)) {
                    shareListener.onShareLink(new EPersonal.EDShareLinkEvent(false, false, null));
                    return;
                }
                JSONObject object = (JSONObject) obj;

                String status = String.valueOf(object.get("status"));

                if ("success".equals(status)) {

                    JSONObject data = object.getJSONObject("data");
                    String mLink = String.valueOf(data.get("url"));
                    if ("null".equals(mLink)) {
                        mLink = null;
                    }

                    shareListener.onShareLink(new EPersonal.EDShareLinkEvent(true, false, mLink, sharePath));

                    String msg = String.valueOf(object.get("msg"));
                    return;
                }

                shareListener.onShareLink(new EPersonal.EDShareLinkEvent(false, false, null));
            }


            @Override
            public void onFailure(Call call, IOException e) {
                shareListener.onShareLink(new EPersonal.EDShareLinkEvent(false, true, null));
            }
        });
    }

    @Override
    public void deleteShareFile(int uid, String type) {
        // Requests with fetchShareHtml and reports a list of EDShareFile through onShareFileList.
        // The callback is an EDCallback, which has the extra onFailureWithoutAuth hook.
        request.fetchShareHtml(uid, type, new EDCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                String json = HttpURLConnection.HTTP_OK == response.code() ? responseBody.string() : null;
                if (TextUtils.isEmpty(json)) {
                    shareListener.onShareFileList(new EPersonal.EDShareFileListEvent(false, false, null));
                    return;
                }

                // All parsing sits in one try block, so any exception, such as a
                // ClassCastException from a cast below, is printed and control drops to the
                // failure event after the block.
                try {
                    Object obj = JSON.parse(json);

                    if (obj instanceof JSONObject) {

                        JSONObject object = (JSONObject) obj;

                        String status = String.valueOf(object.get("status"));

                        List<EDShareFile> shareFileList = new ArrayList<>();

                        if ("success".equals(status)) {

                            JSONArray data = object.getJSONArray("data");

                            for (int i = 0; i < data.size(); i++) {
                                EDShareFile shareFile = new EDShareFile();

                                JSONObject dataItem = (JSONObject) data.get(i);

                                // Each Integer cast throws on a value that is not an Integer,
                                // which ends the whole list in a failure event.
                                shareFile.id = (Integer) dataItem.get("id");

                                shareFile.uuid = String.valueOf(dataItem.get("uuid"));

                                String strTitle = dataItem.getString("title");
                                // getString gives null for a missing title, so an empty or missing
                                // title is stored as "", while the String.valueOf fields below
                                // store "null" for a missing key.
                                if (TextUtils.isEmpty(strTitle)) {
                                    strTitle = "";
                                }
                                shareFile.title = strTitle;

                                shareFile.author = String.valueOf(dataItem.get("author"));

                                shareFile.url = String.valueOf(dataItem.get("url"));

                                shareFile.obj = String.valueOf(dataItem.get("obj"));

                                shareFile.exp = (Integer) dataItem.get("exp");

                                shareFile.sign = String.valueOf(dataItem.get("sign"));

                                shareFile.allow_download = (Integer) dataItem.get("allow_download");

                                shareFile.like = (Integer) dataItem.get("like");

                                shareFile.dislike = (Integer) dataItem.get("dislike");

                                shareFile.report = (Integer) dataItem.get("report");

                                shareFile.pv = (Integer) dataItem.get("pv");

                                shareFile.updated_at = String.valueOf(dataItem.get("updated_at"));

                                shareFile.domain = String.valueOf(dataItem.get("domain"));

                                shareFileList.add(shareFile);
                                // Each item's share id is recorded in the local file data as it is
                                // parsed, keyed by its obj value. Items recorded before a later
                                // exception stay recorded, even though the listener then gets a
                                // failure event.
                                Injection.getFileData().updateShareId(shareFile.getObj(), shareFile.getId());
                            }

                            shareListener.onShareFileList(new EPersonal.EDShareFileListEvent(true, false, shareFileList));

                            String msg = String.valueOf(object.get("msg"));
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                shareListener.onShareFileList(new EPersonal.EDShareFileListEvent(false, false, null));
            }

            // Ends the login through LoginConst and sends no list event.
            @Override
            public void onFailureWithoutAuth() {
                LoginConst.getInstance().exitLogin();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // EDCallback's own failure handling runs before the list event with the second
                // flag set is sent.
                super.onFailure(call, e);
                shareListener.onShareFileList(new EPersonal.EDShareFileListEvent(false, true, null));
            }
        });
    }

    @Override
    public void uploadShareFile(String key, String xAmzAlgorithm, String xAmzDate, String xAmzSignature, String xAmzCredential, String policy, String acl, String body, ProgressRequestListener listener) {
        // Plain delegation: the signed fields go unchanged to uploadToOss, and no reply is handled
        // here.
        request.uploadToOss(key, xAmzAlgorithm, xAmzDate, xAmzSignature, xAmzCredential, policy, acl, body, listener);
    }

    @Override
    public void updateShareSignGlobal(String exportPath, EPersonal.EDShareSignGlobalEvent event, ProgressRequestListener listener) {
        File file = new File(exportPath);
        String name = file.getName();
        int lastIndexOf = name.lastIndexOf(".");
        String suffix;
        // The suffix is the text after the last dot of the file name and picks the Content-Type:
        // "map.svg" gives "svg", "notes" gives "", and ".svg" gives "svg".
        if (lastIndexOf >= 0) {
            suffix = name.substring(lastIndexOf + 1);
        } else {
            suffix = "";
        }

        // signed form fields sent together with the exported file
        Map<String, String> map = new LinkedHashMap<>();
        // LinkedHashMap keeps the form fields in the order they are put here.
        map.put("Policy", event.getPolicy());
        map.put("Content-Type", StringUtils.getMimeTypeFromExtension(suffix));
        map.put("X-Amz-Algorithm", event.getAlgorithm());
        map.put("X-Amz-Credential", event.getCredential());
        map.put("X-Amz-Date", event.getDate());
        map.put("X-Amz-Signature", event.getSignature());
        map.put("acl", event.getAcl());
        // The object key joins key, uri and file name with no separator added, e.g. "a/", "b/" and
        // "map.svg" give "a/b/map.svg".
        map.put("key", event.getKey() + event.getUri() + file.getName());
        // Uploads the file to the action URL taken from the sign event.
        request.uploadMultipart(event.getAction(), exportPath, map, listener);
    }

    // 52: one week, 53: thirty days, otherwise three days (in seconds)
    public final int getShareExpiration() {
        // Current Unix time in seconds, cast to int, plus the chosen duration; e.g. 1,000,000 with
        // type 52 gives 1,604,800.
        int defExpiration = (int) (System.currentTimeMillis() / 1000);
        // Reads a static field of ShareWorkDialog, so the result depends on the choice last stored
        // there and not on any argument.
        switch (ShareWorkDialog.shareValidityType) {
            case 52:
                defExpiration += 604800;
                break;
            case 53:
                defExpiration += 2592000;
                break;
            default:
                defExpiration += 259200;
                break;
        }
        return defExpiration;
    }

    /**
     * Fetches signing data with fetchShareInfo. Global packages get an EDShareSignGlobalEvent
     * through onShareSignGlobal; others have the fields stored on this presenter and get an
     * EDShareSignEvent through onShareSign. ShareSignUpdateCallback also calls this method after a
     * 404.
     */
    public void requestShareSign(final int uid, final String type) {
        request.fetchShareInfo(uid, type, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

                String json = HttpURLConnection.HTTP_OK == response.code() ? responseBody.string() : null;
                if (TextUtils.isEmpty(json)) {
                    shareListener.onShareSign(new EPersonal.EDShareSignEvent(false, false));
                    return;
                }

                Object obj = null;
                try {
                    obj = JSON.parse(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!(obj instanceof JSONObject)) {
                    shareListener.onShareSign(new EPersonal.EDShareSignEvent(false, false));
                    return;
                }

                JSONObject object = (JSONObject) obj;

                String status = String.valueOf(object.get("status"));
                if ("success".equals(status)) {

                    JSONObject data = object.getJSONObject("data");

                    // The branch follows the package type reported by Device, not the reply's
                    // content.
                    if (Device.getInstance().isGlobalPackage()) {
                        EPersonal.EDShareSignGlobalEvent resp = new EPersonal.EDShareSignGlobalEvent(true, false);
                        // Each form field is copied as text, so a missing key becomes "null".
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

                        shareListener.onShareSignGlobal(resp);
                    } else {
                        // With no data object, the stored fields keep their earlier values and the
                        // success event still carries them.
                        if (null != data) {
                            mSvgHost = String.valueOf(data.get("host"));
                            mSvgId = String.valueOf(data.get("id"));
                            mExp = (int) data.get("exp");
                            mSvgPolicy = String.valueOf(data.get("policy"));
                            mSvgSign = String.valueOf(data.get("sign"));
                            mSvgPath = String.valueOf(data.get("path"));
                            mSvgUri = String.valueOf(data.get("uri"));

                            // E.g. host "h", path "p/" and uri "x.svg" give "h/p/x.svg"; the same
                            // value is also written to the static SaveToSvg.SVG_Url.
                            sharePath = mSvgHost + "/" + mSvgPath + mSvgUri;
                            SaveToSvg.SVG_Url = sharePath;
                        }

                        shareListener.onShareSign(new EPersonal.EDShareSignEvent(true, false, mSvgHost, mSvgId, mExp, mSvgPath, mSvgUri, mSvgPolicy, mSvgSign));
                    }

                    return;
                }

                // Reached when the parsed object's status is not "success".
                shareListener.onShareSign(new EPersonal.EDShareSignEvent(false, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                shareListener.onShareSign(new EPersonal.EDShareSignEvent(false, true));
            }
        });

    }
}
