/*
 * Binds the views of the fragment_discount2 layout to typed final fields, with a ConstraintLayout
 * as the root. inflate builds the layout detached, optionally adds it to the parent, and then
 * defers to bind. bind resolves nine children by id in a fixed order and returns an instance only
 * if all of them are found. Otherwise it throws with the resource name of the first missing id.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout2;

/**
 * Every public field here is a child found by id; unlike the custom color binding, none of them
 * aliases the root.
 */
public final class FragmentDiscount2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintCardCoupon;

    @NonNull
    public final EditText etCardCoupon;

    /**
     * Typed as AppCompatImageView, so the layout must declare a view of that class or a subclass
     * under this id.
     */
    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final LinearLayout linearTitle;

    @NonNull
    public final DachshundTabLayout2 tabDiscountCenter;

    @NonNull
    public final TextView tvExchangeCardCoupon;

    @NonNull
    public final TextView tvInfoTitle;

    /**
     * Held as a plain View, so only View-level calls such as visibility changes are available
     * without a cast.
     */
    @NonNull
    public final View viewCouponEmpty;

    @NonNull
    public final ViewPager2 viewpagerDiscount;

    private FragmentDiscount2Binding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintCardCoupon, @NonNull EditText etCardCoupon,
            @NonNull AppCompatImageView ivBack, @NonNull LinearLayout linearTitle,
            @NonNull DachshundTabLayout2 tabDiscountCenter,
            @NonNull TextView tvExchangeCardCoupon, @NonNull TextView tvInfoTitle,
            @NonNull View viewCouponEmpty, @NonNull ViewPager2 viewpagerDiscount) {
        this.rootView = rootView;
        this.constraintCardCoupon = constraintCardCoupon;
        this.etCardCoupon = etCardCoupon;
        this.ivBack = ivBack;
        this.linearTitle = linearTitle;
        this.tabDiscountCenter = tabDiscountCenter;
        this.tvExchangeCardCoupon = tvExchangeCardCoupon;
        this.tvInfoTitle = tvInfoTitle;
        this.viewCouponEmpty = viewCouponEmpty;
        this.viewpagerDiscount = viewpagerDiscount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDiscount2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater receives parent for layout params but not for attachment; attachment
        // happens below only on request.
        View root = inflater.inflate(R.layout.fragment_discount2, parent, false);
        // A true flag with a null parent fails at addView, so callers asking to attach must pass a
        // container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDiscount2Binding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookups run in this order, so when several views are missing, only the first in this
        // sequence is named in the exception.
        missingId: {
            id = R.id.constraint_card_coupon;
            ConstraintLayout constraintCardCoupon = ViewBindings.findChildViewById(rootView, id);
            if (constraintCardCoupon == null) {
                break missingId;
            }

            id = R.id.et_card_coupon;
            EditText etCardCoupon = ViewBindings.findChildViewById(rootView, id);
            if (etCardCoupon == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.linear_title;
            LinearLayout linearTitle = ViewBindings.findChildViewById(rootView, id);
            if (linearTitle == null) {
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

            id = R.id.tv_info_title;
            TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoTitle == null) {
                break missingId;
            }

            id = R.id.view_coupon_empty;
            View viewCouponEmpty = ViewBindings.findChildViewById(rootView, id);
            if (viewCouponEmpty == null) {
                break missingId;
            }

            id = R.id.viewpager_discount;
            ViewPager2 viewpagerDiscount = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerDiscount == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout and throws ClassCastException
            // otherwise, but only after all nine lookups succeed.
            return new FragmentDiscount2Binding((ConstraintLayout) rootView, constraintCardCoupon,
                    etCardCoupon, ivBack, linearTitle, tabDiscountCenter, tvExchangeCardCoupon,
                    tvInfoTitle, viewCouponEmpty, viewpagerDiscount);
        }
        // id still holds the last value assigned before the break, which is the failed lookup, so
        // the message names exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
