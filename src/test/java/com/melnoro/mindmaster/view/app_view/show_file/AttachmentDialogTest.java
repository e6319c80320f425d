/*
 * Tests AttachmentDialog hosted on a bare FragmentActivity. The first test imports a small file,
 * opens the first row's menu popup, taps edit, and counts the calls to the select-file listener.
 * The second test declares the activity as handling screen turns itself, so the activity is not
 * recreated. It shows the sheet, turns the screen, and checks that the sheet's height is 68% of
 * the turned display's height.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** The editor's attachment sheet. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentDialogTest {

    /** A row's menu, then edit: the page is asked to pick the replacing file. */
    @Test
    public void editAsksForAFile() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AttachmentDialog sheet = new AttachmentDialog();
        // A one-element counter the listener lambda can increment; it must read exactly 1 after
        // the edit tap.
        int[] asked = {0};
        sheet.setSelectFileListener(() -> asked[0]++);
        sheet.show(activity.getSupportFragmentManager(), "attachments");
        shadowOf(Looper.getMainLooper()).idle();
        // A real four-byte file in the cache gives importAttachment something to read and list as
        // a row.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        Files.write(file.toPath(), "plan".getBytes());
        sheet.importAttachment(Uri.fromFile(file));
        // Runs the import's queued work so the row exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = sheet.requireView().findViewById(R.id.recycleview_attachment_edit);
        rows.getChildAt(0).findViewById(R.id.iv_hyperlink_ope).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row's menu opens as a popup window, which the shadow application records as its
        // latest one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_shape_edit).performClick();
        assertEquals(1, asked[0]);
    }

    /** The device turned while the sheet is open, on a page that takes the turn itself: the sheet takes 68% of the turned screen's height. */
    @Test
    @Config(qualifiers = "w360dp-h800dp-port")
    public void turnedSheetTakesTheTurnedHeight() {
        // This ActivityInfo, registered with orientation and screen-size changes, makes the turn
        // arrive as a configuration change on the same activity instead of recreating it, so the
        // sheet shown below survives the turn.
        ActivityInfo page = new ActivityInfo();
        page.packageName = RuntimeEnvironment.getApplication().getPackageName();
        page.name = FragmentActivity.class.getName();
        page.configChanges = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE | ActivityInfo.CONFIG_SCREEN_LAYOUT | ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(page);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        AttachmentDialog sheet = new AttachmentDialog();
        sheet.show(controller.get().getSupportFragmentManager(), "attachments");
        shadowOf(Looper.getMainLooper()).idle();
        SignedIn.turn(controller, "w800dp-h360dp-land");
        // The expected height is cast to int after scaling; for example, a turned display 360
        // pixels tall gives (int) 244.8, which is 244.
        assertEquals((int) (controller.get().getResources().getDisplayMetrics().heightPixels * 0.68f), sheet.requireView().getLayoutParams().height);
    }
}
