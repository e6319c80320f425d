/*
 * Turns the recycle-bin listing response into EDRecycleBinFile items and sends them in one
 * onRecycleBinFileList event. Each JSON entry under data.objects is copied field by field. Files
 * are kept only if their path has the map file extension, while non-file entries are always kept.
 * Any failure sends an event with a null list instead.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDRecycleBinFile;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class RecycleBinFileListCallback extends NetCallback {

	final CloudPresenterImpl presenter;

	public RecycleBinFileListCallback(CloudPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
		boolean isGetRecycleFile = false;

		if (HttpURLConnection.HTTP_OK == response.code()) {
			String res = body.string();
			if (!TextUtils.isEmpty(res)) {

				Object obj = null;

				try {
					obj = JSON.parse(res);
				}catch (Exception e){
					e.printStackTrace();
				}

				if (obj instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) obj;

					if ("success".equals(String.valueOf(jsonObject.get("status")))) {
						List<EDRecycleBinFile> fileList = new ArrayList<>();
						// The objects array lives under data. A null array counts as failure, but
						// an empty array gives a success event with an empty list.
						JSONArray array = (JSONArray) ((JSONObject) jsonObject.get("data")).get("objects");
						if (array != null) {
							int size = array.size();
							for (int i = 0; i < size; i++) {
								JSONObject itemObj = (JSONObject) array.get(i);
								EDRecycleBinFile file = new EDRecycleBinFile();
								file.setId(itemObj.getInteger("id"));
								file.setUserId(itemObj.getInteger("user_id"));
								file.setObjectType(itemObj.getString("object_type"));
								file.setSrc(itemObj.getString("src"));
								file.setPath(itemObj.getString("path"));
								file.setLastModified(itemObj.getString("last_modified"));
								file.setETag(itemObj.getString("etag"));
								file.setType(itemObj.getString("type"));
								file.setSize(itemObj.getLong("size"));
								file.setDeletedTime(itemObj.getString("deleted_at"));
								// work_id is optional, so it is set only when the key is present.
								if (itemObj.containsKey("work_id")) {
									file.setWorkId(itemObj.getInteger("work_id"));
								}

								// Files are listed only when they carry the map file extension.
								if (!file.isFile() || file.getPath().endsWith(AppConfig.getLocalizedString(R.string.emmx))) {
									// Entries that are not files, such as folders, always pass. A
									// file whose path does not end with the localized extension
									// string is dropped.
									fileList.add(file);
								}
							}
							// The event is sent once, after the whole array has been processed.
							CloudPresenterImpl.getShowListener(presenter).onRecycleBinFileList(new EPersonal.EDRecycleBinFileListEvent(true, false, fileList));
							isGetRecycleFile = true;
						}
					}
				}
			}
		}

		// Failure events carry a null list rather than an empty one, so listeners must check the
		// success flag before using the list.
		if (!isGetRecycleFile) {
			CloudPresenterImpl.getShowListener(presenter).onRecycleBinFileList(new EPersonal.EDRecycleBinFileListEvent(false, false, null));
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// The network flag is true here because the request never got a response.
		CloudPresenterImpl.getShowListener(presenter).onRecycleBinFileList(new EPersonal.EDRecycleBinFileListEvent(false, true, null));
	}
}
