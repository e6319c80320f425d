/*
 * Builds a real activity, adds a PageBubbleMenuFragment that was given two menu items, and runs
 * the main looper until it is idle. It then checks that the fragment's RecyclerView adapter
 * reports exactly those two items.
 */
package com.melnoro.edbean.view.bubble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** One page of the bubble menu shows the items it is given. */
@RunWith(RobolectricTestRunner.class)
public class PageBubbleMenuFragmentTest {

    @Test
    public void showsTheItemsItIsGiven() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageBubbleMenuFragment page = new PageBubbleMenuFragment();
        // The items are handed over before the fragment is attached; the count below shows they
        // reach the list built after attachment.
        page.setMenuItems(List.of(
                BubbleMenuItemData.newBuilder(2L).setMenuIcon(R.drawable.ic_ic24_edit).setMenuText(R.string.bubble_edit).build(),
                BubbleMenuItemData.newBuilder(134217728L).setMenuIcon(R.drawable.ic_ic24_graffiti).setMenuText(R.string.tip_graffiti).build()));
        // commitNow adds the fragment synchronously, so requireView works next. The idle call runs
        // whatever the fragment posted to the main thread before the count is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = page.requireView().findViewById(R.id.recyclerView);
        assertEquals(2, items.getAdapter().getItemCount());
    }
}
