/*
 * Static push operations that TPNSPush calls once its gate passes; every method body here is
 * empty, and getToken returns an empty string rather than TPNSPush's null.
 */
package com.example.middleware.app.tencent;

import android.content.Context;

public class TPNSUtils {
    public static String getToken(final Context context ){
        return "";
    }
    public static void enablePush(final Context context,boolean s){


    }

    public static void disablePush(Context context) {
    }

    public static void deleteTag(Context context, String tag) {
    }

    public static void addTag(Context context, String tag) {

    }

    public static void setAccount(Context context, String account) {

    }

    public static void setAlias(Context context, String alias) {


    }

    public static void deleteAlias(Context context, String account) {

    }


}
