/*
 * Reuses all of AvailableCouponFragment's loading and observing and only swaps the layout it
 * inflates.
 */
package com.melnoro.mindmaster.view.app_view.mine.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnoro.mindmaster.databinding.FragmentCoupon2Binding;

/** A page of DiscountFragment2's coupon pager: AvailableCouponFragment in the second layout. */
public class AvailableCouponFragment2 extends AvailableCouponFragment {

    /**
     * Its own factory, so the pager gets this subclass; the type goes under the same KEY_TYPE the
     * parent reads.
     */
    public static AvailableCouponFragment2 newInstance(int type) {
        AvailableCouponFragment2 fragment = new AvailableCouponFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflateList(LayoutInflater inflater, ViewGroup container) {
        // Must fill both recyclerCoupon and ivNoCoupon, which the parent uses right after this
        // returns.
        FragmentCoupon2Binding binding = FragmentCoupon2Binding.inflate(inflater, container, false);
        recyclerCoupon = binding.recyclerCoupon;
        ivNoCoupon = binding.ivNoCoupon;
        return binding.getRoot();
    }
}
