/*
 * Four track methods each build a fresh map with fixed parameter keys and send it through
 * logAndTrack, the single exit point. The constants below are the values those keys take; for
 * example, the export banner events use export_download_type and button_name.
 */
package com.melnoro.mindmaster.biz.desktop_diversion;

import com.melnoro.edbase.GsonParser;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 桌面端引流相关埋点统一封装。
 * <p>
 * 所有埋点：打印 Log（tag=DiversionEventHelper）并上报到统计平台。
 */
public class DiversionEventHelper {

    private static final String TAG = "DiversionEventHelper";

    // ── 通用参数值 ──────────────────────────────────────────────────────────

    private static final String DOWNLOAD_TYPE_VALUE = "引流至桌面端";

    /**
     * These are values for button_name; DesktopDiversionDialog sends BTN_SHARE_LINK and
     * BTN_COPY_LINK.
     */
    public static final String BTN_CLOSE = "关闭";
    public static final String BTN_COPY_LINK = "复制链接";
    public static final String BTN_SHARE_LINK = "分享链接";
    public static final String BTN_EXPORT = "导出";

    // ── downloadpop_type 取值 ───────────────────────────────────────────────

    /**
     * 首页引流弹窗
     */
    public static final String POPUP_TYPE_HOME = "首页引流弹窗";
    /**
     * 画布引流弹窗（编辑时长引流）
     */
    public static final String POPUP_TYPE_CANVAS = "画布引流弹窗";

    /**
     * These strings equal what DesktopDiversionDialog.getSceneTitle returns, and that value is
     * what reaches downloadpop_type from that dialog.
     */
    public static final String POPUP_TYPE_EXPORT = "导出引流弹窗";

    // ── export_download_type 取值 ────────────────────────────────────────────

    public static final String EXPORT_BANNER_TOP = "导出弹窗顶部引流条";
    public static final String EXPORT_BANNER_BOTTOM = "导出格式底部引流条";

    // ── 事件 1：导出引流条 ──────────────────────────────────────────────────

    /**
     * 导出引流条按钮点击（export_download_click）。
     *
     * @param exportDownloadType 取值 {@link #EXPORT_BANNER_TOP} 或 {@link #EXPORT_BANNER_BOTTOM}
     * @param buttonName         按钮名称，如 {@link #BTN_CLOSE} / {@link #BTN_EXPORT}
     */
    public static void trackExportDownloadClick(String exportDownloadType, String buttonName) {
        // For example, trackExportDownloadClick(EXPORT_BANNER_TOP, BTN_CLOSE) sends
        // export_download_click with the two keys export_download_type and button_name.
        Map<String, String> params = new HashMap<>();
        params.put("export_download_type", exportDownloadType);
        params.put("button_name", buttonName);
        logAndTrack("export_download_click", params);
    }

    /**
     * 导出引流条曝光（export_download_expose）。
     *
     * @param exportDownloadType 取值 {@link #EXPORT_BANNER_TOP} 或 {@link #EXPORT_BANNER_BOTTOM}
     */
    public static void trackExportDownloadExpose(String exportDownloadType) {
        Map<String, String> params = new HashMap<>();
        params.put("export_download_type", exportDownloadType);
        logAndTrack("export_download_expose", params);
    }

    // ── 事件 2：引流弹窗 ────────────────────────────────────────────────────

    /**
     * 引流弹窗按钮点击。
     *
     * @param downloadPopType 取值 {@link #POPUP_TYPE_HOME} / {@link #POPUP_TYPE_CANVAS} / {@link #POPUP_TYPE_EXPORT}
     * @param buttonName      按钮名称，如 {@link #BTN_SHARE_LINK} / {@link #BTN_COPY_LINK}
     */
    public static void trackDownloadGuideClick(String downloadPopType, String buttonName) {
        // The click event adds button_name to the same two keys that the expose event sends, so
        // both can be grouped by popup type.
        Map<String, String> params = new HashMap<>();
        params.put("download_type", DOWNLOAD_TYPE_VALUE);
        params.put("downloadpop_type", downloadPopType);
        params.put("button_name", buttonName);
        logAndTrack("download_guidebutton_click", params);
    }

    /**
     * 引流弹窗曝光。
     *
     * @param downloadPopType 取值 {@link #POPUP_TYPE_HOME} / {@link #POPUP_TYPE_CANVAS} / {@link #POPUP_TYPE_EXPORT}
     */
    public static void trackDownloadGuideExpose(String downloadPopType) {
        Map<String, String> params = new HashMap<>();
        params.put("download_type", DOWNLOAD_TYPE_VALUE);
        params.put("downloadpop_type", downloadPopType);
        logAndTrack("download_guidebutton_expose", params);
    }


    // ── 工具 ─────────────────────────────────────────────────────────────────

    public static void logAndTrack(String eventName, Map<String, String> params) {
        // Logging runs first, so the line with the event name and its JSON params is written
        // whatever the report call then does.
        LogUtils.logError(TAG, eventName + ": " + GsonParser.toJson(params));
        BaseStatisticsUtils.reportEventWithParams(eventName, params);
    }
}
