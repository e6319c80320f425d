/*
 * Turns the server's list of public works into EDPublish objects and delivers them through
 * onObtainPublish. The body is read first and accepted only for a non-empty 200 reply that parses
 * to a JSON object with status "success". Each object in "data" then becomes one EDPublish.
 * Numeric fields are cast from the parsed values and set only when present, price is set only when
 * its key exists, and an inline base64 avatar is saved to a file with its path stored. Every other
 * reply gives a failure event with no list, and a transport error sets the second flag.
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

class PublishListCallback extends NetCallback {

    final PublishPresenterImpl presenter;

    public PublishListCallback(final PublishPresenterImpl impl) {
        super();
        this.presenter = impl;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On a transport error the first flag is false, the second is true and no list is sent.
        EDPublishEvent.EDObtainPublishEvent event = new EDPublishEvent.EDObtainPublishEvent(false, true, null);
        PublishPresenterImpl.getListener(presenter).onObtainPublish(event);
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
        // The body is read before the code is checked, so it is consumed for every reply, not only
        // 200 ones.
        String responseStr = responseBody.string();
        if (!TextUtils.isEmpty(responseStr) && HttpURLConnection.HTTP_OK == response.code()) {
            Object object = null;
            try {
                // A parse error is printed and leaves object null, which fails the instanceof
                // check and ends in the failure event.
                object = JSON.parse(responseStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                // A missing status becomes the text "null" and counts as not successful.
                if ("success".equals(String.valueOf(jsonObject.get("status")))) {

                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    List<EDPublish> edPublishList = new ArrayList<>();
                    for (int i = 0; i < dataArray.size(); i++) {
                        JSONObject publishObject = dataArray.getJSONObject(i);
                        // Entries that are not JSON objects are skipped, so the list may hold
                        // fewer works than the array.
                        if (publishObject == null) continue;
                        EDPublish edPublish = new EDPublish();
                        edPublish.setTitle(publishObject.getString("title"));
                        edPublish.setAuthor(publishObject.getString("author"));
                        edPublish.setUrl(publishObject.getString("url"));
                        // Price is set only when the key exists; an entry without it keeps the
                        // price EDPublish was constructed with.
                        if (publishObject.containsKey("price")) {
                            edPublish.setPrice(publishObject.getString("price"));
                        }
                        edPublish.setDescription(publishObject.getString("description"));
                        // Each numeric field is cast to Integer, so the parser must have produced
                        // a plain integer; absent fields are left untouched.
                        Object fuser = publishObject.get("fuser");
                        if (fuser != null) {
                            edPublish.setFuser((Integer) fuser);
                        }
                        Object memberFree = publishObject.get("member_free");
                        if (memberFree != null) {
                            edPublish.setMemberFree((Integer) memberFree);
                        }

                        // The id is set here, before the avatar file name below hashes it.
                        Object id = publishObject.get("id");
                        if (id != null) {
                            edPublish.setId((Integer) id);
                        }

                        Object allowCopy = publishObject.get("allow_copy");
                        if (allowCopy != null) {
                            edPublish.setAllowCopy((Integer) allowCopy);
                        }

                        Object pv = publishObject.get("pv");
                        if (pv != null) {
                            edPublish.setPv((Integer) pv);
                        }

                        Object like = publishObject.get("like");
                        if (like != null) {
                            edPublish.setLike((Integer) like);
                        }

                        Object userId = publishObject.get("user_id");
                        if (userId != null) {
                            edPublish.setUserId((Integer) userId);
                        }

                        Object dislike = publishObject.get("dislike");
                        if (dislike != null) {
                            edPublish.setDislike((Integer) dislike);
                        }

                        edPublish.setCreateAt(publishObject.getString("created_at"));
                        edPublish.setNiceName(publishObject.getString("nick_name"));

                        String avatar = publishObject.getString("avatar");
                        String avatarUrl = publishObject.getString("avatar_url");
                        if (!TextUtils.isEmpty(avatar)) {
                            // The file name is sha256Hex(device id + work id + ".png") followed by
                            // ".0". For id 42 the hashed text is the device id then "42.png", so a
                            // work always maps to the same file on one device.
                            String avatarName = StringUtils.sha256Hex(DeviceInfoUtils.getDeviceId() + edPublish.getId() + ".png") + ".0";
                            byte[] avatarBytes = Base64.decode(avatar, Base64.DEFAULT);
                            String avatarFolder = FileManage.getFileDir();
                            String avatarPath = avatarFolder + avatarName;
                            BitmapUtil.writeBytesToFile(avatarBytes, avatarPath);
                            edPublish.setLocalAvatarPath(avatarPath);
                        } else {
                            // The avatar URL is kept only when no inline avatar came with the
                            // entry.
                            edPublish.setAvatarUrl(avatarUrl);
                        }

                        // This is plain concatenation, so url "w/7/" gives base + "w/7/thumb.png".
                        String thumbPath = NetConst.getPublicCloudBaseUrl() + edPublish.getUrl() + "thumb.png";
                        edPublish.setThumbPath(thumbPath);

                        edPublishList.add(edPublish);
                    }

                    // An empty "data" array still reports success, with an empty list.
                    EDPublishEvent.EDObtainPublishEvent event = new EDPublishEvent.EDObtainPublishEvent(true, false, edPublishList);
                    PublishPresenterImpl.getListener(presenter).onObtainPublish(event);
                    return;
                }
            }
        }

        EDPublishEvent.EDObtainPublishEvent event = new EDPublishEvent.EDObtainPublishEvent(false, false, null);
        PublishPresenterImpl.getListener(presenter).onObtainPublish(event);
    }
}
