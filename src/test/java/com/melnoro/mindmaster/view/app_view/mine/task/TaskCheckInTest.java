package com.melnoro.mindmaster.view.app_view.mine.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.main.MainPageConst;
import com.melnoro.mindmaster.view.app_view.mine.MineContentActivity;
import com.melnoro.mindmaster.view.app_view.mine.MineFragment;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.CheckInPresenter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Signed in by SMS code against the API stand-in: the Mine tab and the task list open, and the day's check-in counts once. */
@RunWith(RobolectricTestRunner.class)
public class TaskCheckInTest {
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
    public void taskListOpensAndCheckInCountsOncePerDay() throws Exception {
        SignedIn.signIn(server, "13800001111");
        // The Mine tab of the main screen, as a tap on it opens it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_mine).performClick();
        ViewPager2 pages = main.findViewById(R.id.viewpage_main);
        assertNotNull(SignedIn.await(() -> pages.getCurrentItem() == MainPageConst.MINE_INDEX ? Boolean.TRUE : null));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment));

        // The task list as the Mine page opens it (MineContentActivity, index 4 = TaskFragment).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineContentActivity.class).putExtra("index", 4);
        MineContentActivity activity = Robolectric.buildActivity(MineContentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TaskViewModel model = new ViewModelProvider(activity).get(TaskViewModel.class);

        List<CheckInPresenter.CheckEvent> events = new ArrayList<>();
        model.checkInPresenter.checkInEvent.observeForever(events::add);

        model.requestCheckIn();
        assertNotNull(SignedIn.await(() -> events.isEmpty() ? null : events.get(0)));
        assertTrue(events.get(0).getMsg(), events.get(0).isSuccess());

        // A second check-in the same day is refused by the server.
        model.requestCheckIn();
        assertNotNull(SignedIn.await(() -> events.size() < 2 ? null : events.get(1)));
        assertFalse(events.get(1).isSuccess());
        assertNotNull(SignedIn.await(() -> model.hasGetWeek ? Boolean.TRUE : null));
        assertFalse(activity.isFinishing());
    }
}
