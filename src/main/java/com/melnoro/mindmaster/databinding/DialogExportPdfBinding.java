/*
 * Connects the dialog_export_pdf layout to typed references. inflate builds the view tree and
 * hands it to bind, which finds each required child by ID, checks that it is present and passes
 * them all to the private constructor. The result keeps one final reference per child, plus the
 * root, so callers reach views through fields rather than repeated lookups. Either every required
 * view is found and an instance is returned, or no instance is made and a NullPointerException
 * names the first ID that could not be found. The root must be a ConstraintLayout, since bind
 * casts it.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.mindmaster.R;

/**
 * Holds 32 public final view fields, each set once by the constructor and never reassigned, so
 * they keep pointing into the tree they were bound from.
 */
public final class DialogExportPdfBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the one method the ViewBinding interface
   * declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomCheckBox checkboxExportAutoSize;

  @NonNull
  public final CustomCheckBox checkboxExportFixSize;

  @NonNull
  public final CustomCheckBox checkboxExportRangeAll;

  @NonNull
  public final CustomCheckBox checkboxExportRangeCurrent;

  /**
   * Not looked up by ID: bind stores the root view itself here, so this field and getRoot() return
   * one and the same layout.
   */
  @NonNull
  public final ConstraintLayout constraintExport;

  /**
   * A separate child found by constraint_export_to_unlock; unlike constraintExport, it is not the
   * root.
   */
  @NonNull
  public final ConstraintLayout constraintExportToUnlock;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dividerExport;

  @NonNull
  public final AppCompatImageView ivExportBack;

  @NonNull
  public final AppCompatImageView ivExportClose;

  @NonNull
  public final AppCompatImageView ivExportExample;

  @NonNull
  public final AppCompatImageView ivExportToUnlockBg;

  @NonNull
  public final AppCompatImageView ivUnlockVip;

  @NonNull
  public final AppCompatImageView ivWhat0;

  @NonNull
  public final AppCompatImageView ivWhat1;

  @NonNull
  public final LinearLayout llExportAutoSize;

  @NonNull
  public final LinearLayout llExportBtnsFree;

  @NonNull
  public final LinearLayout llExportBtnsVip;

  @NonNull
  public final LinearLayout llExportFixSize;

  @NonNull
  public final LinearLayout llExportPdfSize;

  @NonNull
  public final LinearLayout llExportRange;

  @NonNull
  public final LinearLayout llExportRangeAll;

  @NonNull
  public final LinearLayout llExportRangeCurrent;

  @NonNull
  public final TextView tvExportAutoSize;

  @NonNull
  public final TextView tvExportFixSize;

  @NonNull
  public final TextView tvExportRangeAll;

  @NonNull
  public final TextView tvExportRangeCurrent;

  @NonNull
  public final TextView tvExportRangeTitle;

  @NonNull
  public final TextView tvExportSizeTitle;

  @NonNull
  public final TextView tvExportTitle;

  @NonNull
  public final TextView tvExportToUnlock;

  @NonNull
  public final TextView tvToExport;

  @NonNull
  public final TextView tvToExportWithWatermark;

  /**
   * Private, so bind is the only way to get an instance. It takes the root first and then every
   * child in field order, and does no checks of its own.
   */
  private DialogExportPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomCheckBox checkboxExportAutoSize,
      @NonNull CustomCheckBox checkboxExportFixSize, @NonNull CustomCheckBox checkboxExportRangeAll,
      @NonNull CustomCheckBox checkboxExportRangeCurrent,
      @NonNull ConstraintLayout constraintExport,
      @NonNull ConstraintLayout constraintExportToUnlock, @NonNull View dividerExport,
      @NonNull AppCompatImageView ivExportBack, @NonNull AppCompatImageView ivExportClose,
      @NonNull AppCompatImageView ivExportExample, @NonNull AppCompatImageView ivExportToUnlockBg,
      @NonNull AppCompatImageView ivUnlockVip, @NonNull AppCompatImageView ivWhat0,
      @NonNull AppCompatImageView ivWhat1, @NonNull LinearLayout llExportAutoSize,
      @NonNull LinearLayout llExportBtnsFree, @NonNull LinearLayout llExportBtnsVip,
      @NonNull LinearLayout llExportFixSize, @NonNull LinearLayout llExportPdfSize,
      @NonNull LinearLayout llExportRange, @NonNull LinearLayout llExportRangeAll,
      @NonNull LinearLayout llExportRangeCurrent, @NonNull TextView tvExportAutoSize,
      @NonNull TextView tvExportFixSize, @NonNull TextView tvExportRangeAll,
      @NonNull TextView tvExportRangeCurrent, @NonNull TextView tvExportRangeTitle,
      @NonNull TextView tvExportSizeTitle, @NonNull TextView tvExportTitle,
      @NonNull TextView tvExportToUnlock, @NonNull TextView tvToExport,
      @NonNull TextView tvToExportWithWatermark) {
    this.rootView = rootView;
    this.checkboxExportAutoSize = checkboxExportAutoSize;
    this.checkboxExportFixSize = checkboxExportFixSize;
    this.checkboxExportRangeAll = checkboxExportRangeAll;
    this.checkboxExportRangeCurrent = checkboxExportRangeCurrent;
    this.constraintExport = constraintExport;
    this.constraintExportToUnlock = constraintExportToUnlock;
    this.dividerExport = dividerExport;
    this.ivExportBack = ivExportBack;
    this.ivExportClose = ivExportClose;
    this.ivExportExample = ivExportExample;
    this.ivExportToUnlockBg = ivExportToUnlockBg;
    this.ivUnlockVip = ivUnlockVip;
    this.ivWhat0 = ivWhat0;
    this.ivWhat1 = ivWhat1;
    this.llExportAutoSize = llExportAutoSize;
    this.llExportBtnsFree = llExportBtnsFree;
    this.llExportBtnsVip = llExportBtnsVip;
    this.llExportFixSize = llExportFixSize;
    this.llExportPdfSize = llExportPdfSize;
    this.llExportRange = llExportRange;
    this.llExportRangeAll = llExportRangeAll;
    this.llExportRangeCurrent = llExportRangeCurrent;
    this.tvExportAutoSize = tvExportAutoSize;
    this.tvExportFixSize = tvExportFixSize;
    this.tvExportRangeAll = tvExportRangeAll;
    this.tvExportRangeCurrent = tvExportRangeCurrent;
    this.tvExportRangeTitle = tvExportRangeTitle;
    this.tvExportSizeTitle = tvExportSizeTitle;
    this.tvExportTitle = tvExportTitle;
    this.tvExportToUnlock = tvExportToUnlock;
    this.tvToExport = tvToExport;
    this.tvToExportWithWatermark = tvToExportWithWatermark;
  }

  /**
   * Returns the root stored at construction; for a binding made by inflate this is the freshly
   * inflated layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates dialog_export_pdf and binds it in one step; a given parent also supplies layout
   * parameters for the root, even when it is not attached.
   */
  @NonNull
  public static DialogExportPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, so the addView below is the only
    // attach; the parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.dialog_export_pdf, parent, false);
    // When attachToParent is true, a non-null parent is needed, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw if the inflated layout lacks a required ID.
    return bind(root);
  }

  /**
   * Binds an already inflated tree. rootView must be a ConstraintLayout holding every required ID
   * somewhere below it; otherwise this throws instead of returning.
   */
  @NonNull
  public static DialogExportPdfBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    // Leaving this labelled block by break skips the return and falls through to the error path
    // after it.
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID that failed. Lookups
      // run in field order: if both divider_export and tv_export_title were missing, the message
      // would name divider_export.
      id = R.id.checkbox_export_auto_size;
      // findChildViewById searches the children of rootView, not rootView itself, and its result
      // takes the declared type of the local.
      CustomCheckBox checkboxExportAutoSize = ViewBindings.findChildViewById(rootView, id);
      if (checkboxExportAutoSize == null) {
        break missingId;
      }

      id = R.id.checkbox_export_fix_size;
      CustomCheckBox checkboxExportFixSize = ViewBindings.findChildViewById(rootView, id);
      if (checkboxExportFixSize == null) {
        break missingId;
      }

      id = R.id.checkbox_export_range_all;
      CustomCheckBox checkboxExportRangeAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxExportRangeAll == null) {
        break missingId;
      }

      id = R.id.checkbox_export_range_current;
      CustomCheckBox checkboxExportRangeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (checkboxExportRangeCurrent == null) {
        break missingId;
      }

      // The root is taken as this field with no lookup or null check; a root of another view type
      // throws ClassCastException here rather than the NullPointerException below.
      ConstraintLayout constraintExport = (ConstraintLayout) rootView;

      id = R.id.constraint_export_to_unlock;
      ConstraintLayout constraintExportToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (constraintExportToUnlock == null) {
        break missingId;
      }

      id = R.id.divider_export;
      View dividerExport = ViewBindings.findChildViewById(rootView, id);
      if (dividerExport == null) {
        break missingId;
      }

      id = R.id.iv_export_back;
      AppCompatImageView ivExportBack = ViewBindings.findChildViewById(rootView, id);
      if (ivExportBack == null) {
        break missingId;
      }

      id = R.id.iv_export_close;
      AppCompatImageView ivExportClose = ViewBindings.findChildViewById(rootView, id);
      if (ivExportClose == null) {
        break missingId;
      }

      id = R.id.iv_export_example;
      AppCompatImageView ivExportExample = ViewBindings.findChildViewById(rootView, id);
      if (ivExportExample == null) {
        break missingId;
      }

      id = R.id.iv_export_to_unlock_bg;
      AppCompatImageView ivExportToUnlockBg = ViewBindings.findChildViewById(rootView, id);
      if (ivExportToUnlockBg == null) {
        break missingId;
      }

      id = R.id.iv_unlock_vip;
      AppCompatImageView ivUnlockVip = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockVip == null) {
        break missingId;
      }

      id = R.id.ivWhat0;
      AppCompatImageView ivWhat0 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhat0 == null) {
        break missingId;
      }

      id = R.id.ivWhat1;
      AppCompatImageView ivWhat1 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhat1 == null) {
        break missingId;
      }

      id = R.id.ll_export_auto_size;
      LinearLayout llExportAutoSize = ViewBindings.findChildViewById(rootView, id);
      if (llExportAutoSize == null) {
        break missingId;
      }

      id = R.id.ll_export_btns_free;
      LinearLayout llExportBtnsFree = ViewBindings.findChildViewById(rootView, id);
      if (llExportBtnsFree == null) {
        break missingId;
      }

      id = R.id.ll_export_btns_vip;
      LinearLayout llExportBtnsVip = ViewBindings.findChildViewById(rootView, id);
      if (llExportBtnsVip == null) {
        break missingId;
      }

      id = R.id.ll_export_fix_size;
      LinearLayout llExportFixSize = ViewBindings.findChildViewById(rootView, id);
      if (llExportFixSize == null) {
        break missingId;
      }

      id = R.id.ll_export_pdf_size;
      LinearLayout llExportPdfSize = ViewBindings.findChildViewById(rootView, id);
      if (llExportPdfSize == null) {
        break missingId;
      }

      id = R.id.ll_export_range;
      LinearLayout llExportRange = ViewBindings.findChildViewById(rootView, id);
      if (llExportRange == null) {
        break missingId;
      }

      id = R.id.ll_export_range_all;
      LinearLayout llExportRangeAll = ViewBindings.findChildViewById(rootView, id);
      if (llExportRangeAll == null) {
        break missingId;
      }

      id = R.id.ll_export_range_current;
      LinearLayout llExportRangeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (llExportRangeCurrent == null) {
        break missingId;
      }

      id = R.id.tv_export_auto_size;
      TextView tvExportAutoSize = ViewBindings.findChildViewById(rootView, id);
      if (tvExportAutoSize == null) {
        break missingId;
      }

      id = R.id.tv_export_fix_size;
      TextView tvExportFixSize = ViewBindings.findChildViewById(rootView, id);
      if (tvExportFixSize == null) {
        break missingId;
      }

      id = R.id.tv_export_range_all;
      TextView tvExportRangeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvExportRangeAll == null) {
        break missingId;
      }

      id = R.id.tv_export_range_current;
      TextView tvExportRangeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvExportRangeCurrent == null) {
        break missingId;
      }

      id = R.id.tv_export_range_title;
      TextView tvExportRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExportRangeTitle == null) {
        break missingId;
      }

      id = R.id.tv_export_size_title;
      TextView tvExportSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExportSizeTitle == null) {
        break missingId;
      }

      id = R.id.tv_export_title;
      TextView tvExportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExportTitle == null) {
        break missingId;
      }

      id = R.id.tv_export_to_unlock;
      TextView tvExportToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvExportToUnlock == null) {
        break missingId;
      }

      id = R.id.tv_to_export;
      TextView tvToExport = ViewBindings.findChildViewById(rootView, id);
      if (tvToExport == null) {
        break missingId;
      }

      // This is the last required lookup; once it passes, every field argument is non-null.
      id = R.id.tv_to_export_with_watermark;
      TextView tvToExportWithWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvToExportWithWatermark == null) {
        break missingId;
      }

      // Reached only when no break fired. The root is cast again for the rootView parameter, so
      // rootView and constraintExport get the same object.
      return new DialogExportPdfBinding((ConstraintLayout) rootView, checkboxExportAutoSize,
          checkboxExportFixSize, checkboxExportRangeAll, checkboxExportRangeCurrent,
          constraintExport, constraintExportToUnlock, dividerExport, ivExportBack, ivExportClose,
          ivExportExample, ivExportToUnlockBg, ivUnlockVip, ivWhat0, ivWhat1, llExportAutoSize,
          llExportBtnsFree, llExportBtnsVip, llExportFixSize, llExportPdfSize, llExportRange,
          llExportRangeAll, llExportRangeCurrent, tvExportAutoSize, tvExportFixSize,
          tvExportRangeAll, tvExportRangeCurrent, tvExportRangeTitle, tvExportSizeTitle,
          tvExportTitle, tvExportToUnlock, tvToExport, tvToExportWithWatermark);
    }
    // Turns the numeric ID left by the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here at bind time, instead of surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
