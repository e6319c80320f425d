/*
 * Binds the views of the fragment_discount layout, whose title bar is wrapped in its own
 * CommonTitlebarBinding rather than exposed as a raw view. bind finds the title bar's root view,
 * binds it through CommonTitlebarBinding.bind, and then looks up the remaining five children in
 * order. A missing id anywhere stops the process with an exception naming that id. inflate only
 * builds and optionally attaches the tree before calling bind.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout2;

public final class FragmentDiscountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds a nested binding rather than a View; callers reach the title bar's children through it
     * and its root view through its getRoot.
     */
    @NonNull
    public final CommonTitlebarBinding clTitlebar;

    @NonNull
    public final EditText etCardCoupon;

    @NonNull
    public final LinearLayout llCardCoupon;

    @NonNull
    public final DachshundTabLayout2 tabDiscountCenter;

    @NonNull
    public final TextView tvExchangeCardCoupon;

    @NonNull
    public final ViewPager2 viewpagerDiscount;

    private FragmentDiscountBinding(@NonNull ConstraintLayout rootView,
            @NonNull CommonTitlebarBinding clTitlebar, @NonNull EditText etCardCoupon,
            @NonNull LinearLayout llCardCoupon, @NonNull DachshundTabLayout2 tabDiscountCenter,
            @NonNull TextView tvExchangeCardCoupon, @NonNull ViewPager2 viewpagerDiscount) {
        this.rootView = rootView;
        this.clTitlebar = clTitlebar;
        this.etCardCoupon = etCardCoupon;
        this.llCardCoupon = llCardCoupon;
        this.tabDiscountCenter = tabDiscountCenter;
        this.tvExchangeCardCoupon = tvExchangeCardCoupon;
        this.viewpagerDiscount = viewpagerDiscount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDiscountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_discount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDiscountBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.cl_titlebar;
            // Found as a plain View because its children, not its own type, are what matter; the
            // nested bind below does the typed work.
            View clTitlebar = ViewBindings.findChildViewById(rootView, id);
            if (clTitlebar == null) {
                break missingId;
            }
            // Runs before the et_card_coupon lookup, and any exception it throws is not caught
            // here, so it leaves this bind before the remaining lookups run.
            CommonTitlebarBinding binding_clTitlebar = CommonTitlebarBinding.bind(clTitlebar);

            id = R.id.et_card_coupon;
            EditText etCardCoupon = ViewBindings.findChildViewById(rootView, id);
            if (etCardCoupon == null) {
                break missingId;
            }

            id = R.id.ll_card_coupon;
            LinearLayout llCardCoupon = ViewBindings.findChildViewById(rootView, id);
            if (llCardCoupon == null) {
                break missingId;
            }

            id = R.id.tab_discount_center;
            DachshundTabLayout2 tabDiscountCenter = ViewBindings.findChildViewById(rootView, id);
            if (tabDiscountCenter == null) {
                break missingId;
            }

            id = R.id.tv_exchange_card_coupon;
            TextView tvExchangeCardCoupon = ViewBindings.findChildViewById(rootView, id);
            if (tvExchangeCardCoupon == null) {
                break missingId;
            }

            id = R.id.viewpager_discount;
            ViewPager2 viewpagerDiscount = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerDiscount == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException once all
            // the lookups have passed.
            return new FragmentDiscountBinding((ConstraintLayout) rootView, binding_clTitlebar, etCardCoupon, llCardCoupon, tabDiscountCenter, tvExchangeCardCoupon, viewpagerDiscount);
        }
        // Reached only by a break, and only missing ids of this layout lead here; a failure inside
        // the nested bind never does.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
