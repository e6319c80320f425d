/*
 * Turns the server's reply to a bought-works list request into EDPublish objects and hands them to
 * the presenter's listener through onObtainBought. A reply counts only when it is HTTP 200,
 * non-empty, parses to a JSON object and has status "success". Each object in its "data" array
 * then becomes one EDPublish: text fields are copied and numeric fields are read as strings and
 * converted. An inline base64 avatar is written to a file under FileManage.getFileDir() and its
 * path stored. Every other server outcome sends one failure event, and a transport error sends
 * another with the second flag set.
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

class BoughtPublishListCallback extends NetCallback {

    final PublishPresenterImpl presenter;

    public BoughtPublishListCallback(final PublishPresenterImpl impl) {
        super();
        this.presenter = impl;
    }


    @Override
    public void onResponseBody(final Call call, final Response response, final ResponseBody responseBody) throws IOException {
        // The body is read only for a 200 reply; every other code goes straight to the failure
        // event at the end.
        if (HttpURLConnection.HTTP_OK == response.code()) {
            final String responseStr = responseBody.string();
            if (!TextUtils.isEmpty(responseStr)) {
                Object parse = null;
                try {
                    // A parse error is printed and leaves parse null, which fails the instanceof
                    // test below and ends in the failure event.
                    parse = JSON.parse(responseStr);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (parse instanceof JSONObject) {
                    final JSONObject jsonObject = (JSONObject)parse;
                    // String.valueOf turns a missing status into the text "null", so such a reply
                    // counts as not successful.
                    if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("data");
                        final List<EDPublish> edPublishList = new ArrayList<EDPublish>();
                        for (int i = 0; i < jsonArray.size(); ++i) {
                            final JSONObject json = jsonArray.getJSONObject(i);
                            // Array entries that are not JSON objects come back null and are
                            // skipped, so the list can be shorter than the array.
                            if (json != null) {
                                final EDPublish edPublish = new EDPublish();
                                edPublish.setTitle(json.getString("title"));
                                edPublish.setAuthor(json.getString("author"));
                                edPublish.setUrl(json.getString("url"));
                                edPublish.setPrice(json.getString("price"));
                                edPublish.setObj(json.getString("obj"));
                                edPublish.setDescription(json.getString("description"));
                                final String fuser = json.getString("fuser");
                                // Numeric fields here are read as strings and converted through
                                // StringUtils.parseIntSafe, so a value sent as "12" is taken as
                                // well as a plain 12.
                                edPublish.setFuser(StringUtils.parseIntSafe(fuser));
                                final String memberFree = json.getString("member_free");
                                edPublish.setMemberFree(StringUtils.parseIntSafe(memberFree));
                                final String id = json.getString("id");
                                edPublish.setId(StringUtils.parseIntSafe(id));
                                final String allowCopy = json.getString("allow_copy");
                                edPublish.setAllowCopy(StringUtils.parseIntSafe(allowCopy));
                                final String pv = json.getString("pv");
                                edPublish.setPv(StringUtils.parseIntSafe(pv));
                                final String pageNum = json.getString("page_num");
                                edPublish.setThumbCount(StringUtils.parseIntSafe(pageNum));
                                final String like = json.getString("like");
                                edPublish.setLike(StringUtils.parseIntSafe(like));
                                final String userId = json.getString("user_id");
                                edPublish.setUserId(StringUtils.parseIntSafe(userId));
                                final String masterVip = json.getString("master_vip");
                                edPublish.setVip(StringUtils.parseIntSafe(masterVip));
                                final String dislike = json.getString("dislike");
                                edPublish.setDislike(StringUtils.parseIntSafe(dislike));
                                edPublish.setCreateAt(json.getString("created_at"));
                                edPublish.setNiceName(json.getString("nick_name"));
                                final String avatar = json.getString("avatar");
                                final String avatarUrl = json.getString("avatar_url");
                                if (!TextUtils.isEmpty(avatar)) {
                                    // The file name is sha256Hex of device id + work id + ".png",
                                    // with ".0" appended; for id 42 the hashed text is the device
                                    // id followed by "42.png". The id is set above this line, so
                                    // the name depends on this entry.
                                    final String avatarName = StringUtils.sha256Hex(DeviceInfoUtils.getDeviceId() + edPublish.getId() + ".png") + ".0";
                                    final byte[] avatarBytes = Base64.decode(avatar, Base64.DEFAULT);
                                    final String avatarPath = FileManage.getFileDir() + avatarName;
                                    BitmapUtil.writeBytesToFile(avatarBytes, avatarPath);
                                    edPublish.setLocalAvatarPath(avatarPath);
                                }
                                // The avatar URL is stored whether or not a local copy was
                                // written, so an entry can carry both.
                                edPublish.setAvatarUrl(avatarUrl);
                                // This is plain concatenation with no separator added, so url
                                // "w/7/" gives base + "w/7/thumb.png".
                                edPublish.setThumbPath(NetConst.getPublicCloudBaseUrl() + edPublish.getUrl() + "thumb.png");
                                edPublishList.add(edPublish);
                            }
                        }
                        // An empty "data" array still reports success, with an empty list.
                        PublishPresenterImpl.getListener(presenter).onObtainBought(new EDPublishEvent.EDObtainBoughtEvent(true, false, edPublishList));
                        return;
                    }
                }
            }
        }
        // Reached for a non-200 reply, or for one that is empty, unparsable, not an object or not
        // "success"; no list is sent.
        PublishPresenterImpl.getListener(presenter).onObtainBought(new EDPublishEvent.EDObtainBoughtEvent(false, false, null));
    }

    @Override
    public void onFailure(final Call call, final IOException ex) {
        // Transport errors set the second flag, which tells the listener that no server answer
        // arrived.
        PublishPresenterImpl.getListener(presenter).onObtainBought(new EDPublishEvent.EDObtainBoughtEvent(false, true, null));
    }
}
