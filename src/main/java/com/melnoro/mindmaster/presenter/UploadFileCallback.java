/*
 * Handles the server's answer to an upload request. On success it passes the upload signature,
 * access id and expiry from data to onUploadFile, together with both paths. A file-limit error or
 * a 403 with a "space" key sends a localized message and keeps the paths. Any other failure sends
 * null paths. Exactly one event is sent per response.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class UploadFileCallback extends NetCallback {

	final CloudPresenterImpl presenter;
	final String localPath;
	final String cloudPath;

	public UploadFileCallback(CloudPresenterImpl presenter, String localPath, String cloudPath) {
		this.presenter = presenter;
		this.localPath = localPath;
		this.cloudPath = cloudPath;
	}

	@Override
	public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
		boolean uploadSuccess = false;
		// The body is read before the status code is checked, so an empty body fails for any code.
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
					if ("success".equals(String.valueOf(jsonObject.get("status")))) {
						// The success event needs data.sign, data.access_id and data.exp. exp is
						// unboxed to an int.
						JSONObject dataObj = jsonObject.getJSONObject("data");
						String keySign = dataObj.getString("sign");
						String accessID = dataObj.getString("access_id");
						int exp = dataObj.getInteger("exp");
						CloudPresenterImpl.getShowListener(presenter).onUploadFile(new EPersonal.EDUploadFileEvent(true, false, keySign, accessID, exp, localPath, cloudPath));
						uploadSuccess = true;
					} else {
						String msg = (String) jsonObject.get("msg");
						if (!TextUtils.isEmpty(msg)) {
							if ("file num is over limit".equals(msg)) {
								// The flag is set before the event, marking that this case has
								// been reported so the fallback is skipped.
								uploadSuccess = true;
								String errMsg = AppConfig.getLocalizedString(R.string.tip_free_file_over_count);
								// The sign is null, the access id is empty and the expiry is 0
								// because no credentials were issued. The paths are kept so the
								// listener can tell which upload failed.
								CloudPresenterImpl.getShowListener(presenter).onUploadFile(new EPersonal.EDUploadFileEvent(false, false, null, "", 0, localPath, cloudPath, errMsg));
							}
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
					// A 403 counts as a storage-space rejection only when a "space" key is
					// present. Its value is not read.
					if (jsonObject.containsKey("space")) {
						String errMsg = AppConfig.getLocalizedString(R.string.tip_sync_upload_fail);
						CloudPresenterImpl.getShowListener(presenter).onUploadFile(new EPersonal.EDUploadFileEvent(false, false, null, "", 0, localPath, cloudPath, errMsg));
						uploadSuccess = true;
					}
				}
			}
		}

		if (!uploadSuccess) {
			// The generic failure drops both paths and sends no message, unlike the specific
			// failures above.
			CloudPresenterImpl.getShowListener(presenter).onUploadFile(new EPersonal.EDUploadFileEvent(false, false, null, "", 0, null, null));
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// Transport failure sets the network flag to true and passes an empty message.
		CloudPresenterImpl.getShowListener(presenter).onUploadFile(new EPersonal.EDUploadFileEvent(false, true, null, "", 0, null, null, ""));
	}
}
