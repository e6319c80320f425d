/*
 * Reports the reply to a create-folder request as an onCreateFolder event and logs the folder
 * prefix with the result via FileLogUtil.logFlag. Success needs a 200 code and a JSON object body
 * whose status is "success". Anything else, including an unparsable body, gives the plain failure
 * event.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;
import com.melnoro.util.FileLogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class CreateFolderCallback extends NetCallback {
    final CloudPresenterImplV2 presenter;
    final String prefix;

    public CreateFolderCallback(CloudPresenterImplV2 p, String key) {
        this.presenter = p;
        this.prefix = key;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        // The body is read only on 200; other codes go straight to the failure event.
        if (200 == response.code()) {
            String result = body.string();
            if (!TextUtils.isEmpty(result)) {
                Object parse = null;
                try {
                    parse = JSON.parse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (parse instanceof JSONObject) {
                    JSONObject resultJson = (JSONObject) parse;
                    String status = String.valueOf(resultJson.get("status"));
                    if ("success".equals(status)) {
                        ShowListener showListener = CloudPresenterImplV2.getShowListener(presenter);
                        showListener.onCreateFolder(new EPersonal.EDCreateFolderEvent(true, false));
                        FileLogUtil.logFlag(prefix, true, true);
                        return;
                    }
                }
            }
        }
        // Each path sends exactly one event and one logFlag call whose outcome flag matches the
        // event.
        ShowListener showListener = CloudPresenterImplV2.getShowListener(presenter);
        showListener.onCreateFolder(new EPersonal.EDCreateFolderEvent(false, false));
        FileLogUtil.logFlag(prefix, true, false);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ShowListener showListener = CloudPresenterImplV2.getShowListener(presenter);
        // The second flag true marks an IOException rather than a rejected reply.
        showListener.onCreateFolder(new EPersonal.EDCreateFolderEvent(false, true));
        FileLogUtil.logFlag(prefix, true, false);
    }
}
