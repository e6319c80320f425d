/*
 * Robolectric test that puts the share-file adapter in a RecyclerView inside a plain activity,
 * gives it one file titled Plan, forces a layout pass, then checks the first row's name text.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.EDShareFile;
import com.melnoro.mindmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The share list shows the shared files it is given. */
@RunWith(RobolectricTestRunner.class)
public class MyItemShareFileAdapterTest {

    @Test
    public void showsTheSharedFilesItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MyItemShareFileAdapter adapter = new MyItemShareFileAdapter(null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        EDShareFile file = new EDShareFile();
        file.title = "Plan";
        adapter.setFileList(List.of(file));
        // Runs work queued on the main looper so the list update is applied before layout.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        // Explicit bounds make the RecyclerView create child rows; without a layout pass
        // getChildAt(0) would return null.
        list.layout(0, 0, 720, 1600);
        // Child 0 is the row for the only file given.
        TextView name = list.getChildAt(0).findViewById(R.id.item_share_file_name);
        assertEquals("Plan", name.getText().toString());
    }
}
