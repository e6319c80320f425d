/*
 * Turns a WorkInfoData network record into an EDPublish for display, copying its fields and
 * deriving a few more. An inline base64 avatar is decoded into a file in the avatar directory,
 * named by a SHA-256 hash of the device id and work id, and that path is stored. Entries from the
 * tag list and the tag domain list are merged into one comma-separated string without repeats.
 * Medals are split into official and normal lists.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.text.TextUtils;
import android.util.Base64;

import com.melnoro.edbean.data.EDMedal;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.model.community.MedalInfoData;
import com.melnoro.ednet.retrofit.model.community.WorkInfoData;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommunityHelper {
    public static EDPublish workInfoToPublish(WorkInfoData data) {
        EDPublish publish = new EDPublish();
        publish.setTitle(data.getTitle());
        publish.setAuthor(data.getAuthor());
        publish.setUrl(data.getUrl());
        publish.setPrice(data.getPrice());
        publish.setObj(data.getObj());
        publish.setDescription(data.getDescription());
        publish.setFuser(data.getFuser());
        publish.setMemberFree(data.getMember_free());
        publish.setId(data.getId());
        publish.setAllowCopy(data.getAllow_copy());
        publish.setPv(data.getPv());
        publish.setThumbCount(data.getPage_num());
        publish.setLike(data.getLike());
        publish.setCollect(data.getCollect());
        publish.setUserId(data.getUser_id());
        publish.setVip(data.getMaster_vip());
        publish.setDislike(data.getDislike());
        publish.setCreateAt(data.getCreated_at());
        publish.setNiceName(data.getNick_name());
        publish.setBgColor(data.getBg_color());

        String avatar = data.getAvatar();
        String avatarUrl = data.getAvatar_url();

        // Only a non-empty inline avatar is decoded and saved, while the avatar URL is copied in
        // every case. The file name depends only on the device id and the work id, so the same
        // work always maps to the same path on one device.
        if (!TextUtils.isEmpty(avatar)) {
            String fileName = StringUtils.sha256Hex(DeviceInfoUtils.getDeviceId() + publish.getId() + ".png") + ".0";
            byte[] decode = Base64.decode(avatar, Base64.DEFAULT);
            String avatarPath = FileManage.getAvatarDir() + fileName;
            BitmapUtil.writeBytesToFile(decode, avatarPath);
            publish.setLocalAvatarPath(avatarPath);
        }
        publish.setAvatarUrl(avatarUrl);

        // Default thumb URL
        publish.setThumbPath(NetConst.getPublicCloudBaseUrl() + publish.getUrl() + "thumb.png");

        // Repeats are dropped by searching the string built so far with commas around it. Example:
        // ["a","b","a"] gives "a,b," after the loop and "a,b" after trimming. A trailing comma is
        // left whenever the last element is a repeat, which is why the trim is needed.
        if (data.getTags() != null) {
            String tags = "";
            for (int k = 0; k < data.getTags().length; k++) {
                String str = data.getTags()[k];
                if (!("," + tags + ",").contains("," + str + ",")) {
                    tags += str;
                    if (k != data.getTags().length - 1) {
                        tags += ",";
                    }
                }
            }
            if (tags.endsWith(",")) {
                tags = tags.substring(0, tags.length() - 1);
            }
            publish.setTags(tags);
        }

        // Appends domain entries that are not already in the tag list. Example: tags "a,b" and
        // domain ["b","c"] give "a,b,c". An empty tags string gets no leading comma because of the
        // isEmpty check.
        if (data.getTag_domain() != null) {
            String tags = publish.getTags();
            String[] tagArray = tags.split(",");
            List<String> lastArrayList = new ArrayList<>(Arrays.asList(tagArray));
            if (!TextUtils.isEmpty(tags)) {
                if (tags.length() > 0) {
                    tags += ",";
                }
            }
            for (int k = 0; k < data.getTag_domain().length; k++) {
                String str = data.getTag_domain()[k];
                if (!lastArrayList.contains(str)) {
                    lastArrayList.add(str);
                    tags += str;
                    if (k != data.getTag_domain().length - 1) {
                        tags += ",";
                    }
                }
            }
            if (tags.endsWith(",")) {
                tags = tags.substring(0, tags.length() - 1);
            }
            publish.setTags(tags);
        }


        // A medal of type 1 goes to the official list and any other type to the normal list. The
        // lists are attached to the medal before they are filled, and the medal takes the work's
        // user id.
        if (data.getMedalInfoDataList() != null && data.getMedalInfoDataList().size() > 0) {
            EDMedal medal = new EDMedal();
            List<EDMedal.MedalItem> normalList = new ArrayList<>();
            List<EDMedal.MedalItem> officialList = new ArrayList<>();
            medal.setNormalList(normalList);
            medal.setOfficialList(officialList);
            for (int k = 0; k < data.getMedalInfoDataList().size(); k++) {
                MedalInfoData item = data.getMedalInfoDataList().get(k);
                EDMedal.MedalItem medalItem = new EDMedal.MedalItem();
                medalItem.setTitle(item.getTitle());
                medalItem.setCreatedAt(item.getCreated_at());
                medalItem.setImgUrl(item.getImage_url());
                medalItem.setType(item.getType());
                if (medalItem.getType() == 1) {
                    officialList.add(medalItem);
                } else {
                    normalList.add(medalItem);
                }
            }
            medal.setUserId(publish.getUserId());
            publish.setMedal(medal);
        }

        return publish;
    }
}
