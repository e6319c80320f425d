/*
 * Builds the list of liked works from the server reply and delivers it through
 * onObtainLikePublish. Each event is tagged with the type given at construction, so one listener
 * can tell the results of different requests apart. A 200, non-empty reply whose JSON object has
 * status "success" is walked entry by entry. Text fields are copied, numeric fields are taken as
 * the parser produced them and set only when present, and an inline base64 avatar is saved to a
 * file. Other replies and transport errors report failure with no list.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class LikedPublishListCallback extends NetCallback {

    final PublishPresenterImpl presenter;
    /**
     * Copied unchanged into every event this callback reports, whether it succeeds or fails.
     */
    final String type;

    public LikedPublishListCallback(final PublishPresenterImpl impl, final String type) {
        super();
        this.presenter = impl;
        this.type = type;
    }


    @Override
    public void onResponseBody(final Call call, final Response response, final ResponseBody responseBody) throws IOException {
        if (HttpURLConnection.HTTP_OK == response.code()) {
            final String responseStr = responseBody.string();
            if (!TextUtils.isEmpty(responseStr)) {
                Object parse = null;
                try {
                    parse = JSON.parse(responseStr);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (parse instanceof JSONObject && "success".equals(String.valueOf(((JSONObject)parse).get("status")))) {
                    final JSONArray jsonArray = ((JSONObject)parse).getJSONArray("data");
                    final List<EDPublish> edPublishList = new ArrayList<EDPublish>();
                    // An empty "data" array yields a successful event with an empty list.
                    for (int i = 0; i < jsonArray.size(); ++i) {
                        final JSONObject json = jsonArray.getJSONObject(i);
                        // Array entries that are not JSON objects come back null and are skipped.
                        if (json != null) {
                            final EDPublish edPublish = new EDPublish();
                            edPublish.setTitle(json.getString("title"));
                            edPublish.setAuthor(json.getString("author"));
                            edPublish.setUrl(json.getString("url"));
                            edPublish.setPrice(json.getString("price"));
                            edPublish.setObj(json.getString("obj"));
                            edPublish.setDescription(json.getString("description"));
                            // Numeric fields are cast straight to Integer, so the parser must have
                            // produced a plain integer for them. A key that is absent leaves the
                            // EDPublish field as its constructor set it.
                            final Object fuser = json.get("fuser");
                            if (fuser != null) {
                                edPublish.setFuser((Integer)fuser);
                            }
                            final Object memberFree = json.get("member_free");
                            if (memberFree != null) {
                                edPublish.setMemberFree((Integer)memberFree);
                            }
                            // The id is set here, before the avatar file name below hashes it in.
                            final Object id = json.get("id");
                            if (id != null) {
                                edPublish.setId((Integer)id);
                            }
                            final Object allowCopy = json.get("allow_copy");
                            if (allowCopy != null) {
                                edPublish.setAllowCopy((Integer)allowCopy);
                            }
                            final Object pv = json.get("pv");
                            if (pv != null) {
                                edPublish.setPv((Integer)pv);
                            }
                            final Object like = json.get("like");
                            if (like != null) {
                                edPublish.setLike((Integer)like);
                            }
                            final Object dislike = json.get("dislike");
                            if (dislike != null) {
                                edPublish.setDislike((Integer)dislike);
                            }
                            edPublish.setCreateAt(json.getString("created_at"));
                            edPublish.setNiceName(json.getString("nick_name"));
                            final String avatar = json.getString("avatar");
                            final String avatarUrl = json.getString("avatar_url");
                            if (!TextUtils.isEmpty(avatar)) {
                                // The name is sha256Hex of device id + work id + ".png", with ".0"
                                // appended. For id 42 the hashed text is the device id followed by
                                // "42.png", so one work on one device always maps to the same file
                                // name.
                                final String avatarName = StringUtils.sha256Hex(DeviceInfoUtils.getDeviceId() + edPublish.getId() + ".png") + ".0";
                                final byte[] avatarBytes = Base64.decode(avatar, Base64.DEFAULT);
                                final String avatarPath = FileManage.getFileDir() + avatarName;
                                BitmapUtil.writeBytesToFile(avatarBytes, avatarPath);
                                edPublish.setLocalAvatarPath(avatarPath);
                            }
                            else {
                                // Here the avatar URL is kept only when no inline avatar was sent.
                                edPublish.setAvatarUrl(avatarUrl);
                            }
                            // The thumbnail address is base URL + url + "thumb.png" with no
                            // separator added, so url "w/7/" gives base + "w/7/thumb.png".
                            edPublish.setThumbPath(NetConst.getPublicCloudBaseUrl() + edPublish.getUrl() + "thumb.png");
                            edPublishList.add(edPublish);
                        }
                    }
                    PublishPresenterImpl.getListener(presenter).onObtainLikePublish(new EDPublishEvent.EDObtainLikePublishEvent(true, false, edPublishList, this.type));
                    return;
                }
            }
        }
        // Sent for a non-200 reply, or a 200 reply that is empty, unparsable or not "success",
        // and always carries type.
        PublishPresenterImpl.getListener(presenter).onObtainLikePublish(new EDPublishEvent.EDObtainLikePublishEvent(false, false, null, this.type));
    }

    @Override
    public void onFailure(final Call call, final IOException ex) {
        // On a transport failure the second flag is true and no list is sent, but type is still
        // echoed.
        PublishPresenterImpl.getListener(presenter).onObtainLikePublish(new EDPublishEvent.EDObtainLikePublishEvent(false, true, null, this.type));
    }
}
