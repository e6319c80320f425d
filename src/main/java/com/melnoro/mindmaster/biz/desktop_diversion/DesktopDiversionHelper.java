/*
 * Coordinates the desktop diversion scenes. It queries and caches the user's desktop AI status,
 * reports a diversion to the server, keeps the export banner flag and the new-user flag in default
 * shared preferences, and opens the diversion dialog for the new-user and export scenes. Both
 * network calls need a logged-in user and run and are observed on the IO scheduler. The cached
 * status is the only shared in-memory state: isAiPointsGiven reads whatever the last successful
 * query stored, and EditDurationTracker checks it before it starts.
 */
package com.melnoro.mindmaster.biz.desktop_diversion;

import androidx.fragment.app.FragmentManager;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.RequestHelper;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.diversion.DeskAiStatusData;
import com.melnoro.ednet.retrofit.service.diversion.DiversionApiService;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 桌面端引流场景编排：状态缓存、已赠送判断、上报、弹出弹窗
 */
public class DesktopDiversionHelper {

    private static final String TAG = "DesktopDiversionHelper";

    /**
     * 查询当前用户的桌面引流状态回调
     */
    public interface DiversionStatusCallback {
        /**
         * 查询成功且返回数据非空
         *
         * @param data 查询到的状态
         */
        void onStatusLoaded(DeskAiStatusData data);

        /**
         * 接口失败或未登录
         */
        void onUnavailable();
    }

    /**
     * 最近一次查询成功的桌面引流状态
     */
    private static volatile DeskAiStatusData cachedStatus;

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static DeskAiStatusData setCachedStatus(DeskAiStatusData data) {
        return cachedStatus = data;
    }

    /**
     * AI 积点是否已赠送
     */
    public static boolean isAiPointsGiven() {
        // This yields false before any successful query and when giveStatus is null.
        return cachedStatus != null && Boolean.TRUE.equals(cachedStatus.giveStatus);
    }

    /**
     * 查询桌面引流状态
     */
    public static void queryDesktopStatus(DiversionStatusCallback callback) {
        // Without a login, the callback fires at once on the caller's thread and no request is
        // made.
        if (!LoginConst.getInstance().isLoggedIn()) {
            if (callback != null) {
                callback.onUnavailable();
            }
            return;
        }

        int userId = LoginConst.getInstance().getUserId();
        ServiceFactory.getService(DiversionApiService.class)
                .getUserDeskAi(userId, "mobile")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<DeskAiStatusData>>() {
                    @Override
                    public void onSuccess(BaseResponse<DeskAiStatusData> result) {
                        // A successful response with null data triggers neither callback, so in
                        // that case the caller hears nothing back.
                        if (result.data != null) {
                            // The cache is written before the callback runs, so isAiPointsGiven
                            // already reflects the new data inside onStatusLoaded.
                            setCachedStatus(result.data);
                            LogUtils.logInfo(TAG, "查询桌面引流状态: " + result.data.toString());
                            if (callback != null) {
                                callback.onStatusLoaded(result.data);
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseResponse data) {
                        LogUtils.logDebug(TAG, "查询桌面引流状态失败: " + data.msg);
                        if (callback != null) {
                            callback.onUnavailable();
                        }
                    }
                });
    }

    /**
     * 上报引流（user_id、platform）
     */
    public static void reportDiversion() {
        // This is silently skipped when the user is logged out; the result is only logged and
        // never returned to a caller.
        if (!LoginConst.getInstance().isLoggedIn()) {
            return;
        }

        int userId = LoginConst.getInstance().getUserId();
        // The body is sent as JSON with the user id as a decimal string plus platform "mobile",
        // for example {"user_id":"42","platform":"mobile"}.
        Map<String, String> body = new HashMap<>();
        body.put("user_id", String.valueOf(userId));
        body.put("platform", "mobile");
        ServiceFactory.getService(DiversionApiService.class)
                .setUserDeskAi(RequestHelper.toJsonBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        LogUtils.logInfo(TAG, "引流上报成功");
                    }

                    @Override
                    public void onFail(BaseResponse data) {
                        LogUtils.logDebug(TAG, "引流上报失败: " + data.msg);
                    }
                });
    }

    /**
     * 标记导出引流条已关闭
     */
    public static void markExportBannerClosed() {
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                "desktop_diversion_export_banner_closed", true);
    }

    public static boolean isExportBannerClosed() {
        // The stored value is cast to boolean, and it is false when the key was never written.
        return (boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),
                "desktop_diversion_export_banner_closed", false);
    }

    // ── 场景式 1：新用户首页引流弹窗 ─────────────────────────────────────────

    /**
     * 标记「等待展示新用户引流弹窗」
     */
    public static void markNewRegisterPending() {
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                "desktop_diversion_new_register", true);
    }

    /**
     * 已登录且存在新用户标记时，清除标记、展示新用户引流弹窗并上报。
     */
    public static void showNewUserDialog(FragmentManager fm) {
        if (!LoginConst.getInstance().isLoggedIn()) {
            return;
        }
        boolean pending = (boolean) SharedPreferenceUtil.getDefaultPreference(
                AppConfig.getApplication(), "desktop_diversion_new_register", false);
        if (!pending) {
            return;
        }
        // The flag is cleared before the dialog is shown, so each markNewRegisterPending call
        // leads to at most one dialog, even if this method runs again.
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                "desktop_diversion_new_register", false);
        DesktopDiversionDialog.newInstance(DesktopDiversionDialog.SCENE_NEW_USER)
                .show(fm, "DesktopDiversionNewUser");
        DesktopDiversionHelper.reportDiversion();
    }

    // ── 场景式 3：导出引流弹窗 ──────────────────────────────────────────────

    /**
     * 展示导出引流弹窗并上报
     */
    public static void showExportDialog(FragmentManager fm) {
        // There is no login check here: when the user is logged out the dialog still shows, and
        // reportDiversion simply does nothing.
        DesktopDiversionDialog.newInstance(DesktopDiversionDialog.SCENE_EXPORT)
                .show(fm, "DesktopDiversionExport");
        DesktopDiversionHelper.reportDiversion();
    }
}
