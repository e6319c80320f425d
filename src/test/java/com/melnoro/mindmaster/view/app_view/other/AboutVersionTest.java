/*
 * Agrees to the privacy terms, opens About from SettingActivity, and builds AboutV2Activity from
 * the intent that was started. It checks the version label against BuildConfig. It also checks
 * that tapping the website link starts another activity whose extras carry the website address.
 */
package com.melnoro.mindmaster.view.app_view.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melnoro.mindmaster.BuildConfig;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings → About shows the app's version, and its official-website link opens a web page. */
@RunWith(RobolectricTestRunner.class)
public class AboutVersionTest {
    @Test
    public void aboutShowsTheVersionAndOpensTheWebsite() throws Exception {
        SignedIn.agreePrivacy();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_about).performClick();
        // Robolectric records started activities instead of running them, and this takes the
        // recorded intent.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutV2Activity.class.getName(), about.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(AboutV2Activity.class, about).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The label is a "V" prefix followed by the build's version name, for example V1.2.3 for
        // version 1.2.3.
        assertEquals("V" + BuildConfig.VERSION_NAME, ((TextView) page.findViewById(R.id.tv_app_version_name)).getText().toString());

        page.findViewById(R.id.tv_official_website).performClick();
        // Yields null until an activity start has been recorded.
        Intent web = SignedIn.await(() -> shadowOf(page).getNextStartedActivity());
        assertNotNull("the website opens", web);
        // Only checks that the extras' text contains the address, not which key holds it, and
        // prints the extras as the failure message.
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("https://example.org/"));
    }
}
