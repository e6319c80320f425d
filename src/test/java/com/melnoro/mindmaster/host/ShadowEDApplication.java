package com.melnoro.mindmaster.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.pm.ProviderInfo;
import android.provider.CalendarContract;

import com.melnoro.mindmaster.view.base.EDApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of the app's start, for every run: before the Application's own onCreate, the
 * device's providers that the host lacks are put in place (the calendar, CalendarProvider).
 */
@Implements(EDApplication.class)
public class ShadowEDApplication extends ShadowApplication {
    @RealObject
    private EDApplication app;

    @Implementation
    protected void onCreate() {
        CalendarProvider calendar = new CalendarProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = CalendarContract.AUTHORITY;
        calendar.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, calendar);
        reflector(EDApplicationReflector.class, app).onCreate();
    }

    @ForType(EDApplication.class)
    interface EDApplicationReflector {
        @Direct
        void onCreate();
    }
}
