/*
 * Checks that the upgrade dialog's card sits horizontally centred in its dialog window. It opens
 * the dialog on a bare FragmentActivity, runs the main looper so the dialog is attached, then
 * compares the card's centre with the window's, within 2 pixels.
 */
package com.melnoro.mindmaster.view.app_view.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The upgrade prompt an unpaid user gets sits in the middle of a phone's screen. */
@RunWith(RobolectricTestRunner.class)
public class MemberPromptCentredTest {
    @Test
    public void cardIsInTheMiddleOfTheScreen() {
        SignedIn.agreePrivacy();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // Showing a DialogFragment commits a fragment transaction that only runs once the main
        // looper is idled on the next line.
        MemberPrivilegeDialog.show2(activity.getSupportFragmentManager(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Taking fragment 0 assumes the dialog is the only fragment the bare activity holds.
        View decor = ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getDialog().getWindow().getDecorView();
        View card = decor.findViewById(R.id.card_bg);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // Only the x axis is checked: the card's left edge in the window plus half its width must
        // land within 2 pixels of half the decor's width.
        assertEquals(decor.getWidth() / 2f, at[0] + card.getWidth() / 2f, 2f);
    }
}
