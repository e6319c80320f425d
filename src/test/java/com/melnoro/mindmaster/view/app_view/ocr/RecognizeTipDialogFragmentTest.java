/*
 * Shows RecognizeTipDialogFragment inside a bare FragmentActivity, checks the title and message it
 * displays, and checks that its cancel button dismisses it. The title, message and cancel listener
 * are all set before show, so they are in place when the dialog's view is created.
 */
package com.melnoro.mindmaster.view.app_view.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melnoro.mindmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recognition-limit prompt, which only its own buttons close. */
@RunWith(RobolectricTestRunner.class)
public class RecognizeTipDialogFragmentTest {

    /** It shows the title and message it is given, and its cancel closes it. */
    @Test
    public void showsItsTextAndCancelCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecognizeTipDialogFragment tip = new RecognizeTipDialogFragment();
        tip.setTitleString("Limit reached");
        tip.setContentString("Subscribe for more");
        // The lambda does the dismissing, so the final check shows that the button calls the
        // listener given here.
        tip.setCancelListener(v -> tip.dismiss());
        tip.show(activity.getSupportFragmentManager(), "limit");
        // show commits its transaction asynchronously, and idling runs it so that requireView has
        // a view to return.
        shadowOf(Looper.getMainLooper()).idle();
        View view = tip.requireView();
        assertEquals("Limit reached", ((TextView) view.findViewById(R.id.limit_title)).getText().toString());
        assertEquals("Subscribe for more", ((TextView) view.findViewById(R.id.limit_content)).getText().toString());
        view.findViewById(R.id.to_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, isAdded turns false only if the dismiss transaction has run.
        assertFalse(tip.isAdded());
    }
}
