/*
 * Parses the community banner list reply into EDBanner objects and hands them to the listener of
 * the given CommunityPresenterImpl. A reply counts only when the body is non-empty, the HTTP code
 * is 200, the body parses as a JSON object and its status is the string success; every other reply
 * ends in one failure event. Within a good reply, msg supplies a shared image root path and data
 * supplies one banner per object. Each banner's optional target_android string is split into
 * routing fields.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDBanner;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.ednet.NetCallback;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class BannerCallback extends NetCallback {

    final CommunityPresenterImpl presenter;

    public BannerCallback(CommunityPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
        String res = responseBody.string();
        // Both checks must pass before parsing; an empty body or a non-200 code skips straight to
        // the failure event at the end.
        if (! TextUtils.isEmpty(res) && HttpURLConnection.HTTP_OK == response.code()) {
            Object object = null;
            // A parse error is only logged; object stays null, fails the instanceof test below and
            // so leads to the failure event.
            try {
                object = JSON.parse(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                Object status = jsonObject.get("status");
                // String.valueOf turns a missing status into the text null, so absent and
                // non-success statuses are treated alike.
                String statusTarget = String.valueOf(status);
                if ("success".equals(statusTarget)) {
                    List<EDBanner> banners = new ArrayList<>();
                    String cloudRootPath = jsonObject.getString("msg");
                    // Forces a trailing slash so banner image paths can be appended directly; for
                    // example cdn/img becomes cdn/img/, while cdn/img/ and an empty or missing msg
                    // are left as they are.
                    if (!TextUtils.isEmpty(cloudRootPath) && cloudRootPath.lastIndexOf("/") != cloudRootPath.length() - 1) {
                        cloudRootPath = cloudRootPath + "/";
                    }
                    JSONArray array = jsonObject.getJSONArray("data");
                    // A missing data array is still a success, reported with an empty banner list.
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject targetJson = array.getJSONObject(i);
                            // Null elements are skipped, so the list can be shorter than the
                            // array.
                            if (targetJson != null) {
                                EDBanner banner = new EDBanner();
                                banner.setUOrder(StringUtils.parseIntSafe(targetJson.getString("u_order")));
                                banner.setUpdateeAt(targetJson.getString("updated_at"));
                                banner.setImagePath(targetJson.getString("image_path"));
                                banner.setAlbum(StringUtils.parseIntSafe(targetJson.getString("album")));
                                banner.setTargetUrl(targetJson.getString("target_url"));
                                banner.setName(targetJson.getString("name"));
                                banner.setStart(StringUtils.parseIntSafe(targetJson.getString("start")));
                                banner.setCreatedAt(targetJson.getString("created_at"));
                                banner.setEnd(StringUtils.parseIntSafe(targetJson.getString("end")));
                                banner.setId(StringUtils.parseIntSafe(targetJson.getString("id")));
                                banner.setUsed(StringUtils.parseIntSafe(targetJson.getString("used")));
                                // Every banner gets the same root path computed above.
                                banner.setCloudRootPath(cloudRootPath);
                                // target_android holds semicolon-separated key:value pairs; for
                                // example type:topic;topic_id:12 sets class type topic and topic
                                // id 12.
                                if (targetJson.containsKey("target_android")) {
                                    String targetAndroid = targetJson.getString("target_android");
                                    if (!TextUtils.isEmpty(targetAndroid)) {
                                        String[] targets;
                                        // Without a semicolon the whole string is taken as a
                                        // single pair, which is the same array that split would
                                        // give.
                                        if (targetAndroid.contains(";")) {
                                            targets = targetAndroid.split("[;]");
                                        } else {
                                            targets = new String[]{targetAndroid};
                                        }
                                        for(int k = 0; k < targets.length; k ++) {
                                            String target = targets[k];
                                            if (!TextUtils.isEmpty(target) && target.contains(":")) {
                                                // Only the first two parts are used, so in a:b:c the
                                                // value is b and c is dropped; a later pair with the
                                                // same key overwrites an earlier one.
                                                String[] val = target.split("[:]");
                                                if (val.length >= 2) {
                                                    // Unrecognised keys fall through all four tests and
                                                    // are ignored.
                                                    if ("type".equals(val[0])) {
                                                        banner.setClassType(val[1]);
                                                    } else if ("work_id".equals(val[0])) {
                                                        banner.setWorkId(StringUtils.parseIntSafe(val[1]));
                                                    } else if ("search_text".equals(val[0])) {
                                                        banner.setSearchText(val[1]);
                                                    } else if ("topic_id".equals(val[0])) {
                                                        banner.setTopicId(StringUtils.parseIntSafe(val[1]));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                banners.add(banner);
                            }
                        }
                    }
                    // Success flag true and network-failure flag false, with the banners in data
                    // order.
                    presenter.listener.onBanners(new EDCommunityEvent.EDBannerEvent(true, false,banners));
                    return;
                }
            }
        }
        // A bad reply sends (false, false); onFailure sets the network-failure flag instead,
        // so the listener can tell a transport failure from a bad reply.
        presenter.listener.onBanners(new EDCommunityEvent.EDBannerEvent(false, false));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // No reply was received, so the second flag is set.
        presenter.listener.onBanners(new EDCommunityEvent.EDBannerEvent(false, true));
    }

}
