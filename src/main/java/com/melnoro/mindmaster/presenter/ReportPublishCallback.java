/*
 * Reports the outcome of a view-or-report request through onReportPublish, but only when
 * viewOrReport is 2. For any other value a server reply, successful or not, produces no event.
 * Success requires a non-empty 200 reply whose JSON object has status "success".
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ReportPublishCallback extends NetCallback {

    final PublishPresenterImpl presenter;
    final int viewOrReport;

    public ReportPublishCallback(final PublishPresenterImpl impl, final int viewOrReport) {
        super();
        this.presenter = impl;
        this.viewOrReport = viewOrReport;
    }

    @Override
    public void onResponseBody(final Call call, final Response response, final ResponseBody responseBody) throws IOException {
        if (HttpURLConnection.HTTP_OK == response.code()) {
            final String responseStr = responseBody.string();
            if (!TextUtils.isEmpty(responseStr)) {
                Object parse = null;
                try {
                    parse = JSON.parse(responseStr);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (parse instanceof JSONObject && "success".equals(String.valueOf(((JSONObject)parse).get("status")))) {
                    // With any other viewOrReport, 1 for example, the method returns here silently
                    // after a successful reply.
                    if (this.viewOrReport == 2) {
                        PublishPresenterImpl.getListener(presenter).onReportPublish(new EDPublishEvent.EDReportPublishEvent(true, false));
                    }
                    return;
                }
            }
        }
        // The same viewOrReport gate applies to failed replies.
        if (this.viewOrReport == 2) {
            PublishPresenterImpl.getListener(presenter).onReportPublish(new EDPublishEvent.EDReportPublishEvent(false, false));
        }
    }

    @Override
    public void onFailure(final Call call, final IOException ex) {
        // Transport failures are reported whatever viewOrReport is, with the second flag set.
        PublishPresenterImpl.getListener(presenter).onReportPublish(new EDPublishEvent.EDReportPublishEvent(false, true));
    }
}
