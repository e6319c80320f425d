/*
 * Talks to the log and update endpoints through one request helper and reports results to one
 * listener. loadLogPage asks the server for software info and chooses between no update, a full
 * installer and a hot patch. The patch case goes to downloadPatch, which saves the file to a fixed
 * path and hands it to Tinker. uploadLog only forwards to the helper, and callbacks in the same
 * package reach logListener directly.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDLogEvent;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.ednet.request.NetRequestLog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.tinker.Utils;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogPresenterImpl implements LogPresenter {

    NetRequestLog requestLog;
    /**
     * Package-private so LogEventCallback can send events through it.
     */
    LogListener logListener;

    public LogPresenterImpl(LogListener listener) {
        requestLog = new NetRequestLog();
        this.logListener = listener;
    }

    @Override
    public void loadLogPage(String apiToken, int id, int status) {
        requestLog.fetchSoftwareInfo(apiToken, id, status, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure sets the second flag true; every reply-level failure below
                // passes false, false instead.
                logListener.onUpdateApp(new EDLogEvent.UpdateAppEvent(false, true));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                // Read before the status check, so the body is consumed whatever the code.
                String res = body.string();
                if (HttpURLConnection.HTTP_OK == response.code()) { // 请求成功
                    if (!TextUtils.isEmpty(res)) { // 请求数据非空
                        Object parsed = null;
                        try {
                            parsed = JSON.parse(res);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (!(parsed instanceof JSONObject)) { // json 解析失败
                            logListener.onUpdateApp(new EDLogEvent.UpdateAppEvent(false, false));
                            return ;
                        }
                        JSONObject json = (JSONObject) parsed;

                        if ("success".equals(json.getString("status"))) { // 请求成功
                            JSONObject data = json.getJSONObject("data");
                            // With no data object both url and extra stay null, which leads to the
                            // no-update event below.
                            String url = data == null ? null : data.getString("url");
                            String jsonString = data == null ? null : data.getString("extra");

                            JSONObject extra = null;
                            try {
                                // extra is itself a JSON string nested in data, so it is parsed a
                                // second time; a failure is printed and leaves extra null.
                                extra = JSON.parseObject(jsonString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            boolean forceUpdate = false;
                            if (null != extra) {
                                // getIntValue gives 0 for a missing key, so only an explicit 1
                                // forces the update; "forceUpdate":2 gives false.
                                forceUpdate = extra.getIntValue("forceUpdate") == 1;
                            }

                            // Default used when extra is absent or has no versionName; it is only
                            // sent with the installer event.
                            String versionName = "7.10.21";
                            if(null != extra && null != extra.getString("versionName")) {
                                versionName = extra.getString("versionName");
                            }

                            // A null or empty url means no update, reported as success with an
                            // empty url and version name.
                            if (TextUtils.isEmpty(url)) { // 无需升级
                                logListener.onUpdateApp(new EDLogEvent.UpdateAppEvent(true, false, "", "", false));
                            } else {               // 需要升级
                                // The url suffix chooses the update kind: an .apk goes to the
                                // listener as an installer, a .1 file is downloaded as a patch
                                // with no listener event, and any other suffix produces no event
                                // at all.
                                if (url.endsWith(".apk")) {
                                    logListener.onUpdateApp(new EDLogEvent.UpdateAppEvent(true, false, url, versionName, forceUpdate));
                                } else if (url.endsWith(".1")) {
                                    // Recorded before the download starts, so the statistic is
                                    // sent even if the download later fails.
                                    StatisticsAppEvent.reportUmengEvent(StatisticsAppEvent.NEED_UPDATE_PATCH, "7.10.21", "");
                                    downloadPatch(url);
                                }
                            }


                        } else { // 请求失败
                            logListener.onUpdateApp(new EDLogEvent.UpdateAppEvent(false, false));
                        }
                    } else {
                        logListener.onUpdateApp(new EDLogEvent.UpdateAppEvent(false, false));
                    }
                } else {
                    logListener.onUpdateApp(new EDLogEvent.UpdateAppEvent(false, false));
                }
            }
        });
    }

    @Override
    public void uploadLog(String apiToken, String type, String platform, String appName, String product, String filePath, String fileName, String test, ProgressRequestListener listener) {
        // Upload progress goes to the given listener, not to logListener.
        requestLog.uploadLog(apiToken, type, platform, appName, product, filePath, fileName, test, listener);
    }

    /**
     * Fetches a patch and, on a 200 reply, stores it and passes it to Tinker. Outcomes are
     * reported only through statistics events or printed stack traces, never through logListener,
     * and non-200 replies are dropped silently.
     */
    public void downloadPatch(String url) {
        requestLog.getWithCache(url, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                StatisticsAppEvent.reportUmengEvent(StatisticsAppEvent.PATCH_UPDATE_FAIL, DeviceInfoUtils.getDeviceInfo(), "onFailure " + Utils.getExceptionInfo(e));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    InputStream inputStream = body.byteStream();


                    // Every patch is written to the same file name under the storage directory, so
                    // a new download replaces the previous one.
                    String localSavePath = FileManage.getStorageDir() + "/patch_signed_7zip.apk";
                    FileOutputStream outputStream = null;

                    try {
                        File localFile = new File(localSavePath);
                        // The old file is removed first so createNewFile below can succeed. If
                        // either step fails, a statistic is sent and the return still runs the
                        // finally block, which closes the input stream.
                        if(localFile.exists()) {
                            boolean success = localFile.delete();
                            if(!success) {
                                StatisticsAppEvent.reportUmengEvent(StatisticsAppEvent.PATCH_UPDATE_FAIL, DeviceInfoUtils.getDeviceInfo(), "can not delete old patch");
                                return ;
                            }
                        }

                        boolean created = localFile.createNewFile();
                        if(created) {
                            outputStream = new FileOutputStream(localFile);
                        } else {
                            StatisticsAppEvent.reportUmengEvent(StatisticsAppEvent.PATCH_UPDATE_FAIL, DeviceInfoUtils.getDeviceInfo(), "can not create new patch file");
                            return ;
                        }

                        // 缓存

                        byte[] buffer = new byte[1024];
                        int len = 0;

                        // Copies at most 1024 bytes per read until read returns -1 at end of
                        // stream.
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len); // 下载中
                        }
                        // Flushed before the path is handed to Tinker so the file holds every
                        // downloaded byte at that point.
                        outputStream.flush(); // 下载结束

                        // 下载成功
                        TinkerInstaller.onReceiveUpgradePatch(AppConfig.getApplication(), localSavePath);

                    } catch (IOException e) {
                        // A write error is only printed; no statistics event is sent and Tinker is
                        // not called.
                        e.printStackTrace();
                    } finally {
                        // outputStream is still null when the method returns before opening it.
                        if (null != outputStream) {
                            outputStream.close();
                        }
                        inputStream.close();
                    }

                }
            }
        });
    }

}
