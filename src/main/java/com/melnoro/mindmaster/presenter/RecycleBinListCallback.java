/*
 * Builds the recycle bin listing from a JSON reply and hands it to the listener as an
 * EDRecycleBinFileListEventV2. On a 200 reply with status "success", each entry in data.objects
 * becomes a CloudMapFileVO. An entry is kept when isMapFile() is true or its cloud path ends with
 * the localized emmx string, and the kept list goes out with the success flag. Any other reply, or
 * a missing objects array, sends a failure event with a null list, and an IOException sets the
 * second flag.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.NetCallback;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class RecycleBinListCallback extends NetCallback {
    final CloudPresenterImplV2 presenter;

    public RecycleBinListCallback(CloudPresenterImplV2 p) {
        presenter = p;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        if (HttpURLConnection.HTTP_OK == response.code()) {
            String bodyStr = body.string();
            if (!TextUtils.isEmpty(bodyStr)) {
                Object parse = null;
                try {
                    parse = JSON.parse(bodyStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (parse instanceof JSONObject) {
                    JSONObject jsonBody = (JSONObject) parse;
                    String status = String.valueOf(jsonBody.get("status"));
                    if ("success".equals(status)) {
                        List<CloudMapFileVO> mindFileList = new ArrayList<>();
                        JSONObject jsonData = (JSONObject) jsonBody.get("data");
                        JSONArray objects = (JSONArray) jsonData.get("objects");
                        // A success reply without an objects array falls through to the failure
                        // event, while an empty array yields a success event with an empty list.
                        if (null != objects) {
                            for (int i = 0; i < objects.size(); i++) {
                                JSONObject jsonFile = (JSONObject) objects.get(i);
                                // work_id is optional and defaults to 0; the other fields are read
                                // without a presence check.
                                int workId = 0;
                                if (jsonFile.containsKey("work_id")) {
                                    workId = jsonFile.getInteger("work_id");
                                }
                                // Cloud type is 1 for the global package and 0 otherwise, the same
                                // for every entry in the list.
                                int globalPackage = Device.getInstance().isGlobalPackage() ? 1 : 0;
                                // deleted_at feeds both the delete time and the update time, the
                                // latter parsed to milliseconds. File type is 1 XOR (object_type
                                // equals "file"): "file" gives 1^1 = 0, and any other value gives
                                // 1^0 = 1. The display name is the path without its extension.
                                CloudMapFileVO mindFile = CloudMapFileVO.builder()
                                        .withFileId(jsonFile.getInteger("id"))
                                        .withDeleteAt(jsonFile.getString("deleted_at"))
                                        .withUpdateTime(MapFileUtil.parseDateToMillis(jsonFile.getString("deleted_at")))
                                        .withUserId(jsonFile.getInteger("user_id"))
                                        .withETag(jsonFile.getString("etag"))
                                        .withFileCloudPath(jsonFile.getString("path"))
                                        .withFileDisplayName(MapFileUtil.getFileNameWithoutExtension(jsonFile.getString("path")))
                                        .withFileType(1 ^ (jsonFile.getString("object_type").equals("file") ? 1 : 0))
                                        .withFileCloudSize(jsonFile.getLong("size"))
                                        .withWorkId(workId)
                                        .withCloudType(globalPackage)
                                        .build();
                                // Folders are always kept. Files are kept only if their cloud path
                                // ends with the localized emmx string.
                                if (!mindFile.isMapFile() && !mindFile.getFileCloudPath().endsWith(AppConfig.getLocalizedString(R.string.emmx))) {
                                    // do nothing
                                } else {
                                    mindFileList.add(mindFile);
                                }
                            }
                            // Sent once after the whole array is processed, even if every entry
                            // was filtered out.
                            CloudPresenterImplV2.getShowListener(presenter).onRecycleBinFileListV2(
                                    new EPersonal.EDRecycleBinFileListEventV2(true, false, mindFileList));
                            return;
                        }
                    }
                }
            }
        }
        // Covers non-200 codes, empty or unparsable bodies, a non-success status and a missing
        // objects array; the list here is null rather than empty.
        CloudPresenterImplV2.getShowListener(presenter).onRecycleBinFileListV2(
                new EPersonal.EDRecycleBinFileListEventV2(false, false, null));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CloudPresenterImplV2.getShowListener(presenter).onRecycleBinFileListV2(
                new EPersonal.EDRecycleBinFileListEventV2(false, true, null));
    }
}
