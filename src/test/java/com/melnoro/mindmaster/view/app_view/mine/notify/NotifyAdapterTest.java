/*
 * Checks that NotifyAdapter and NotifyAdapter2 report an appended page the same way. Each adapter
 * starts with five rows and then gets three more. A recording observer turns the notifications
 * into text, which must read the same for both.
 */
package com.melnoro.mindmaster.view.app_view.mine.notify;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.EDNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A page of notifications appended to a shown list arrives as rows inserted before the footer. */
@RunWith(RobolectricTestRunner.class)
public class NotifyAdapterTest {

    @Test
    public void anAppendedPageIsInsertedBeforeTheFooter() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        NotifyAdapter adapter = new NotifyAdapter(list, page(5), null);
        // With rows 0 to 4 and the footer at 5, appending 3 must report row 4 as changed and rows
        // 5 to 7 as inserted, which pushes the footer to 8.
        assertEquals("changed 4+1, inserted 5+3", appendPage(adapter, () -> adapter.appendData(page(3))));
        // NotifyAdapter2 takes no starting rows, so its first page is appended before the observer
        // is registered; that way both adapters start from the same five rows.
        NotifyAdapter2 adapter2 = new NotifyAdapter2(list, null);
        adapter2.appendData(page(5));
        assertEquals("changed 4+1, inserted 5+3", appendPage(adapter2, () -> adapter2.appendData(page(3))));
    }

    /**
     * The observer is registered just before the append runs, so only that append's notifications
     * are recorded, in the order they arrive.
     */
    private static String appendPage(RecyclerView.Adapter<?> adapter, Runnable append) {
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // RecyclerView sends both forms of notifyItemRangeChanged through this three-argument
            // callback, so overriding it catches both; removals and moves are not recorded.
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                told.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }
        });
        append.run();
        return String.join(", ", told);
    }

    private static List<EDNotify> page(int size) {
        List<EDNotify> page = new ArrayList<>();
        for (int i = 0; i < size; i++) page.add(new EDNotify());
        return page;
    }
}
