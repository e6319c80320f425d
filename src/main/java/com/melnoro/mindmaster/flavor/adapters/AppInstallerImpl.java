/*
 * Checks whether the app may install packages, then either requests that permission or passes the
 * APK path to AppConfig to install.
 */
package com.melnoro.mindmaster.flavor.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;

public class AppInstallerImpl {
    public static boolean canInstallPackages() {
        // The per-app install permission only exists from Android O, so older versions always
        // report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Application application = AppConfig.getApplication();
            return application.getPackageManager().canRequestPackageInstalls();
        } else {
            return true;
        }
    }

    public static String getInstallPermissionName() {
        return Manifest.permission.REQUEST_INSTALL_PACKAGES;
    }

    public static void installApk(Activity activity, EDPermissionChecker permissionChecker, String apkPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canInstallPackages()) {
            // The same permission name is passed as both arguments. This returns without
            // installing, so the caller must call installApk again after the permission is
            // granted.
            permissionChecker.requestPermission(activity, getInstallPermissionName(), getInstallPermissionName());
            return;
        }
        AppConfig.installApk(activity, apkPath);
    }
}
