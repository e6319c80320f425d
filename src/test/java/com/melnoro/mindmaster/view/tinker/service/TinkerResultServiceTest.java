package com.melnoro.mindmaster.view.tinker.service;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.melnoro.mindmaster.view.base.AppConfig;
import com.tencent.tinker.lib.service.PatchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.security.Permission;

/** What a patch install's result does to the running app. */
@RunWith(RobolectricTestRunner.class)
public class TinkerResultServiceTest {

    /** Installed while the user is in the app: nothing restarts it; the kill waits for the screen to turn off. */
    @Test
    public void aForegroundInstallLeavesTheAppRunning() {
        AppConfig.isFrontDesk = true;
        TinkerResultService service = Robolectric.buildService(TinkerResultService.class).create().get();
        PatchResult result = new PatchResult();
        result.isSuccess = true;
        result.rawPatchFilePath = new File(service.getCacheDir(), "patch.apk").getPath();
        SecurityManager before = System.getSecurityManager();
        // an exit of the process is reported as a throw, so that the test sees it
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the app was ended");
            }
        });
        try {
            service.onPatchResult(result);
        } finally {
            System.setSecurityManager(before);
        }
        assertNull("no restart is scheduled",
                shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
