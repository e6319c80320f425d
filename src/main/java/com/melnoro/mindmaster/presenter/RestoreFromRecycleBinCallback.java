/*
 * Turns the answer to a restore-from-recycle-bin request into exactly one onRestoreFromRecycleBin
 * event. On success it sends a success event. If the server reports the free file limit, it sends
 * the localized limit tip. In every other case it sends a generic failure.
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

class RestoreFromRecycleBinCallback extends NetCallback {

	final CloudPresenterImpl presenter;

	public RestoreFromRecycleBinCallback(CloudPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
		boolean cloudRestore = false;
		// The body is read only on HTTP 200. Any other code gives the generic failure.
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
					// Only the status field decides success. A missing status stringifies to
					// "null".
					if ("success".equals(String.valueOf(jsonObject.get("status")))) {
						CloudPresenterImpl.getShowListener(presenter).onRestoreFromRecycleBin(new EPersonal.EDRestoreFromRecycleBinEvent(true, false));
						cloudRestore = true;
					} else {
						// Only the exact "file num is over limit" message maps to a specific tip.
						// An absent or different message falls through.
						String msg = (String) jsonObject.get("msg");
						if (!TextUtils.isEmpty(msg)) {
							if ("file num is over limit".equals(msg)) {
								String errMsg = AppConfig.getLocalizedString(R.string.tip_free_file_over_count);
								CloudPresenterImpl.getShowListener(presenter).onRestoreFromRecycleBin(new EPersonal.EDRestoreFromRecycleBinEvent(false, false, errMsg));
								// cloudRestore is set here because an event has been sent, not
								// because the restore worked. This stops the fallback from sending
								// a second event.
								cloudRestore = true;
							}
						}
					}
				}
			}
		}
		// Covers unparsable bodies, other error messages and non-200 codes, with the network flag
		// false.
		if (!cloudRestore) {
			CloudPresenterImpl.getShowListener(presenter).onRestoreFromRecycleBin(new EPersonal.EDRestoreFromRecycleBinEvent(false, false));
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// A transport failure is reported with the network flag true.
		CloudPresenterImpl.getShowListener(presenter).onRestoreFromRecycleBin(new EPersonal.EDRestoreFromRecycleBinEvent(false, true));
	}
}
