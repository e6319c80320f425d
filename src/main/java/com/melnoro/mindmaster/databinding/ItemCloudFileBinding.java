/*
 * Holds final references to a LinearLayout root, ivCloudfileIcon, ivCloudfileName and a second
 * LinearLayout, llCloudfileRoot. llCloudfileRoot is a separate field from the private root that
 * getRoot returns.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ItemCloudFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivCloudfileIcon;

  /**
   * This field is a TextView despite its prefix, so text methods apply to it, not image methods.
   */
  @NonNull
  public final TextView ivCloudfileName;

  @NonNull
  public final LinearLayout llCloudfileRoot;

  private ItemCloudFileBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivCloudfileIcon, @NonNull TextView ivCloudfileName,
      @NonNull LinearLayout llCloudfileRoot) {
    this.rootView = rootView;
    this.ivCloudfileIcon = ivCloudfileIcon;
    this.ivCloudfileName = ivCloudfileName;
    this.llCloudfileRoot = llCloudfileRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
