/*
 * Starts the app through its package launch intent and drives AdActivity through the privacy
 * dialog and the onboarding pages with Robolectric controllers. Each test idles the main looper
 * after every step so that posted dialogs and transactions run. Each test reads started intents
 * from the application's shadow. The first test follows the path through agreeing and then a
 * second launch. The other tests cover declining, the first onboarding button and the links inside
 * the terms text. firstStart repeats the launch steps for tests that only need the privacy dialog
 * up, while shownView and idle are shared by all the tests.
 */
package com.melnoro.mindmaster.view.app_view.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginActivity;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app started as a device starts it: EDApplication first, then the manifest's launcher. The
 * first start asks for the privacy terms; accepting them shows the onboarding pages, whose last
 * page's "browse first" leads to MainActivity with its tab bar. A second start goes straight there.
 */
@RunWith(RobolectricTestRunner.class)
public class AdActivityStartTest {
    /**
     * Shared by every test in the class.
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
    public void privacyThenOnboardingLeadToMainAndSecondStartGoesStraightThere() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application class, so this confirms that
        // EDApplication is the one in place before any activity starts.
        assertTrue(app instanceof EDApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The rest of the flow depends on the manifest naming AdActivity as the launcher.
        assertEquals(AdActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<AdActivity> first = Robolectric.buildActivity(AdActivity.class, launch).setup();
        idle();
        // Found by the tag it was shown with; a wrong tag gives null and fails the next line.
        PrivacyDialogFragment privacy = (PrivacyDialogFragment) first.get().getSupportFragmentManager()
                .findFragmentByTag("PrivacyDialogFragment");
        assertNotNull(privacy);
        assertTrue(privacy.getDialog().isShowing());
        // The terms and both choices read on the white card, Agree's white text on its own ground.
        int card = ((androidx.cardview.widget.CardView) privacy.getDialog().findViewById(R.id.card_publish)).getCardBackgroundColor().getDefaultColor();
        // The title, the content and Cancel are each held to a contrast ratio of at least 3
        // against the card.
        for (int id : new int[] {R.id.tv_privacy_title, R.id.tv_privacy_content, R.id.tv_cancel}) {
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((android.widget.TextView) privacy.getDialog().findViewById(id)).getCurrentTextColor(), card) >= 3);
        }
        android.widget.TextView agree = privacy.getDialog().findViewById(R.id.tv_agree);
        // Agree's ground is a GradientDrawable fill. Its white text must stand out on that fill,
        // and the fill must stand out from the card.
        int agreeGround = ((android.graphics.drawable.GradientDrawable) agree.getBackground()).getColor().getDefaultColor();
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(agree.getCurrentTextColor(), agreeGround) >= 3);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(agreeGround, card) >= 3);

        SignedIn.tap(agree);
        idle();
        // Agreeing must not start another activity, because the onboarding pages show inside
        // AdActivity itself.
        assertNull(shadowOf(app).getNextStartedActivity());
        ViewPager2 pages = first.get().findViewById(R.id.viewpager_open_screen);
        assertEquals(View.VISIBLE, pages.getVisibility());
        // Jumps without animation to the last page, for example index 2 when the adapter holds 3
        // pages.
        pages.setCurrentItem(pages.getAdapter().getItemCount() - 1, false);
        idle();
        // Only shown views are searched, since the other pages hide this id.
        View browseFirst = shownView(first.get().getWindow().getDecorView(), R.id.tv_mode);
        assertNotNull(browseFirst);
        browseFirst.performClick();
        idle();

        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // Exactly one start must be recorded, and a second queued intent would fail here.
        assertNull(shadowOf(app).getNextStartedActivity());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        idle();
        View tabBar = main.get().findViewById(R.id.main_navigation);
        assertNotNull(tabBar);
        assertEquals(View.VISIBLE, tabBar.getVisibility());
        assertNotNull(tabBar.findViewById(R.id.ll_cloud_file));
        assertNotNull(tabBar.findViewById(R.id.ll_mine));

        // Both activities are torn down before the second launch, so it sees only what the first
        // run left in app state.
        main.pause().stop().destroy();
        first.pause().stop().destroy();
        idle();

        ActivityController<AdActivity> second = Robolectric.buildActivity(AdActivity.class, launch).setup();
        idle();
        // The terms were accepted above, so no privacy dialog is expected this time.
        assertNull(second.get().getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment"));
        // The second launch is expected to start MainActivity directly.
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        second.pause().stop().destroy();
    }

    /** The launcher started from its launch intent, as a device starts the app the first time: the privacy card shows. */
    private static ActivityController<AdActivity> firstStart(Application app) {
        // Robolectric gives each test a fresh application, so every caller of this method sees the
        // privacy card again.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<AdActivity> start = Robolectric.buildActivity(AdActivity.class, launch).setup();
        idle();
        return start;
    }

