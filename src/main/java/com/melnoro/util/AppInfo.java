/*
 * Holds an installed app's name, package, icon, system flag, code size and launcher name.
 */
package com.melnoro.util;

import android.graphics.drawable.Drawable;

public class AppInfo {


    private  String appName;
    private  String packageName;

    private  Drawable icon;
    private  boolean isSystemApp;
    private  long codeSize;
    private  String launcherName;

    @Override
    public String toString() {

        // Nulls print as "null".
        return appName+" "+packageName+" "+launcherName;
    }


}
