/*
 * Checks that the version list for a map opened from the Files tab lists only that map's versions.
 * The single test starts its own ApiServer, signs in, makes two maps, opens Trip's history through
 * history(), adds two versions with create(), closes that screen, and then opens Budget's history
 * and adds one version there. history() drives the real screens: the main screen, the Files tab, a
 * long press on the map row, the multi-select popup and its work-version action. find and row
 * locate a resumed fragment and a laid-out list row by its shown text.
 */
package com.melnoro.mindmaster.view.app_view.file;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.eddata2.Injection;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.profession.ProfessionOptionActivity;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupFragment;
import com.melnoro.mindmaster.view.app_view.file.work_version.WorkVersionActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.base.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/** The version list opened from the Files tab is the chosen map's, also after a version of another map was made there. */
@RunWith(RobolectricTestRunner.class)
public class VersionListTest {

    /**
     * Searches depth-first. A fragment of the type counts only once it is resumed, so while one is
     * still starting this returns null and the caller's awaited lambda yields nothing yet.
     */
    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
            // Child fragment managers are searched only for added fragments.
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Lays the list out at a 1080-pixel width and at most 2000 high, so that its rows exist as
     * children. Returns the first row in which SignedIn.shownText finds the text, or null if no
     * laid-out row shows it.
     */
    private static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SignedIn.shownText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Files tab, long press on the map, "history version": its version list. */
    private static ActivityController<WorkVersionActivity> history(String name) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_cloud_file).performClick();
        // The Files fragment and the map's row are awaited, because the tab and the map list fill
        // in after the click.
        PersonalCloudFragmentV2 files = SignedIn.awaitWithClock(() -> find(main.getSupportFragmentManager().getFragments(), PersonalCloudFragmentV2.class));
        View map = SignedIn.awaitWithClock(() -> row(files.requireView().findViewById(R.id.recyclerview_personal_list), name));
        map.performLongClick();
        MultiSelectPopupFragment popup = SignedIn.awaitWithClock(() -> find(main.getSupportFragmentManager().getFragments(), MultiSelectPopupFragment.class));
        row(popup.getDialog().getWindow().getDecorView().findViewById(R.id.recycler_actions),
                AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_work_version)).performClick();
        // The action tap only records the intent, so the activity is built from that recorded
        // intent and set up here. The controller is returned so that the caller can pause, stop
        // and destroy it.
        return Robolectric.buildActivity(WorkVersionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Taps "create a version" and waits until the list shows this many. */
    private static void create(WorkVersionActivity versions, int listed) throws Exception {
        View button = versions.findViewById(R.id.iv_work_version_create);
        // Waits until the button is enabled before tapping it.
        assertNotNull("ready", SignedIn.awaitWithClock(() -> button.isEnabled() ? true : null));
        SignedIn.tap(button);
        RecyclerView list = versions.findViewById(R.id.recyclerview_work_version_list);
        // Waits for both the exact count and the button being enabled again, so the next create()
        // does not find the button still disabled from this request.
        assertNotNull(listed + " versions listed", SignedIn.awaitWithClock(() -> list.getAdapter().getItemCount() == listed && button.isEnabled() ? true : null));
        // Row 0 is the newest version, and its title must be on screen.
        assertNotNull("the newest shows", SignedIn.awaitWithClock(() -> list.getChildCount() > 0 && SignedIn.onScreen(list.getChildAt(0).findViewById(R.id.tv_work_version_title)) ? true : null));
    }

    @Test
    public void secondMapListsItsOwnVersions() throws Exception {
        // Port 0 lets the system pick a free port, and the system property points the app at this
        // server's base URL.
        ApiServer server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SignedIn.signIn(server, "13800004201");
        ProfessionOptionActivity.isShowFlag = 1;
        LoginConst.getInstance().applyLoginState(RuntimeEnvironment.getApplication(), 1, 0);
        assertNotNull(SignedIn.awaitWithClock(Injection::getFileData));
        SignedIn.newMap("Trip");
        SignedIn.newMap("Budget");
        ActivityController<WorkVersionActivity> trip = history("Trip");
        create(trip.get(), 1);
        // Trip's versions are added one at a time, with counts of 1 and then 2.
        create(trip.get(), 2);
        trip.get().findViewById(R.id.iv_work_version_back).performClick();
        // Trip's screen is paused, stopped and destroyed, so it is not still alive when Budget's
        // list opens.
        trip.pause().stop().destroy();
        // Budget's list starts empty: a version made there is its only one (Trip's list would show 3)
        create(history("Budget").get(), 1);
        server.stop();
    }
}
