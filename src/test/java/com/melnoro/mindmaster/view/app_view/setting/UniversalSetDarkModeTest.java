/*
 * Checks the settings page's dark-mode and notification switches against the state they control.
 * One ApiServer per class is started on a free port, and its address is published through the
 * "mindmaster.api.base" system property before any activity is built. Each test writes the two
 * privacy-agreement preferences, runs AppConfig.initAfterPrivacy(), and opens MineContentActivity
 * with index 6, which puts UniversalSetFragment in fl_content. The dark-mode tests tap the switch
 * and read back the "app_dark_mode" preference and AppCompatDelegate's default night mode. The
 * notification test flips the shadow NotificationManager and checks that the switch re-reads it
 * when the page resumes.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.app_view.mine.MineContentActivity;
import com.melnoro.util.SharedPreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The dark-mode switch of the settings page stores the choice and switches the app's night mode. */
@RunWith(RobolectricTestRunner.class)
public class UniversalSetDarkModeTest {
    /**
     * Static, so all tests in the class share one server; it is started once before them and
     * stopped once after them.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; getBaseUrl reports the one it actually bound.
        server = ApiServer.start(0);
        // The property is set before any test builds an activity, so whatever reads it at start-up
        // sees the local server's address.
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void darkModeSwitchTakesEffect() {
        // As the privacy dialog's Agree does.
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "has_show_privacy", 1);
        // Both agreement preferences are written before initAfterPrivacy runs, in the same order
        // the agreement itself follows.
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "privicy_protoclo_version_key", 1);
        AppConfig.initAfterPrivacy();
        // The "index" extra selects what MineContentActivity shows; 6 is the one that puts
        // UniversalSetFragment in fl_content, as the cast below requires.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineContentActivity.class).putExtra("index", 6);
        MineContentActivity activity = Robolectric.buildActivity(MineContentActivity.class, intent).setup().get();
        // Runs the work the page queued during setup, so the fragment is attached and its switches
        // have their first state.
        shadowOf(Looper.getMainLooper()).idle();
        UniversalSetFragment settings = (UniversalSetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The switch starts off here, so the first tap below turns dark mode on.
        assertFalse(settings.binding.switchDarkMode.getState());

        settings.binding.switchDarkMode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After one tap and an idle, the preference holds 1 and the night mode is MODE_NIGHT_YES;
        // the default 0 in the read only applies if nothing was stored.
        assertEquals(1, SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "app_dark_mode", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A second tap must undo both effects, giving 0 and MODE_NIGHT_NO, so the switch works in
        // both directions.
        settings.binding.switchDarkMode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "app_dark_mode", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void darkModeSwitchedOnAndOffAtOnceEndsOff() {
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "has_show_privacy", 1);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "privicy_protoclo_version_key", 1);
        AppConfig.initAfterPrivacy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineContentActivity.class).putExtra("index", 6);
        MineContentActivity activity = Robolectric.buildActivity(MineContentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UniversalSetFragment settings = (UniversalSetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);

        // two taps before the app's main thread gets to its queued work
        settings.binding.switchDarkMode.performClick();
        // This second click lands before the first click's queued work has run; the stored value
        // and the night mode must end at the last tap's state, off.
        settings.binding.switchDarkMode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On then off, in that order, leaves 0 and MODE_NIGHT_NO, the same as never tapping.
        assertEquals(0, SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "app_dark_mode", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    /** The notification switch reads on while the app's notifications are allowed, and off once they are turned off in the system. */
    @Test
    public void notifySwitchFollowsTheSystemSetting() {
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "has_show_privacy", 1);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "privicy_protoclo_version_key", 1);
        AppConfig.initAfterPrivacy();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are enabled before the page is built, so the switch's first read sees them
        // on.
        shadowOf(notifications).setNotificationsEnabled(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineContentActivity.class).putExtra("index", 6);
        ActivityController<MineContentActivity> page = Robolectric.buildActivity(MineContentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        UniversalSetFragment settings = (UniversalSetFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(settings.binding.switchNotify.getState());

        // off in the system's settings, then back to the page
        shadowOf(notifications).setNotificationsEnabled(false);
        // Pausing and resuming stands for leaving for the system settings and coming back; the
        // switch only changes if the page reads the setting again on resume.
        page.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.binding.switchNotify.getState());
    }
}
