package com.melnoro.mindmaster.view.app_view.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.global.subscription.GetCommodityPresenter;
import com.melnoro.mindmaster.global.subscription.GlobalSubscriptionActivity;
import com.melnoro.mindmaster.view.app_view.mine.member.SubscriptionViewModel;
import com.melnoro.mindmaster.host.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Signed in against the API stand-in: the member centre and the global subscription screen open, and nothing is owned. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void memberCentreShowsThePlansWithNothingOwned() throws Exception {
        SignedIn.signIn(server, "13800003333");

        org.robolectric.android.controller.ActivityController<MemberCenterActivity> page = Robolectric.buildActivity(MemberCenterActivity.class).setup();
        MemberCenterActivity centre = page.get();
        RecyclerView plans = centre.findViewById(R.id.recycle_plans);
        assertNotNull(SignedIn.await(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null));
        assertFalse(centre.isFinishing());
        // turned, the centre keeps its one page
        SignedIn.turn(page, "w470dp-h320dp-land");
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MemberCenterFragment).count());
        // Payments answer unpaid: the account stays without a membership.
        assertFalse(SubscriptionUtils.isMemberActive());
        assertFalse(SubscriptionUtils.isSubscribed());
    }

    /** A change the page does not handle itself (dark mode, say) recreates the member centre: it still holds one page, the one it reports. */
    @Test
    public void aRecreatedCentreKeepsItsOnePage() throws Exception {
        SignedIn.signIn(server, "13800003337");
        org.robolectric.android.controller.ActivityController<MemberCenterActivity> page = Robolectric.buildActivity(MemberCenterActivity.class).setup();
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<androidx.fragment.app.Fragment> pages = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : page.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MemberCenterFragment) pages.add(f);
        }
        assertEquals(1, pages.size());
        assertTrue(pages.get(0) == page.get().getCurrentFragment());
    }

    /** While the app's only page is recreated the app stays in front: it does not say it went to the background. */
    @Test
    public void recreatingTheOnlyPageIsNotGoingToTheBackground() throws Exception {
        SignedIn.signIn(server, "13800003338");
        org.robolectric.android.controller.ActivityController<MemberCenterActivity> page = Robolectric.buildActivity(MemberCenterActivity.class).setup();
        List<Object> backRunning = new ArrayList<>();
        com.example.livedata_bus.LiveDataBus.get().with(com.example.livedata_bus.BusConfig.BUS_KEY_BACK_RUNNING).observeForever(backRunning::add);
        shadowOf(Looper.getMainLooper()).idle();
        backRunning.clear();
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backRunning.isEmpty());
        assertTrue(com.melnoro.mindmaster.view.base.AppConfig.isFrontDesk);
    }

    /** The member centre's "Privilege detail" opens the comparison table, whose title and rows show above the pay button on a phone's screen. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void privilegeDetailShowsTheTable() throws Exception {
        MemberCenterActivity centre = centreWithPlans("13800003335");
        RecyclerView plans = centre.findViewById(R.id.recycle_plans);
        SignedIn.tap(centre.findViewById(R.id.tv_privilege_detail));
        MemberPrivilegeTableActivity table = Robolectric.buildActivity(MemberPrivilegeTableActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView mobile = table.findViewById(R.id.rectcler_mobile_privilege);
        assertTrue(SignedIn.onScreen(table.findViewById(R.id.tv_member_center_title)));
        assertTrue(mobile.getChildCount() > 3);
        // the head row and six privileges above the pay button, whose page fills the screen
        assertTrue(SignedIn.onScreen(mobile.getChildAt(6).findViewById(R.id.tv_privilege_title)));
        assertTrue(SignedIn.onScreen(table.findViewById(R.id.tv_pay)));
    }

    /** Paying a plan with Alipay makes an order, which the pay SDK (its stand-in answers unpaid) is handed: payment fails, no membership. */
    @Test
    public void alipayGetsTheOrderAndStaysUnpaid() throws Exception {
        MemberCenterActivity centre = centreWithPlans("13800003334");
        RecyclerView plans = centre.findViewById(R.id.recycle_plans);
        centre.findViewById(R.id.ll_alipay).performClick();
        centre.findViewById(R.id.tv_pay).performClick();
        String failed = centre.getString(R.string.pay_failed);
        assertNotNull("the payment's answer", SignedIn.await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && failed.equals(((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                .findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText().toString()) ? 1 : null));
        // the order was made before the pay SDK was reached
        assertTrue(com.melnoro.mindmaster.view.app_view.login.LoginConst.getInstance().getLastOrderNumber(),
                com.melnoro.mindmaster.view.app_view.login.LoginConst.getInstance().getLastOrderNumber().startsWith("MM"));
        assertFalse(SubscriptionUtils.isSubscribed());
    }

    /** A view's colour just inside its bottom-left corner, as drawn (a plan card, a tab's line). */
    private static int drawn(android.view.View card) {
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(card.getWidth(), card.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        card.draw(new android.graphics.Canvas(picture));
        return picture.getPixel(1, card.getHeight() - 2);
    }

    /** The mobile tab a finger picks is marked as chosen (its line and name unlike the all-platform tab's), its two plan cards each name their plan,
     *  and the one picked is marked, not only its price on Pay now. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theChosenPlanIsMarked() throws Exception {
        MemberCenterActivity centre = centreWithPlans("13800003335");
        RecyclerView plans = centre.findViewById(R.id.recycle_plans);
        SignedIn.tap(centre.findViewById(R.id.ll_member_center_platform_mobile));
        assertNotNull(SignedIn.awaitWithClock(() -> plans.getChildCount() == 2 ? 1 : null));
        assertTrue("the chosen tab's line", drawn(centre.findViewById(R.id.bg_member_center_platform_mobile)) != drawn(centre.findViewById(R.id.bg_member_center_platform_all)));
        assertTrue("the chosen tab's name", ((android.widget.TextView) centre.findViewById(R.id.tv_member_center_platform_mobile)).getCurrentTextColor()
                != ((android.widget.TextView) centre.findViewById(R.id.tv_member_center_platform_all)).getCurrentTextColor());
        assertEquals("12 months", planName(plans.getChildAt(0)));
        assertEquals("1 month", planName(plans.getChildAt(1)));
        SignedIn.tap(plans.getChildAt(1));
        assertNotNull(SignedIn.awaitWithClock(() -> plans.getChildAt(1).findViewById(R.id.ll_member_plan).isSelected() ? 1 : null));
        assertEquals("Mobile VIP, 1 month", ((android.widget.TextView) centre.findViewById(R.id.tv_plan_tip)).getText().toString());
        assertTrue("the chosen plan looks unlike the other", drawn(plans.getChildAt(1).findViewById(R.id.ll_member_plan)) != drawn(plans.getChildAt(0).findViewById(R.id.ll_member_plan)));
    }

    /** On a turned phone the pay panel fills the lower half: a finger's strokes up the header bring the platform tabs, then the plans, out above it, and a tap picks a plan, its price on Pay now. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w800dp-h360dp-land")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTurnedPhoneShowsTabsAndPlansAboveThePayPanel() throws Exception {
        MemberCenterActivity centre = centreWithPlans("13800003336");
        RecyclerView plans = centre.findViewById(R.id.recycle_plans);
        int[] panel = new int[2];
        centre.findViewById(R.id.cl_pay).getLocationOnScreen(panel);
        strokeUp(centre, 140, 80);
        android.view.View tab = centre.findViewById(R.id.ll_member_center_platform_mobile);
        assertTrue("the tabs above the panel", bottom(tab) <= panel[1] && SignedIn.reachable(tab));
        SignedIn.tap(tab);
        assertNotNull(SignedIn.awaitWithClock(() -> plans.getChildCount() == 2 ? 1 : null));
        strokeUp(centre, 50, 0);
        android.view.View plan = plans.getChildAt(1).findViewById(R.id.ll_member_plan);
        assertTrue("the plan above the panel", bottom(plan) <= panel[1] && SignedIn.reachable(plan));
        assertEquals("1 month", planName(plan));
        SignedIn.tap(plan);
        String price = ((android.widget.TextView) plan.findViewById(R.id.tv_member_plan_price)).getText().toString();
        android.widget.TextView pay = centre.findViewById(R.id.tv_pay);
        assertNotNull(SignedIn.awaitWithClock(() -> plan.isSelected() && pay.getText().toString().endsWith("¥" + price) ? 1 : null));
        assertFalse(SubscriptionUtils.isMemberActive());
    }

    /** The name a plan card shows above its price, where the card is seen. */
    private static String planName(android.view.View card) {
        android.widget.TextView name = card.findViewById(R.id.tv_member_plan_title);
        assertTrue("the plan's name shows", SignedIn.onScreen(name));
        return name.getText().toString();
    }

    /** The member centre opened by that signed-in user, once its plans have loaded. */
    private static MemberCenterActivity centreWithPlans(String phone) throws Exception {
        SignedIn.signIn(server, phone);
        MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        RecyclerView plans = centre.findViewById(R.id.recycle_plans);
        assertNotNull(SignedIn.await(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null));
        return centre;
    }

    /** A finger's stroke up the page at its left edge, then the frame the device draws (whose pre-draw moves the scrolling view under the app bar). */
    private static void strokeUp(MemberCenterActivity centre, int fromY, int toY) {
        android.view.View window = centre.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 5 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, action, 100, fromY + (toY - fromY) * i / 5f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        window.getViewTreeObserver().dispatchOnPreDraw();
    }

    private static int bottom(android.view.View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1] + view.getHeight();
    }

    @Test
    public void globalSubscriptionOpensWithNothingOwned() throws Exception {
        SignedIn.signIn(server, "13800002222");

        GlobalSubscriptionActivity global = Robolectric.buildActivity(GlobalSubscriptionActivity.class).setup().get();
        SubscriptionViewModel model = new ViewModelProvider(global).get(SubscriptionViewModel.class);
        List<GetCommodityPresenter.CommodityID> plans = new ArrayList<>();
        model.getCommodityPresenter.getCommodityEvent.observeForever(plans::add);
        assertNotNull(SignedIn.await(() -> plans.isEmpty() ? null : plans.get(0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(global.isFinishing());
        // The billing stand-in answers unpaid: no subscription is reported as bought.
        assertNull(model.subscriptionPresenter.getMemberEvent.getValue());
        assertFalse(SubscriptionUtils.isMemberActive());
    }
}
