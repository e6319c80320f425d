/*
 * Keeps a private LinearLayout root, the ivAppIcon image and a public LinearLayout named rootView,
 * all set once by the constructor. getRoot returns the private root field, which is not the public
 * rootView.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetLayoutCreateFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final LinearLayout rootView;

  private WidgetLayoutCreateFileBinding(@NonNull LinearLayout root,
      @NonNull ImageView ivAppIcon, @NonNull LinearLayout rootView) {
    this.root = root;
    this.ivAppIcon = ivAppIcon;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
