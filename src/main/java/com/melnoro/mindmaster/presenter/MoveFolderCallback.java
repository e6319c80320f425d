/*
 * Turns the answer to a folder move into exactly one onMoveFolder event that carries the target
 * path, target folder id and map file. It logs the outcome with FileLogUtil using the move flag
 * true. It follows the same success rules as the file move in CloudPresenterImpl.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.NetCallback;
import com.melnoro.util.FileLogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class MoveFolderCallback extends NetCallback {

	final CloudPresenterImpl presenter;
	final String to;
	/**
	 * The target folder id is passed back so the listener can update the right folder.
	 */
	final int toFolderId;
	final CloudMapFileVO mapFile;
	final String from;

	public MoveFolderCallback(CloudPresenterImpl presenter, String to, int toFolderId, CloudMapFileVO mapFile, String from) {
		this.presenter = presenter;
		this.to = to;
		this.toFolderId = toFolderId;
		this.mapFile = mapFile;
		this.from = from;
	}

	@Override
	public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
		boolean moveSuccess = false;
		// The body is read only on HTTP 200. Other codes skip straight to the failure event.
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
					// Success needs a JSON object whose status stringifies to "success". A parse
					// error leaves obj null and fails this test.
					if ("success".equals(String.valueOf(jsonObject.get("status")))) {
						CloudPresenterImpl.getShowListener(presenter).onMoveFolder(new EPersonal.EDMoveFolderEvent(true, false, to, toFolderId, mapFile));
						moveSuccess = true;
						// The log entry is written after the event is sent, so a listener
						// exception would skip it.
						FileLogUtil.logFileOperation(from, to, true, true);
					}
				}
			}
		}
		// Any answer that is not a confirmed success is reported with the network flag false.
		if (!moveSuccess) {
			CloudPresenterImpl.getShowListener(presenter).onMoveFolder(new EPersonal.EDMoveFolderEvent(false, false, to, toFolderId, mapFile));
			FileLogUtil.logFileOperation(from, to, true, false);
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// The call failed before a response arrived, so the network flag is true.
		CloudPresenterImpl.getShowListener(presenter).onMoveFolder(new EPersonal.EDMoveFolderEvent(false, true, to, toFolderId, mapFile));
		FileLogUtil.logFileOperation(from, to, true, false);
	}
}
