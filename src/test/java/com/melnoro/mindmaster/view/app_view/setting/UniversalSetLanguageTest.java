/*
 * Checks two settings-page entries against a signed-in account on a local ApiServer that is shared
 * by the class. pickedLanguageTakesEffect opens the language popup, lays its list out by hand, and
 * taps a language other than the current one. It then waits for the "lang" preference to change
 * and checks that the current user holds the same code. communityLayoutIsPicked follows the
 * community-layout row to the page it starts, taps the list layout and Determine, and checks the
 * stored choice and that the page closes.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.mine.MineContentActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Picking a language in the settings page's list saves it on the account (API stand-in), in the preferences and on the user. */
@RunWith(RobolectricTestRunner.class)
public class UniversalSetLanguageTest {
    /**
     * Static and shared by both tests; each test signs in with its own phone number so their
     * accounts stay apart on the one server.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pickedLanguageTakesEffect() throws Exception {
        // Signs the account in before the settings page opens, so the page and the later save act
        // on this user.
        SignedIn.signIn(server, "13800003333");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineContentActivity.class).putExtra("index", 6);
        ActivityController<MineContentActivity> controller = Robolectric.buildActivity(MineContentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        UniversalSetFragment settings = (UniversalSetFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);

        settings.binding.llLanguage.performClick();
        // The language list appears as a popup window, which the shadow application records as its
        // latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerview_language);
        // Nothing lays out the popup's list on its own here; measuring it at exactly 600 by 2000
        // pixels and laying it out creates the row view holders, so the lookup below finds one.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        String current = AppConfig.getInstance().getLanguageCode();
        // Picks a code that differs from the current one: if the current code is useLangArr[0],
        // index 1 is chosen; otherwise index 0 is chosen.
        int pick = AreaType.useLangArr[0].equals(current) ? 1 : 0;
        String chosen = AreaType.useLangArr[pick];
        list.findViewHolderForAdapterPosition(pick).itemView.findViewById(R.id.tv_lang_item).performClick();

        // The save finishes asynchronously; the lambda returns null until the "lang" preference
        // equals the chosen code, and await keeps polling until it does.
        assertEquals(chosen, SignedIn.await(() -> {
            Object lang = SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "lang", "");
            return chosen.equals(lang) ? lang : null;
        }));
        // The in-memory current user must carry the new code as well, not only the preferences.
        assertEquals(chosen, com.melnoro.mindmaster.view.app_view.login.LoginConst.getInstance().getCurrUser().getLang());
    }

    /** The settings page's community layout entry opens its page, where a tap on "List" and then Determine keeps the list layout. */
    @Test
    public void communityLayoutIsPicked() throws Exception {
        SignedIn.signIn(server, "13800003334");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineContentActivity.class).putExtra("index", 6);
        ActivityController<MineContentActivity> controller = Robolectric.buildActivity(MineContentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        UniversalSetFragment settings = (UniversalSetFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        settings.binding.llCommunityType.performClick();
        // The row's tap is recorded as a started activity; its intent is used to build the page,
        // so the page gets whatever extras the settings page passed.
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        // visible() attaches the window, so the taps below reach the page's views.
        SetCommunityLayoutActivity page = Robolectric.buildActivity(SetCommunityLayoutActivity.class, opened).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        SignedIn.tap(page.findViewById(R.id.constraint_linear_type));
        SignedIn.tap(page.findViewById(R.id.tv_community_type_determine));
        // The list choice is stored as 1 under "community_layout_type" in the document config, and
        // 0 is what the read returns if nothing was stored.
        assertEquals(1, SharedPreferenceUtil.getDocumentConfig(page, "community_layout_type", 0));
        // Determine both saves the choice and finishes the page.
        assertTrue(page.isFinishing());
    }
}
