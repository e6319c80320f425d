/*
 * Turns the answer to a move-to-recycle-bin request into exactly one onDeleteToRecycleBin event
 * that carries objStr, so the listener knows which object was affected. Two known server error
 * messages map to localized tips. Every other non-success case sends a generic failure.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class DeleteToRecycleBinCallback extends NetCallback {

	final CloudPresenterImpl presenter;
	/**
	 * Passed back unchanged in every event so the listener can match the result to its request.
	 */
	final String objStr;

	public DeleteToRecycleBinCallback(CloudPresenterImpl presenter, String objStr) {
		this.presenter = presenter;
		this.objStr = objStr;
	}

	@Override
	public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
		String res = body.string();
		// The status code is logged before any parsing, so rejected requests still leave a trace.
		LogUtils.logWarning("onResponse = " + response.code());
		boolean deleteSuccess = false;
		if (HttpURLConnection.HTTP_OK == response.code()) {
			if (!TextUtils.isEmpty(res)) {
				if (!TextUtils.isEmpty(res)) {

					Object obj;
					try {
						obj = JSON.parse(res);
					} catch (Exception e) {
						obj = null;
						e.printStackTrace();
					}

					if (obj instanceof JSONObject) {
						JSONObject jsonObject = (JSONObject) obj;
						// The status field is stringified, so a missing status reads as "null" and
						// takes the error branch.
						if ("success".equals(String.valueOf(jsonObject.get("status")))) {
							CloudPresenterImpl.getShowListener(presenter).onDeleteToRecycleBin(new EPersonal.EDDeleteToRecycleBinEvent(true, false, objStr));
							deleteSuccess = true;
						} else {
							// The error text is read from "msg". An absent or empty message falls
							// to the generic failure below.
							String msg = (String) jsonObject.get("msg");
							if (!TextUtils.isEmpty(msg)) {
								// File-limit and mixed-type folder rejections each send a
								// localized message. deleteSuccess is set so the fallback does not
								// send a second event.
								if ("file num is over limit".equals(msg)) {
									String errMsg = AppConfig.getLocalizedString(R.string.tip_free_file_over_count);
									CloudPresenterImpl.getShowListener(presenter).onDeleteToRecycleBin(new EPersonal.EDDeleteToRecycleBinEvent(false, false, objStr, errMsg));
									deleteSuccess = true;
								} else if ("folder contain different file type".equals(msg)) {
									String errMsg = AppConfig.getLocalizedString(R.string.tip_contain_different_file_type);
									CloudPresenterImpl.getShowListener(presenter).onDeleteToRecycleBin(new EPersonal.EDDeleteToRecycleBinEvent(false, false, objStr, errMsg));
									deleteSuccess = true;
								}
							}
						}
					}
				}
			}
		}

		// Reached for non-200 codes, empty or unparsable bodies, and unrecognised error messages.
		if (!deleteSuccess) {
			CloudPresenterImpl.getShowListener(presenter).onDeleteToRecycleBin(new EPersonal.EDDeleteToRecycleBinEvent(false, false, objStr));
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// The exception message is logged before a failure event with the network flag true is
		// sent.
		LogUtils.logWarning("netDeleteToRecycleBin = " + e.getMessage());
		CloudPresenterImpl.getShowListener(presenter).onDeleteToRecycleBin(new EPersonal.EDDeleteToRecycleBinEvent(false, true, objStr));
	}
}
