/*
 * Drives the signed-in check-in flow end to end under Robolectric. One server serves the whole
 * class, and its base URL is handed to the app through a system property before any test runs. The
 * first test opens the Mine tab, then the task screen through MineContentActivity. It collects the
 * check-in presenter's LiveData events to see one success followed by a refusal. The second test
 * turns on dark mode from the settings screen, taps its way from the main screen to the task
 * screen, and measures colour contrast on the natively drawn window. It resets night mode in a
 * finally block.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.main.MainPageConst;
import com.melnoro.mindmaster.view.app_view.mine.MineContentActivity;
import com.melnoro.mindmaster.view.app_view.mine.MineFragment;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.CheckInPresenter;
import com.melnoro.mindmaster.view.app_view.setting.DocConfigActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Signed in by SMS code against the API stand-in: the Mine tab and the task list open, and the day's check-in counts once. */
@RunWith(RobolectricTestRunner.class)
public class TaskCheckInTest {
    /**
     * Shared by both tests, which sign in as different numbers.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 leaves the choice of port to the server, so the URL is read back from it rather
        // than fixed.
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after both tests have used the server.
        server.stop();
    }

    @Test
    public void taskListOpensAndCheckInCountsOncePerDay() throws Exception {
        // Signs in before any activity is built, so every screen below is created with the session
        // in place.
        SignedIn.signIn(server, "13800001111");
        // The Mine tab of the main screen, as a tap on it opens it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-looper work queued during setup before the tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_mine).performClick();
        ViewPager2 pages = main.findViewById(R.id.viewpage_main);
        // The lambda yields null until the pager sits on the Mine index, so the asserted result is
        // non-null only after the switch.
        assertNotNull(SignedIn.await(() -> pages.getCurrentItem() == MainPageConst.MINE_INDEX ? Boolean.TRUE : null));
        // A page index alone does not prove the page was built, so this also requires a
        // MineFragment in the fragment manager.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment));

        // The task list as the Mine page opens it (MineContentActivity, index 4 = TaskFragment).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineContentActivity.class).putExtra("index", 4);
        // Built from the intent with its index extra, the same way the Mine page starts it.
        MineContentActivity activity = Robolectric.buildActivity(MineContentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity-scoped provider returns the activity's TaskViewModel, creating it only if
        // setup has not already done so.
        TaskViewModel model = new ViewModelProvider(activity).get(TaskViewModel.class);

        List<CheckInPresenter.CheckEvent> events = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every event is appended in arrival order:
        // index 0 is the first check-in's result and index 1 the second's.
        model.checkInPresenter.checkInEvent.observeForever(events::add);

        model.requestCheckIn();
        assertNotNull(SignedIn.await(() -> events.isEmpty() ? null : events.get(0)));
        // The event's own message is the failure text if the first check-in is not a success.
        assertTrue(events.get(0).getMsg(), events.get(0).isSuccess());

        // A second check-in the same day is refused by the server.
        model.requestCheckIn();
        // Waits for a second event specifically, since the first is already in the list; a size
        // below 2 yields null.
        assertNotNull(SignedIn.await(() -> events.size() < 2 ? null : events.get(1)));
        assertFalse(events.get(1).isSuccess());
        // The refusal must not keep the model from setting hasGetWeek, and the next line requires
        // that it does not close the screen.
        assertNotNull(SignedIn.await(() -> model.hasGetWeek ? Boolean.TRUE : null));
        assertFalse(activity.isFinishing());
    }

    /** With the dark theme switched on in the settings, the phone's check-in page (Mine's check-in) shows all seven days whole, each label readable on its cell, its tab titles and the chosen tab's bar readable, and the letter that stands for the missing avatar shows. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the page drawn as shown
    public void checkInWeekShowsSevenReadableDaysAtNight() throws Exception {
        SignedIn.signIn(server, "13800001112");
        // Dark mode is switched on through the settings screen's own switch, the path a user
        // takes, rather than by setting night mode directly.
        DocConfigActivity settings = Robolectric.buildActivity(DocConfigActivity.class).setup().get();
        settings.findViewById(R.id.switchDarkMode).performClick();
        // Lets the night-mode change settle before MainActivity is built.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            SignedIn.tap(main.findViewById(R.id.ll_mine));
            // The check-in entry sits inside the Mine page, and the lambda yields null until a
            // shown view with that id exists.
            SignedIn.tap(SignedIn.awaitWithClock(() -> SignedIn.shown(main.getWindow().getDecorView(), R.id.ll_check_in)));
            // Robolectric records activity starts instead of running them, so the recorded intent
            // is used to build TaskActivity.
            TaskActivity task = Robolectric.buildActivity(TaskActivity.class, SignedIn.await(() -> shadowOf(main).getNextStartedActivity())).setup().get();
            RecyclerView week = task.findViewById(R.id.recycler_check_in_week);
            // One laid-out child per weekday is expected before anything is measured.
            assertNotNull(SignedIn.awaitWithClock(() -> week.getChildCount() == 7 ? 1 : null));
            // On the 360dp-wide screen, the seventh cell's right edge must fall within the list's
            // width, so no day is clipped.
            assertTrue("the seventh day whole", week.getChildAt(6).getRight() <= week.getWidth());
            for (int i = 0; i < 7; i++) {
                android.view.View cell = week.getChildAt(i).findViewById(R.id.constraint_week);
                int label = ((android.widget.TextView) cell.findViewById(R.id.tv_check_in_item)).getCurrentTextColor();
                // The cast requires each cell's background to be a plain ColorDrawable; any other
                // drawable throws ClassCastException and fails the test.
                int ground = ((android.graphics.drawable.ColorDrawable) cell.getBackground()).getColor();
                // The contrast ratio runs from 1, for identical colours, to 21, for black on
                // white. A label drawn in its cell's own colour gives 1 and fails the minimum of
                // 3.
                assertTrue("day " + (i + 1) + " readable", ColorUtils.calculateContrast(label, ground) >= 3);
            }
            // the two tab titles read on the page's white ground
            android.view.View tabs = task.findViewById(R.id.tab_task);
            // The titles are drawn on the TabLayout's parent, so its background is the ground they
            // are measured against.
            int page = ((android.graphics.drawable.ColorDrawable) ((android.view.View) tabs.getParent()).getBackground()).getColor();
            for (int title : new int[]{R.string.title_growing, R.string.title_invite}) {
                // Looks up the shown TextView that carries this title string inside the tabs.
                android.widget.TextView tab = (android.widget.TextView) SignedIn.shownText(tabs, task.getString(title));
                assertTrue(task.getString(title) + " readable", ColorUtils.calculateContrast(tab.getCurrentTextColor(), page) >= 3);
            }
            assertTrue("the chosen tab's bar shows", SignedIn.chosenTabBarContrast((com.google.android.material.tabs.TabLayout) tabs) >= 3);
            android.view.View window = task.getWindow().getDecorView();
            // NATIVE graphics mode makes this draw produce real pixels, so the sampling below
            // reflects what is rendered.
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            window.draw(new android.graphics.Canvas(drawn));
            int[] at = new int[2];
            // no avatar: its letter stands out from its corner's ground
            android.widget.TextView letter = task.findViewById(R.id.tv_mine_avatar);
            assertTrue(letter.isShown());
            letter.getLocationInWindow(at);
            // The pixel one step in from the letter view's top-left corner is taken as the ground
            // behind the letter.
            int corner = drawn.getPixel(at[0] + 1, at[1] + 1);
            double most = 0;
            // Scans every pixel of the view and keeps the highest contrast against the corner. A
            // letter drawn in the ground's colour leaves most at 1.
            for (int dx = 0; dx < letter.getWidth(); dx++) {
                for (int dy = 0; dy < letter.getHeight(); dy++) {
                    most = Math.max(most, ColorUtils.calculateContrast(drawn.getPixel(at[0] + dx, at[1] + dy), corner));
                }
            }
            assertTrue("the avatar's letter shows", most >= 3);
        } finally {
            // Night mode is a process-wide default, so restoring it here keeps later tests in day
            // mode even when an assertion above fails.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}
