/*
 * Interprets the server's answer to a copy-file request. It sends exactly one onCopyFile event per
 * response and writes a FileLogUtil record with the move flag false. HTTP 200 and 403 answers can
 * map to specific events, either success or a localized storage or file-limit message. Every other
 * case gets a generic failure event.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileLogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class CopyFileCallback extends NetCallback {

	final CloudPresenterImpl presenter;
	final String from;
	final String to;

	public CopyFileCallback(CloudPresenterImpl presenter, String from, String to) {
		this.presenter = presenter;
		this.from = from;
		this.to = to;
	}

	@Override
	public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
		boolean isSuccess = false;
		// The body is read before the status is checked. An empty body therefore gives the generic
		// failure even when the code is 200.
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
					String status = String.valueOf(jsonObject.get("status"));
					// In this method, isSuccess means an event has already been sent. It is also
					// set in the error branches below so the fallback at the end does not send a
					// second event.
					if ("success".equals(status)) {
						CloudPresenterImpl.getShowListener(presenter).onCopyFile(new EPersonal.EDCopyFileEvent(true, false));
						FileLogUtil.logFileOperation(from, to, false, true);
						isSuccess = true;
					} else if ("error".equals(status)) {
						String msg = jsonObject.getString("msg");
						// The message must match the server's text exactly. Any other "error"
						// message falls through to the generic failure.
						if ("storage space is not enought".equals(msg)) {
							String string = AppConfig.getApplication().getString(R.string.tip_sync_upload_fail);
							CloudPresenterImpl.getShowListener(presenter).onCopyFile(new EPersonal.EDCopyFileEvent(false, false, string));
							FileLogUtil.logFileOperation(from, to, false, false);
							isSuccess = true;
						} else if ("file num is over limit".equals(msg)) {
							isSuccess = true;
							String errMsg = AppConfig.getLocalizedString(R.string.tip_free_file_over_count);
							CloudPresenterImpl.getShowListener(presenter).onCopyFile(new EPersonal.EDCopyFileEvent(false, false, errMsg));
							FileLogUtil.logFileOperation(from, to, false, false);
						}
					}
				}
			} else if (HttpURLConnection.HTTP_FORBIDDEN == response.code()) {
				Object obj = null;
				try {
					obj = JSON.parse(res);
				}catch (Exception e){
					e.printStackTrace();
				}

				if (obj instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) obj;
					// A 403 counts as a storage-space rejection only when the JSON has a "space"
					// key. The key's value is not examined.
					if (jsonObject.containsKey("space")) {
						String string = AppConfig.getApplication().getString(R.string.tip_sync_upload_fail);
						CloudPresenterImpl.getShowListener(presenter).onCopyFile(new EPersonal.EDCopyFileEvent(false, false, string));
						FileLogUtil.logFileOperation(from, to, false, false);
						isSuccess = true;
					}
				}
			}
		}

		// This covers unparsable JSON, other statuses, other status codes and an empty body.
		if (!isSuccess) {
			CloudPresenterImpl.getShowListener(presenter).onCopyFile(new EPersonal.EDCopyFileEvent(false, false));
			FileLogUtil.logFileOperation(from, to, false, false);
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// Transport failure sets the network flag to true and logs the copy as failed.
		CloudPresenterImpl.getShowListener(presenter).onCopyFile(new EPersonal.EDCopyFileEvent(false, true));
		FileLogUtil.logFileOperation(from, to, false, false);
	}
}
