/*
 * Integer codes for the publish and share modes; publish flows use 0 to 4 and share flows use 5
 * and 6, so values never overlap.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

public class PublishConst {
    public static int PUBLISH_TYPE_FILE = 0;
    public static int PUBLISH_TYPE_COMMUNITY = 1;
    public static int PUBLISH_TYPE_EDIT = 2;
    public static int PUBLISH_TYPE_SPEECH = 3;
    public static int PUBLISH_TYPE_POSTER = 4;

    public static int SHARE_TYPE_FILE = 5;
    public static int SHARE_TYPE_EDIT = 6;
}
