package com.melnoro.mindmaster.view.app_view.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tip dialogs that report a choice to the page that shows them. */
@RunWith(RobolectricTestRunner.class)
public class TipDialogsTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** A message shown with its listener stays on screen once it has resumed. */
    @Test
    public void messageStaysShown() {
        TipMsgOpeFragment tip = new TipMsgOpeFragment();
        tip.setMyClickListener(() -> { });
        tip.show(activity.getSupportFragmentManager(), "tip");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tip.isResumed() && tip.getDialog().isShowing());
    }
}
