package com.melnoro.mindmaster;

import android.Manifest;
import android.os.Build;

/** The permissions that reading the user's pictures and media needs on this device's API level. */
public class EDPermissionImpl {

    public static String[] getMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
