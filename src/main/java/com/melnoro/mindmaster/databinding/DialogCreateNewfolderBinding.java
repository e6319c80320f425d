/*
 * Holds typed references to the views of one dialog layout under a ConstraintLayout root: a
 * ClearEditText input, three TextViews and two plain Views. The private constructor stores each
 * reference once and getRoot returns the root; the class keeps no other state and does no view
 * lookups of its own.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ClearEditText;

public final class DialogCreateNewfolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintCreateRoot;

  @NonNull
  public final ClearEditText etNewfolder;

  @NonNull
  public final TextView tvNewfolderCancel;

  @NonNull
  public final TextView tvNewfolderSave;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewHorizontalGuide;

  @NonNull
  public final View viewVerticalGuide;

  private DialogCreateNewfolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintCreateRoot, @NonNull ClearEditText etNewfolder,
      @NonNull TextView tvNewfolderCancel, @NonNull TextView tvNewfolderSave,
      @NonNull TextView tvTitle, @NonNull View viewHorizontalGuide,
      @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
    this.constraintCreateRoot = constraintCreateRoot;
    this.etNewfolder = etNewfolder;
    this.tvNewfolderCancel = tvNewfolderCancel;
    this.tvNewfolderSave = tvNewfolderSave;
    this.tvTitle = tvTitle;
    this.viewHorizontalGuide = viewHorizontalGuide;
    this.viewVerticalGuide = viewVerticalGuide;
  }

  /**
   * Returns the ConstraintLayout type instead of View, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
