/*
 * Holds typed references to the widgets of a screen rooted in a FrameLayout, including a
 * SlideSwitch and three LinearLayout rows. The private constructor stores each view in the field
 * of the same name, and getRoot returns the root under the ViewBinding contract.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.SlideSwitch;

public final class ActivityExportPdfBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivSetBack;

  @NonNull
  public final LinearLayout linearTitie;

  @NonNull
  public final LinearLayout llExportPdfMember;

  @NonNull
  public final LinearLayout llExportPdfPage;

  @NonNull
  public final LinearLayout llExportPdfSize;

  /**
   * Typed as the project's SlideSwitch class, so callers use that class's API to read or change
   * it.
   */
  @NonNull
  public final SlideSwitch switchExportPdf;

  @NonNull
  public final TextView tvExportPdfPage;

  @NonNull
  public final TextView tvExportPdfSize;

  @NonNull
  public final TextView tvSetTitle;

  /**
   * Three LinearLayouts and three TextViews share types, so swapping two same-typed arguments
   * would compile and bind the wrong views.
   */
  private ActivityExportPdfBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivSetBack, @NonNull LinearLayout linearTitie,
      @NonNull LinearLayout llExportPdfMember, @NonNull LinearLayout llExportPdfPage,
      @NonNull LinearLayout llExportPdfSize, @NonNull SlideSwitch switchExportPdf,
      @NonNull TextView tvExportPdfPage, @NonNull TextView tvExportPdfSize,
      @NonNull TextView tvSetTitle) {
    this.rootView = rootView;
    this.ivSetBack = ivSetBack;
    this.linearTitie = linearTitie;
    this.llExportPdfMember = llExportPdfMember;
    this.llExportPdfPage = llExportPdfPage;
    this.llExportPdfSize = llExportPdfSize;
    this.switchExportPdf = switchExportPdf;
    this.tvExportPdfPage = tvExportPdfPage;
    this.tvExportPdfSize = tvExportPdfSize;
    this.tvSetTitle = tvSetTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
