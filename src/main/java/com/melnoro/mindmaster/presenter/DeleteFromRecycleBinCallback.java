/*
 * Turns the answer to a permanent-delete request from the recycle bin into exactly one
 * onDeleteFromRecycleBin event. Success needs HTTP 200, a non-empty JSON object body and status
 * "success". Everything else gives a failure event, and no log is written.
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

class DeleteFromRecycleBinCallback extends NetCallback {

	final CloudPresenterImpl presenter;

	public DeleteFromRecycleBinCallback(CloudPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
		boolean deleteSuccess = false;
		// The body is read before the status code is checked, so the empty-body test covers every
		// code.
		String res = body.string();
		if (!TextUtils.isEmpty(res)) {
			if (HttpURLConnection.HTTP_OK == response.code()) {

				Object obj = null;

				try {
					obj = JSON.parse(res);
				}catch (Exception e){
					e.printStackTrace();
				}

				if (obj instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) obj;
					// Only the status field is checked. Any other field in the JSON body is
					// ignored.
					if ("success".equals(String.valueOf(jsonObject.get("status")))) {
						CloudPresenterImpl.getShowListener(presenter).onDeleteFromRecycleBin(new EPersonal.EDDeleteFromRecycleBinEvent(true, false));
						deleteSuccess = true;
					}
				}
			}
		}
		// Server rejections and unreadable bodies are not told apart. Both send false for the
		// network flag.
		if (!deleteSuccess) {
			CloudPresenterImpl.getShowListener(presenter).onDeleteFromRecycleBin(new EPersonal.EDDeleteFromRecycleBinEvent(false, false));
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// The second flag set to true marks that no response was received.
		CloudPresenterImpl.getShowListener(presenter).onDeleteFromRecycleBin(new EPersonal.EDDeleteFromRecycleBinEvent(false, true));
	}
}
