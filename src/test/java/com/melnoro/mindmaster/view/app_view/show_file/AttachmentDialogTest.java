package com.melnoro.mindmaster.view.app_view.show_file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        int[] asked = {0};
        sheet.setSelectFileListener(() -> asked[0]++);
        sheet.show(activity.getSupportFragmentManager(), "attachments");
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        Files.write(file.toPath(), "plan".getBytes());
        sheet.importAttachment(Uri.fromFile(file));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = sheet.requireView().findViewById(R.id.recycleview_attachment_edit);
        rows.getChildAt(0).findViewById(R.id.iv_hyperlink_ope).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_shape_edit).performClick();
        assertEquals(1, asked[0]);
    }
}
