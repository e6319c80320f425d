/*
 * Builds the software-info URL from an app key and its software and patch versions.
 */
package com.melnoro.ednet.api;

import java.util.Locale;

public class NetLogApi {

    public static String getSoftwareInfoUrl(String appKey, int softwareVersion, int patchVersion) {
        // Locale.US keeps %d in ASCII digits on any device locale. appKey goes in without
        // encoding.
        return String.format(Locale.US,
                "%s/api/conf/software/info?key=%s&software_version=%d&patch_version=%d",
                NetConst.CLOUD_URL_USER,
                appKey,
                softwareVersion,
                patchVersion);
    }

}
