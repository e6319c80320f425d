/*
 * Static facade that passes the install-permission name and APK install requests unchanged to
 * AppInstallerImpl, which decides whether to ask for permission or to install.
 */
package com.melnoro.mindmaster.flavor;

import android.app.Activity;

import com.melnoro.mindmaster.flavor.adapters.AppInstallerImpl;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;

public class AppInstaller {

    public static String getInstallPermission() {
        return AppInstallerImpl.getInstallPermissionName();
    }

    public static void installApk(Activity activity, EDPermissionChecker permissionChecker, String apkPath) {
        AppInstallerImpl.installApk(activity, permissionChecker, apkPath);
    }

}
