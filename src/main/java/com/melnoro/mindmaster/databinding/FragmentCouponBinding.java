/*
 * Binds the layout inflated from R.layout.fragment_coupon, whose root is a ConstraintLayout
 * holding an image view and a RecyclerView. Its fields, ids and lookup order match the coupon2
 * binding; only the inflated layout differs, so the two classes are not interchangeable as types
 * though their bind logic is the same.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivNoCoupon;

  @NonNull
  public final RecyclerView recyclerCoupon;

  private FragmentCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNoCoupon, @NonNull RecyclerView recyclerCoupon) {
    this.rootView = rootView;
    this.ivNoCoupon = ivNoCoupon;
    this.recyclerCoupon = recyclerCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root; addView below
    // attaches it only when requested.
    View root = inflater.inflate(R.layout.fragment_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponBinding bind(@NonNull View rootView) {
    int id;
    // If the image view is missing, the search stops there and the list is never looked up.
    missingId: {
      id = R.id.iv_no_coupon;
      AppCompatImageView ivNoCoupon = ViewBindings.findChildViewById(rootView, id);
      if (ivNoCoupon == null) {
        break missingId;
      }

      id = R.id.recycler_coupon;
      RecyclerView recyclerCoupon = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCoupon == null) {
        break missingId;
      }

      return new FragmentCouponBinding((ConstraintLayout) rootView, ivNoCoupon, recyclerCoupon);
    }
    // id still holds the failed lookup's id; its resource name goes into the thrown exception's
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
