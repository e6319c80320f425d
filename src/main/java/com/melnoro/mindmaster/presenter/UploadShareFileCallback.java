/*
 * Handles the answer to a share-upload request. On success it sends the signature, expiry and
 * access id from data to onUploadShareFile, along with the file and cloud paths. All other
 * outcomes send a failure event with null values and an empty access id.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class UploadShareFileCallback extends NetCallback {

	final CloudPresenterImpl presenter;
	final String filePath;
	/**
	 * The cloud location is passed back unchanged in the success event.
	 */
	final String cloud;

	public UploadShareFileCallback(CloudPresenterImpl presenter, String filePath, String cloud) {
		this.presenter = presenter;
		this.filePath = filePath;
		this.cloud = cloud;
	}

	@Override
	public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
		boolean getUploadUrl = false;
		// The body is read only on HTTP 200. Other codes send the generic failure.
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
						// The success event needs data.sign, data.access_id and data.exp. exp is
						// unboxed to an int.
						JSONObject dataObj = jsonObject.getJSONObject("data");
						String key = dataObj.getString("sign");
						String accessID = dataObj.getString("access_id");
						int exp = dataObj.getInteger("exp");
						CloudPresenterImpl.getShowListener(presenter).onUploadShareFile(new EPersonal.EDUploadShareFileEvent(true, false, key, exp, filePath, cloud, accessID));
						getUploadUrl = true;
					}
				}
			}
		}
		// Rejections and unreadable bodies drop the paths and send a zero expiry with the network
		// flag false.
		if (!getUploadUrl) {
			CloudPresenterImpl.getShowListener(presenter).onUploadShareFile(new EPersonal.EDUploadShareFileEvent(false, false, null, 0, null, null, ""));
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// A transport failure sends the same empty values as the fallback, with the network flag
		// true.
		CloudPresenterImpl.getShowListener(presenter).onUploadShareFile(new EPersonal.EDUploadShareFileEvent(false, true, null, 0, null, null, ""));
	}
}
