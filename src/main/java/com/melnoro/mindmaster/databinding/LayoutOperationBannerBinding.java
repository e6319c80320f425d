/*
 * Wraps a layout whose root view is itself a Banner and exposes it twice, as getRoot and as
 * bannerMine. inflate creates the view from layout_operation_banner, while bind wraps an existing
 * one.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.R;
import com.youth.banner.Banner;

public final class LayoutOperationBannerBinding implements ViewBinding {
  @NonNull
  private final Banner rootView;

  @NonNull
  public final Banner bannerMine;

  private LayoutOperationBannerBinding(@NonNull Banner rootView, @NonNull Banner bannerMine) {
    this.rootView = rootView;
    this.bannerMine = bannerMine;
  }

  @Override
  @NonNull
  public Banner getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOperationBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so passing true for attachToParent
    // needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_operation_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOperationBannerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here, because the root is the Banner itself. Both fields point to
    // one object, and a root of another class throws ClassCastException.
    Banner bannerMine = (Banner) rootView;

    return new LayoutOperationBannerBinding((Banner) rootView, bannerMine);
  }
}
