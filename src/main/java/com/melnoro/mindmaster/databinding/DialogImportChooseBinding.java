/*
 * Holds direct, typed references to a dialog's root LinearLayout and five of its child views, so
 * callers reach them as fields instead of looking them up. Every reference is final and set once
 * at construction. Because the constructor is private, instances can be created only inside this
 * class.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogImportChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrowLocal;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ConstraintLayout llImportLocalFile;

  @NonNull
  public final ConstraintLayout llImportMubuFile;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each view exactly as passed. Nothing here checks that the views belong to the same
   * hierarchy or are distinct.
   */
  private DialogImportChooseBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivArrowLocal, @NonNull AppCompatImageView ivClose,
      @NonNull ConstraintLayout llImportLocalFile, @NonNull ConstraintLayout llImportMubuFile,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrowLocal = ivArrowLocal;
    this.ivClose = ivClose;
    this.llImportLocalFile = llImportLocalFile;
    this.llImportMubuFile = llImportMubuFile;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
