/*
 * Holds a ConstraintLayout root and one FrameLayout child, fragmeProfession, both set once in the
 * private constructor, with getRoot returning the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityProfessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmeProfession;

  /**
   * Both arguments are stored as given, with no check that the FrameLayout sits under the root.
   */
  private ActivityProfessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmeProfession) {
    this.rootView = rootView;
    this.fragmeProfession = fragmeProfession;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
