/*
 * Maps the answer to a create-folder request onto exactly one onCreateFolder event and logs the
 * outcome under the folder prefix with FileLogUtil.logFlag.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;
import com.melnoro.util.FileLogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class CreateFolderCallback extends NetCallback {

	final CloudPresenterImpl presenter;
	/**
	 * The folder path is used only as the key for the log entry.
	 */
	final String prefix;

	public CreateFolderCallback(CloudPresenterImpl presenter, String prefix) {
		this.presenter = presenter;
		this.prefix = prefix;
	}

	@Override
	public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
		boolean createSuccess = false;
		// The body is read only for HTTP 200. Any other code goes straight to the failure event.
		if (HttpURLConnection.HTTP_OK == response.code()) {
			String res = body.string();
			if (!TextUtils.isEmpty(res)) {

				Object obj;
				try {
					obj = JSON.parse(res);
				}catch (Exception e){
					obj = null;
					e.printStackTrace();
				}

				if (obj instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) obj;
					// String.valueOf makes a missing status "null", which does not match
					// "success".
					if ("success".equals(String.valueOf(jsonObject.get("status")))) {
						CloudPresenterImpl.getShowListener(presenter).onCreateFolder(new EPersonal.EDCreateFolderEvent(true, false));
						FileLogUtil.logFlag(prefix, true, true);
						createSuccess = true;
					}
				}
			}
		}
		// Rejected, empty or unparsable responses all produce the same failure event with the
		// network flag false.
		if (!createSuccess) {
			CloudPresenterImpl.getShowListener(presenter).onCreateFolder(new EPersonal.EDCreateFolderEvent(false, false));
			FileLogUtil.logFlag(prefix, true, false);
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// The network flag is true only here, when the call did not complete.
		CloudPresenterImpl.getShowListener(presenter).onCreateFolder(new EPersonal.EDCreateFolderEvent(false, true));
		FileLogUtil.logFlag(prefix, true, false);
	}
}
