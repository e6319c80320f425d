/*
 * Handles the server reply to deleting one file's share and reports it to the presenter's listener
 * as an EDShareFileDeleteEvent. Success needs four things: HTTP 200, a non-empty body, a body that
 * parses to a JSON object, and a status of "success". Then the event carries the file's id, and
 * the local file data has that id's share id reset to 0. Any other reply gives a failure event
 * with id 0, and onFailure gives one with its second flag set.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDShareFile;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.Injection;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ShareFileDeleteCallback extends NetCallback {
    final SharePresenterImpl presenter;
    final EDShareFile shareFile;

    public ShareFileDeleteCallback(SharePresenterImpl presenter, EDShareFile shareFile) {
        this.presenter = presenter;
        this.shareFile = shareFile;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
        if (HttpURLConnection.HTTP_OK == response.code()) {
            String json = responseBody.string();
            if (!TextUtils.isEmpty(json)) {
                Object obj = null;
                try {
                    obj = JSON.parse(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj instanceof JSONObject) {
                    JSONObject object = (JSONObject) obj;
                    // A missing status becomes the text "null" through String.valueOf, so it fails
                    // the check.
                    String status = String.valueOf(object.get("status"));
                    if ("success".equals(status)) {
                        SharePresenterImpl.getListener(presenter).onShareFileDelete(new EPersonal.EDShareFileDeleteEvent(true, false, shareFile.getId()));
                        // This runs after the listener call, so the listener sees the event before
                        // the stored share id is cleared.
                        Injection.getFileData().replaceShareId(shareFile.getId(), 0);
                        return;
                    }
                }
            }
        }
        SharePresenterImpl.getListener(presenter).onShareFileDelete(new EPersonal.EDShareFileDeleteEvent(false, false, 0));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SharePresenterImpl.getListener(presenter).onShareFileDelete(new EPersonal.EDShareFileDeleteEvent(false, true, 0));
    }
}