    /** Declining asks whether to leave; "see again" brings the terms back and nothing goes on. */
    @Test
    public void decliningPrivacyAsksToLeaveAndSeeAgainShowsTheTermsOnceMore() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AdActivity> start = firstStart(app);
        PrivacyDialogFragment privacy = (PrivacyDialogFragment) start.get().getSupportFragmentManager()
                .findFragmentByTag("PrivacyDialogFragment");
        // Cancel declines the terms.
        privacy.getDialog().findViewById(R.id.tv_cancel).performClick();
        idle();

        TipDetermineFragment leave = (TipDetermineFragment) start.get().getSupportFragmentManager()
                .findFragmentByTag("tipDetermineFragment");
        assertNotNull(leave);
        assertTrue(leave.getDialog().isShowing());
        // While the leave prompt shows, the privacy dialog is gone but the launcher stays open.
        assertFalse(privacy.isAdded());
        assertFalse(start.get().isFinishing());

        assertTrue(SignedIn.onScreen(leave.getDialog().findViewById(R.id.tv_title_msg)));
        // Confirming in this prompt means "see again", so the terms come back instead of the app
        // closing.
        SignedIn.tap(leave.getDialog().findViewById(R.id.tv_confirm));
        idle();
        PrivacyDialogFragment shownAgain = (PrivacyDialogFragment) start.get().getSupportFragmentManager()
                .findFragmentByTag("PrivacyDialogFragment");
        assertNotNull(shownAgain);
        assertTrue(shownAgain.getDialog().isShowing());
        // Declining and then reviewing the terms must not record them as shown.
        assertFalse(AppConfig.getInstance().hasShownPrivacy());
        assertNull(shadowOf(app).getNextStartedActivity());
        start.pause().stop().destroy();
    }

    /** The first onboarding page's button opens sign-in, and the launcher closes after it. */
    @Test
    public void firstOnboardingPageLeadsToSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AdActivity> start = firstStart(app);
        PrivacyDialogFragment privacy = (PrivacyDialogFragment) start.get().getSupportFragmentManager()
                .findFragmentByTag("PrivacyDialogFragment");
        privacy.getDialog().findViewById(R.id.tv_agree).performClick();
        idle();

        // The first page's button is already shown, so the pager is not moved.
        shownView(start.get().getWindow().getDecorView(), R.id.iv_experience).performClick();
        idle();
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        // The launcher is still open straight after the sign-in start.
        assertFalse(start.get().isFinishing());
        // Moving the main looper's clock 3 seconds ahead runs delayed work, which shows that the
        // launcher closes after a delay rather than at once.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(start.get().isFinishing());
        start.pause().stop().destroy();
    }

    /** The privacy card reads as one sentence, and its two links open pages under their own names. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void privacyCardLinksOpenThePagesTheyName() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AdActivity> start = firstStart(app);
        PrivacyDialogFragment privacy = (PrivacyDialogFragment) start.get().getSupportFragmentManager()
                .findFragmentByTag("PrivacyDialogFragment");
        android.widget.TextView terms = privacy.getDialog().findViewById(R.id.tv_privacy_content);
        // The text must begin with the fixed opening and name both links in order. After "Privacy
        // policy, " it may contain no full stop except the final one.
        assertTrue(terms.getText().toString(), terms.getText().toString().matches("Before you use MindMaster, .* our Terms of service and Privacy policy, [^.]*\\."));
        for (String link : new String[] {"Terms of service", "Privacy policy"}) {
            // Character offset at the middle of the link; for example, "Privacy policy" has 14
            // characters, so the offset is its start plus 7.
            int middle = terms.getText().toString().indexOf(link) + link.length() / 2;
            android.text.Layout lines = terms.getLayout();
            int[] at = new int[2];
            terms.getLocationInWindow(at);
            // Window x is the view's position, plus its padding, plus the glyph's position within
            // the text layout.
            float x = at[0] + terms.getTotalPaddingLeft() + lines.getPrimaryHorizontal(middle);
            // Two pixels above the baseline lands inside the glyphs rather than under them.
            float y = at[1] + terms.getTotalPaddingTop() + lines.getLineBaseline(lines.getLineForOffset(middle)) - 2;
            long now = android.os.SystemClock.uptimeMillis();
            // The events go through the root view as a finger's would, so the text view's own
            // touch handling decides what was hit.
            terms.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            // Up comes 50 ms after down at the same point, which makes a tap rather than a long
            // press.
            terms.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            idle();

            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, page).setup();
            idle();
            // The opened page's title must match the text of the link that was tapped.
            assertEquals(link, ((android.widget.TextView) web.get().findViewById(R.id.tv_titlebar_title)).getText().toString());
            web.pause().stop().destroy();
        }
        start.pause().stop().destroy();
    }

    /** The view with this id that a person can see (the pages hide it but on the last one). */
    private static View shownView(View view, int id) {
        // A view that is not visible cuts off its whole subtree, so ids on hidden pages are
        // skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The first visible match in depth-first order wins.
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no shown view carries the id.
        return null;
    }

    private static void idle() {
        // Runs every task due at the current time on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
