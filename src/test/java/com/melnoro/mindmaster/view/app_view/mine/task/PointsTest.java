/*
 * Runs the points features against a local ApiServer that is started once per class. Its base URL
 * goes into a system property before any activity is built. One test earns points by checking in,
 * spends them in the shop and then reads the point detail. The other picks a recharge plan and
 * follows the pay page through to its answer. Each test signs in with its own phone number, and
 * dialogs are found by their fragment tags.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.subscription.PayCommonActivity;
import com.melnoro.mindmaster.biz.subscription.recharge.RechargeActivity;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.mine.MineContentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Against the API stand-in: points got by checking in, spent in the points shop, and listed; the AI-point plans. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; getBaseUrl reports the one it bound.
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Waits for the tagged DialogFragment, fails with the tag as message if it never appears, and
     * returns its window's root view for findViewById.
     */
    private static View dialogView(FragmentActivity activity, String tag) throws InterruptedException {
        DialogFragment d = SignedIn.await(() -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag));
        assertNotNull(tag, d);
        return d.getDialog().getWindow().getDecorView();
    }

    /** The first row of the list, laid out and tapped. */
    private static void tapFirst(RecyclerView list) throws InterruptedException {
        assertNotNull(SignedIn.await(() -> list.getAdapter().getItemCount() > 0 ? 1 : null));
        // A RecyclerView has no view holders until it is measured and laid out, so the list is
        // given an exact 1080 by 1920 box first; otherwise findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs whatever the click posted to the main thread, such as showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkInEarnsPointsThatTheShopSpends() throws Exception {
        SignedIn.signIn(server, "13800006666");
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        tasks.findViewById(R.id.tv_checkin_btn).performClick();
        // days missed earlier this week are offered first
        View reissue = SignedIn.await(() -> tasks.getSupportFragmentManager().findFragmentByTag("reissueDialog") == null ? null
                : ((DialogFragment) tasks.getSupportFragmentManager().findFragmentByTag("reissueDialog")).getDialog().getWindow().getDecorView());
        // The reissue dialog is optional: if the wait yields none, the check-in goes straight to
        // its result dialog.
        if (reissue != null) {
            reissue.findViewById(R.id.tv_determine).performClick();
        }
        View done = dialogView(tasks, "TipConfirmDialogFragment");
        // String concatenation of a null value yields "null", so this guards against a message
        // built from a missing field.
        assertNotEquals("null", ((TextView) done.findViewById(R.id.tv_content_msg)).getText().toString());

        Intent redeem = new Intent(RuntimeEnvironment.getApplication(), MineContentActivity.class).putExtra("index", 3);
        MineContentActivity shop = Robolectric.buildActivity(MineContentActivity.class, redeem).setup().get();
        // the balance and the goods are asked for at once and answer in either order: a goods' dialog takes the balance shown
        TextView balance = shop.findViewById(R.id.tv_redeem_count);
        assertNotNull("balance shown", SignedIn.await(() -> "5".contentEquals(balance.getText()) ? 1 : null));
        tapFirst(shop.findViewById(R.id.recycleview_exchange_point));
        dialogView(shop, "tabletExchangePointDialog").findViewById(R.id.tv_exchange_comfirm).performClick();
        String spent = shop.getString(R.string.tip_exchange_point_success);
        // The toast draws a custom view, so its text is read from that view's tv_toast rather than
        // from the toast itself.
        assertNotNull(SignedIn.await(() -> ShadowToast.getLatestToast() != null && spent.equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText().toString()) ? 1 : null));

        PointDetailActivity detail = Robolectric.buildActivity(PointDetailActivity.class).setup().get();
        TextView left = detail.findViewById(R.id.tv_all_point);
        // The balance of 5 seen in the shop must drop to 0 once the first item is bought.
        assertNotNull(SignedIn.await(() -> "0".equals(left.getText().toString()) ? 1 : null));
        assertEquals("5", ((TextView) detail.findViewById(R.id.tv_ai_counts)).getText().toString());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycleview_point)).getAdapter().getItemCount());
    }

    /** A plan's card as drawn: the colour just inside its bottom-left corner. */
    private static int drawn(RecyclerView plans, int index) {
        // The bitmap is sized from the card, so the card must already be laid out with a nonzero
        // size. Real pixels come only under the NATIVE graphics mode set on the calling test.
        View card = plans.getChildAt(index).findViewById(R.id.constraint_price_bg);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(card.getWidth(), card.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        card.draw(new android.graphics.Canvas(picture));
        return picture.getPixel(1, card.getHeight() - 2);
    }

    /** The plans listed, the one a finger picks marked; "pay now" opens the pay page, whose pay button (Alipay chosen) is answered that payment is not available. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void rechargeListsThePlansAndPaysThroughThePayPage() throws Exception {
        SignedIn.signIn(server, "13800007777");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView plans = recharge.findViewById(R.id.rv_recharge_plans);
        // Waiting for three laid-out children makes getChildAt(0), (1) and (2) valid below.
        assertNotNull(SignedIn.await(() -> plans.getAdapter() != null && plans.getChildCount() == 3 ? 1 : null));
        SignedIn.tap(plans.getChildAt(0).findViewById(R.id.constraint_price_bg));
        assertNotNull(SignedIn.await(() -> plans.getChildAt(0).findViewById(R.id.constraint_price_bg).isSelected() ? 1 : null));
        // The picked card must draw differently from an unpicked one, while both unpicked cards
        // must draw alike.
        assertNotEquals("the chosen plan looks unlike the others", drawn(plans, 1), drawn(plans, 0));
        assertEquals(drawn(plans, 1), drawn(plans, 2));
        SignedIn.tap(recharge.findViewById(R.id.tv_pay));
        // The pay page is built from the very intent the recharge screen started, so it gets the
        // chosen plan's extras.
        PayCommonActivity pay = Robolectric.buildActivity(PayCommonActivity.class, shadowOf(recharge).getNextStartedActivity()).setup().get();
        SignedIn.tap(pay.findViewById(R.id.view_ali_pay));
        SignedIn.tap(pay.findViewById(R.id.tv_to_pay));
        TextView answer = dialogView(pay, "tipDetermineFragment").findViewById(R.id.tv_title_msg);
        // The expected text is English, so this relies on the test's default locale.
        assertEquals("Payment is not available.", answer.getText().toString());
    }
}
