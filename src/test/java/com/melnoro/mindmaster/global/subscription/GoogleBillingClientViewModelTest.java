/*
 * Drives GoogleBillingClientViewModel against a BillingClient whose connection result each test
 * picks with setConnectionResponseCodeForTest: OK or BILLING_UNAVAILABLE. Each test connects with
 * the single product id ai_points_100, then idles the main looper so callbacks posted there have
 * run. After that it reads the view model's purchase, product-list and purchase-state LiveData, or
 * its launchPurchase result. The @After hook puts the code back to BILLING_UNAVAILABLE, so a test
 * that sets nothing sees a failing connection even when an OK test ran before it.
 */
package com.melnoro.mindmaster.global.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The app's own billing view model against the Play Billing stand-in: nothing is owned, so no
 * purchase is ever reported to the server, no plan can be bought, and without Play the connection
 * fails.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleBillingClientViewModelTest {

    @After
    public void restoreStandIn() {
        BillingClient.setConnectionResponseCodeForTest(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
    }

    @Test
    public void connectedClientFindsNothingOwnedAndReportsNoPurchase() {
        BillingClient.setConnectionResponseCodeForTest(BillingClient.BillingResponseCode.OK);
        GoogleBillingClientViewModel viewModel = new GoogleBillingClientViewModel(RuntimeEnvironment.getApplication());

        viewModel.connectBillingClient(Collections.singletonList("ai_points_100"));
        // Each idle lets the connection or query callbacks run before the next step depends on
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        viewModel.queryCurrentPurchases();
        shadowOf(Looper.getMainLooper()).idle();

        // Connected but nothing owned and no product details returned: purchases and products stay
        // unset, and the state is left at GPAY_STATE_GET_SKULIST.
        assertNull(viewModel.getPurchaseLiveData().getValue());
        assertNull(viewModel.getProductListLiveData().getValue());
        assertEquals(Integer.valueOf(GoogleBillingClientViewModel.GPAY_STATE_GET_SKULIST),
                viewModel.getPurchaseStateLiveData().getValue());
    }

    @Test
    public void withoutPlayTheConnectionEndsInError() {
        // No code is set here, so the connection fails with the BILLING_UNAVAILABLE left by the
        // reset.
        GoogleBillingClientViewModel viewModel = new GoogleBillingClientViewModel(RuntimeEnvironment.getApplication());

        viewModel.connectBillingClient(Collections.singletonList("ai_points_100"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(GoogleBillingClientViewModel.GPAY_STATE_ERROR),
                viewModel.getPurchaseStateLiveData().getValue());
        assertNull(viewModel.getPurchaseLiveData().getValue());
    }

    @Test
    public void aPlanTheStoreDidNotOfferCannotBeBought() {
        BillingClient.setConnectionResponseCodeForTest(BillingClient.BillingResponseCode.OK);
        GoogleBillingClientViewModel viewModel = new GoogleBillingClientViewModel(RuntimeEnvironment.getApplication());
        viewModel.connectBillingClient(Collections.singletonList("ai_points_100"));
        shadowOf(Looper.getMainLooper()).idle();
        // A bare Activity, used only as the host that launchPurchase needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The id was asked for, but the store returned no details for it, so launchPurchase
        // refuses it.
        assertFalse(viewModel.launchPurchase(activity, "ai_points_100"));
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal shows a toast and leaves the state where the connection put it.
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(Integer.valueOf(GoogleBillingClientViewModel.GPAY_STATE_GET_SKULIST),
                viewModel.getPurchaseStateLiveData().getValue());
    }
}
