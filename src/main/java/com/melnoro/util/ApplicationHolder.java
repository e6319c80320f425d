/*
 * Keeps the Application in a static field, set through setApplication and returned by several
 * getters as either Application or Context. getLocalizedString looks up string resources in a
 * forced locale. That locale comes from the registered LocaleHandleListener if there is one,
 * otherwise from Device's package flag. setApplication has to run before any string lookup.
 */
package com.melnoro.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class ApplicationHolder {

    /**
     * getLocalizedString calls getPackageManager on this directly, so it must be set first.
     */
    private static Application application;
    private static LocaleHandleListener localeHandleListener;

    /**
     * Supplies the locale that getLocalizedString applies on every call; when set, it overrides
     * the Device-based default.
     */
    public interface LocaleHandleListener{
        Locale getLocale();
    }
    public static Application getApplication()
    {
        return application;
    }

    public static void setApplication(Application application)
    {
        ApplicationHolder.application = application;
    }
    public static Context getContext()
    {
        return application;
    }

    public static Context getAppContext()
    {
        return application;
    }

    public static Context getApplicationContext()
    {
        return application;
    }

    public static Application getInstance()
    {
        return application;
    }

    public static String getString(int stringRes, Object... formatArgs)
    {
        return getLocalizedString(stringRes, formatArgs);
    }

    public static void setLocaleHandleListener(LocaleHandleListener localeHandleListener) {
        ApplicationHolder.localeHandleListener = localeHandleListener;
    }

    /**
     * Alias of setLocaleHandleListener.
     */
    public static void setLocaleSupplier(LocaleHandleListener localeHandleListener) {
        setLocaleHandleListener(localeHandleListener);
    }

    public static String getLocalizedString(int stringRes,Object... formatArgs){
        String s;
        Context context = ApplicationHolder.getApplication();
        PackageManager packageManager = context.getPackageManager();
        try
        {
            Resources resources = packageManager.getResourcesForApplication(context.
                    getPackageName());
            if (resources == null)
            {
                s = context.getString(stringRes,formatArgs);
            }
            else
            {
                Configuration conf = resources.getConfiguration();
                if(localeHandleListener!=null){
                    conf.locale = localeHandleListener.getLocale();
                } else {
                    // Without a listener, a global package gets English and any other package gets
                    // Simplified Chinese.
                    if(Device.getInstance().isGlobalPackage()){
                        conf.locale= Locale.ENGLISH;
                    } else {
                        conf.locale=Locale.SIMPLIFIED_CHINESE;
                    }
                }
                // The locale is written into this Resources configuration before the lookup, so
                // getString resolves in it. Null metrics leave the display metrics unchanged.
                resources.updateConfiguration(conf, null);
                s = resources.getString(stringRes,formatArgs);
            }
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException)
        {
            // An unknown package yields an empty string.
            s = "";
        }
        catch (Exception ex)
        {
            // Other failures fall back to the context's current locale, and the format arguments
            // are dropped.
            s = context.getString(stringRes);
        }
        return s;
    }

}
