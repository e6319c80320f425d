/*
 * Handles the outcome of a Tinker patch attempt once it is delivered to this service. It first
 * kills the patch service process, then reports a success or failure statistics event. On success
 * it records in AppConfig that a patch was loaded and deletes the raw patch file. If the parent's
 * checkIfNeedKill says a restart is needed, the app process is restarted at once when the app is
 * in the background, or killed later when the screen turns off.
 */
package com.melnoro.mindmaster.view.tinker.service;

import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.tinker.Utils;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SystemUtil;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class TinkerResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.TinkerResultService";

    @Override
    public void onPatchResult(final PatchResult result) {

        // With no result there is nothing to install or clean up, so only a failure event is
        // reported.
        if (result == null) {
            TinkerLog.e(TAG, "TinkerResultService received null result!!!!");
            StatisticsAppEvent.reportUmengEvent(StatisticsAppEvent.PATCH_UPDATE_FAIL, DeviceInfoUtils.getDeviceInfo(), "result is null");
            return;
        }
        TinkerLog.i(TAG, "TinkerResultService receive result: %s", result.toString());

        // The patch process is stopped before any branch runs, so it is gone whether the patch
        // succeeded or failed.
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {
            StatisticsAppEvent.reportUmengEvent(StatisticsAppEvent.PATCH_UPDATE_SUCCESS, DeviceInfoUtils.getDeviceInfo(), "");
            AppConfig.getInstance().setHasLoadPatch(true);
            deleteRawPatchFile(new File(result.rawPatchFilePath));

            // When this is false, the new patch is treated as already running and no restart is
            // done.
            if (checkIfNeedKill(result)) {
                if (Utils.isInBackground()) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    // The restart is requested before this process kills itself, because nothing
                    // in this process can act after killProcess.
                    SystemUtil.restartApp(getApplicationContext());
                    killProcess();
                } else {
                    // otherwise kill the process once the screen turns off
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    // While the app is in the foreground, the process stays alive and is only
                    // killed from the screen-off callback.
                    new Utils.ScreenState(getApplicationContext(), new Utils.ScreenState.IOnScreenOff() {
                        @Override
                        public void onScreenOff() {
                            killServiceProcess(TinkerResultService.this);
                        }
                    });
                }
            } else {

                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        } else {
            // The failure event carries the text that Utils.getExceptionInfo builds from the patch
            // exception.
            StatisticsAppEvent.reportUmengEvent(StatisticsAppEvent.PATCH_UPDATE_FAIL, DeviceInfoUtils.getDeviceInfo(), "onPatchResult " + Utils.getExceptionInfo(result.e));
        }
    }

    /**
     * Static bridge that lets the anonymous screen-off callback kill the process through the
     * service instance.
     */
    public static void killServiceProcess(TinkerResultService service) {
        service.killProcess();
    }

    public final void killProcess() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
