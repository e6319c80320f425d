package com.melnoro.mindmaster.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.CalendarContract;

import com.melnoro.mindmaster.view.base.EDApplication;
import com.squareup.picasso.Picasso;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of the app's start, for every run: before the Application's own onCreate, the
 * device's providers that the host lacks are put in place (the calendar, CalendarProvider), the
 * device's way of reading an http URL (DeviceHttpUrls), its shared storage is mounted (where the app keeps
 * its file database), and the system's sticky connectivity
 * broadcast is there, as a device online has it, so a receiver the app registers for it hears it
 * at once. The package manager reports the phone's camera, and the soft keyboard
 * (ShadowSoftKeyboard) is in place. Picasso's singleton from an earlier run in this JVM is shut
 * down and cleared, as a device starts each Application in a new process.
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
        DeviceHttpUrls.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowSoftKeyboard.install(app);
        Picasso earlier = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        if (earlier != null) {
            earlier.shutdown();
            // the earlier process's receivers went with it: its posted unregistering is dropped
            ReflectionHelpers.<android.os.Handler>getStaticField(Picasso.class, "HANDLER").removeCallbacksAndMessages(null);
        }
        reflector(EDApplicationReflector.class, app).onCreate();
    }

    @ForType(EDApplication.class)
    interface EDApplicationReflector {
        @Direct
        void onCreate();
    }
}
