/*
 * Keeps typed references to a row's views: an icon, two TextView fields tvAiTitle and
 * tvDeviceDelete, and a divider View under a ConstraintLayout root. They are set once in the
 * private constructor, and the root is exposed through getRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDevice;

  @NonNull
  public final TextView tvAiTitle;

  @NonNull
  public final TextView tvDeviceDelete;

  /**
   * Plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View viewLine;

  private ItemDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDevice, @NonNull TextView tvAiTitle,
      @NonNull TextView tvDeviceDelete, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.tvAiTitle = tvAiTitle;
    this.tvDeviceDelete = tvDeviceDelete;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
