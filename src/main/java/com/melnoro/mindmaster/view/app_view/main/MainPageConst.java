/*
 * Holds version-key strings and the mutable indices of the main screen's tabs. The static
 * initialiser gives file 0, community 1, AI 2, poster 3, mine 4 and dropbox 5. initPageIndexes
 * then recomputes the indices for the device type.
 */
package com.melnoro.mindmaster.view.app_view.main;

import com.melnoro.util.Device;

public class MainPageConst {
    public static String AppVersionKey = "mm_android";
    public static String AppVersionKeyTablet = "mm_android_hd_mm";
    public static String TestAppVersionKey = "test_mm_android";
    public static String TestAppVersionKeyTablet = "test_mm_android_hd_mm";
    public static String PatchUrl = "mm";

    public static String AppVersionKeyHW = "mm_android_hd_hw";
    public static String TestAppVersionKeyHW = "test_mm_android_hd_hw";
    public static String PatchUrlHW = "hw";

    public static String ApkUrlPath = "hwurl";

    /**
     * Only the phone key is returned; the tablet, test and HW keys are not chosen here.
     */
    public static String getAppVersionKey() {
        return AppVersionKey;
    }

    //云文件、社区、AI、海报、我的
    public static int FILE_INDEX;
    public static int COMMUNITY_INDEX = FILE_INDEX + 1;
    public static int AI_INDEX = COMMUNITY_INDEX + 1;
    public static int POSTER_INDEX = AI_INDEX + 1;
    public static int MINE_INDEX = POSTER_INDEX + 1;
    public static int DROPBOX_INDEX = MINE_INDEX + 1;

    public static void initPageIndexes() {
        // On a global tablet the order is file 0, dropbox 1, community 2, AI 3, poster 4, mine 5.
        // The other branch sets file through mine to 0 through 4 and leaves DROPBOX_INDEX as it
        // was.
        if (Device.getInstance().isGlobalPackage() && Device.getInstance().isTablet()) {
            FILE_INDEX = 0;
            DROPBOX_INDEX = FILE_INDEX + 1;
            COMMUNITY_INDEX = DROPBOX_INDEX + 1;
            AI_INDEX = COMMUNITY_INDEX + 1;
            POSTER_INDEX = AI_INDEX + 1;
            MINE_INDEX = POSTER_INDEX + 1;
        } else {
            FILE_INDEX = 0;
            COMMUNITY_INDEX = FILE_INDEX + 1;
            AI_INDEX = COMMUNITY_INDEX + 1;
            POSTER_INDEX = AI_INDEX + 1;
            MINE_INDEX = POSTER_INDEX + 1;
        }
    }
}
