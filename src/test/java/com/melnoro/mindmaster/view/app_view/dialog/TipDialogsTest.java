/*
 * Shows two tip dialogs on a bare FragmentActivity and checks how each behaves. The message dialog
 * must be resumed and still showing. The paste dialog's confirm view must call its listener's
 * confirm. Each test runs the main looper after show, so the dialog's fragment transaction has
 * finished before the checks.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.melnoro.mindmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tip dialogs that report a choice to the page that shows them. */
@RunWith(RobolectricTestRunner.class)
public class TipDialogsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and fragment
     * manager.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** A message shown with its listener stays on screen once it has resumed. */
    @Test
    public void messageStaysShown() {
        TipMsgOpeFragment tip = new TipMsgOpeFragment();
        tip.setMyClickListener(() -> { });
        tip.show(activity.getSupportFragmentManager(), "tip");
        // Without idling the looper, the show transaction is still pending, and isResumed stays
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tip.isResumed() && tip.getDialog().isShowing());
    }

    /** The paste prompt's confirm reaches its listener. */
    @Test
    public void pasteConfirmReachesTheListener() {
        // The calls are recorded in a buffer. An exact match on "confirm" also proves that cancel
        // was not called along with it.
        StringBuilder chosen = new StringBuilder();
        TipPasteDialogFragment paste = new TipPasteDialogFragment();
        paste.setClickListener(new TipPasteDialogFragment.ClickListener() {
            @Override
            public void confirm() {
                chosen.append("confirm");
            }

            @Override
            public void cancel() {
                chosen.append("cancel");
            }
        });
        paste.show(activity.getSupportFragmentManager(), "paste");
        shadowOf(Looper.getMainLooper()).idle();
        // requireView works here only because the looper has been idled, which created the
        // dialog's view.
        paste.requireView().findViewById(R.id.tv_cover_confirm).performClick();
        assertEquals("confirm", chosen.toString());
    }
}
