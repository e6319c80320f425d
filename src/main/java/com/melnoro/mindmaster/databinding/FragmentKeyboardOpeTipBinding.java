/*
 * Wraps a ConstraintLayout root and the binding of an included title bar, so the title bar's own
 * views are reached through layoutTitlebar rather than directly from the root.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentKeyboardOpeTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitlebarBinding layoutTitlebar;

  private FragmentKeyboardOpeTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitlebarBinding layoutTitlebar) {
    this.rootView = rootView;
    this.layoutTitlebar = layoutTitlebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
