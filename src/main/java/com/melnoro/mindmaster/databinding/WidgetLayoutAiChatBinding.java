/*
 * Stores a LinearLayout root and the ivAppIcon image. The private field is called root because
 * rootView is taken by a separate public LinearLayout field. getRoot returns root, not rootView.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetLayoutAiChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final LinearLayout rootView;

  private WidgetLayoutAiChatBinding(@NonNull LinearLayout root,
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
