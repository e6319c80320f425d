/*
 * Static helper that builds an Android LocaleList straight from a given array of locales.
 */
package com.melnoro.mindmaster.view.base;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListFactory
{
    public static LocaleList createLocaleList(Locale[] locales)
    {
        return new LocaleList(locales);
    }
}
