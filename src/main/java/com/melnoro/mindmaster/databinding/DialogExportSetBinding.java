/*
 * Binds the dialog_export_set layout. inflate builds the tree and hands it to bind, which finds
 * each required child by ID. For the five included sub-layouts, bind wraps the found view in its
 * own binding before calling the private constructor. The instance exposes plain views and nested
 * bindings side by side, all captured once. A missing required ID raises a NullPointerException
 * naming it, and any exception from a nested bind call is not caught.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Fields are public final and set once by the constructor; rootView and constraintRoot hold the
 * same object.
 */
public final class DialogExportSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardBg;

  @NonNull
  public final ConstraintLayout constraintExport;

  @NonNull
  public final ConstraintLayout constraintMark;

  @NonNull
  public final ConstraintLayout constraintMemberBg;

  @NonNull
  public final ConstraintLayout constraintMind;

  /**
   * This is the root itself, stored without a lookup, unlike constraintExport, which in this
   * layout is a child found by ID.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final Guideline guideHalfVertical;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivMark;

  /**
   * Nested bindings give typed access into included layouts; layoutImage and layoutPdf share one
   * binding type, as do layoutMind and layoutPoster.
   */
  @NonNull
  public final LayoutExportSetItem2Binding layoutImage;

  @NonNull
  public final LayoutExportSetItemBinding layoutMind;

  @NonNull
  public final LayoutExportSetItem2Binding layoutPdf;

  @NonNull
  public final LayoutExportSetItemBinding layoutPoster;

  @NonNull
  public final LayoutToUnlockBarBinding layoutToUnlock;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind builds an instance, passing the root and then each child or nested
   * binding in field order.
   */
  private DialogExportSetBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBg,
      @NonNull ConstraintLayout constraintExport, @NonNull ConstraintLayout constraintMark,
      @NonNull ConstraintLayout constraintMemberBg, @NonNull ConstraintLayout constraintMind,
      @NonNull ConstraintLayout constraintRoot, @NonNull Guideline guideHalfVertical,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivMark,
      @NonNull LayoutExportSetItem2Binding layoutImage, @NonNull LayoutExportSetItemBinding layoutMind,
      @NonNull LayoutExportSetItem2Binding layoutPdf, @NonNull LayoutExportSetItemBinding layoutPoster,
      @NonNull LayoutToUnlockBarBinding layoutToUnlock, @NonNull TextView tvMark,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardBg = cardBg;
    this.constraintExport = constraintExport;
    this.constraintMark = constraintMark;
    this.constraintMemberBg = constraintMemberBg;
    this.constraintMind = constraintMind;
    this.constraintRoot = constraintRoot;
    this.guideHalfVertical = guideHalfVertical;
    this.ivClose = ivClose;
    this.ivMark = ivMark;
    this.layoutImage = layoutImage;
    this.layoutMind = layoutMind;
    this.layoutPdf = layoutPdf;
    this.layoutPoster = layoutPoster;
    this.layoutToUnlock = layoutToUnlock;
    this.tvMark = tvMark;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that it is added to parent at most once, below.
    View root = inflater.inflate(R.layout.dialog_export_set, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root holding every listed ID below it, and returns only when all
   * of them are present.
   */
  @NonNull
  public static DialogExportSetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block.
    int id;
    missingId: {
      // id always holds the ID of the current lookup, so the error path reports the first missing
      // one in field order, starting with card_bg.
      id = R.id.card_bg;
      CardView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.constraint_export;
      ConstraintLayout constraintExport = ViewBindings.findChildViewById(rootView, id);
      if (constraintExport == null) {
        break missingId;
      }

      id = R.id.constraint_mark;
      ConstraintLayout constraintMark = ViewBindings.findChildViewById(rootView, id);
      if (constraintMark == null) {
        break missingId;
      }

      id = R.id.constraint_member_bg;
      ConstraintLayout constraintMemberBg = ViewBindings.findChildViewById(rootView, id);
      if (constraintMemberBg == null) {
        break missingId;
      }

      id = R.id.constraint_mind;
      ConstraintLayout constraintMind = ViewBindings.findChildViewById(rootView, id);
      if (constraintMind == null) {
        break missingId;
      }

      // Cast without a check: a root of another type throws ClassCastException here, before any
      // later lookup.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.guide_half_vertical;
      Guideline guideHalfVertical = ViewBindings.findChildViewById(rootView, id);
      if (guideHalfVertical == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_mark;
      AppCompatImageView ivMark = ViewBindings.findChildViewById(rootView, id);
      if (ivMark == null) {
        break missingId;
      }

      id = R.id.layout_image;
      // Included layouts are found as a plain View and then passed to their own binding's bind.
      View layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }
      // An exception thrown by a nested bind is not caught here; it leaves this method directly,
      // bypassing the missing-ID message below.
      LayoutExportSetItem2Binding binding_layoutImage = LayoutExportSetItem2Binding.bind(layoutImage);

      id = R.id.layout_mind;
      View layoutMind = ViewBindings.findChildViewById(rootView, id);
      if (layoutMind == null) {
        break missingId;
      }
      LayoutExportSetItemBinding binding_layoutMind = LayoutExportSetItemBinding.bind(layoutMind);

      id = R.id.layout_pdf;
      View layoutPdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutPdf == null) {
        break missingId;
      }
      LayoutExportSetItem2Binding binding_layoutPdf = LayoutExportSetItem2Binding.bind(layoutPdf);

      id = R.id.layout_poster;
      View layoutPoster = ViewBindings.findChildViewById(rootView, id);
      if (layoutPoster == null) {
        break missingId;
      }
      LayoutExportSetItemBinding binding_layoutPoster = LayoutExportSetItemBinding.bind(layoutPoster);

      id = R.id.layout_to_unlock;
      View layoutToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (layoutToUnlock == null) {
        break missingId;
      }
      // This is the last include; its nested binding is built only after its root view is
      // confirmed non-null.
      LayoutToUnlockBarBinding binding_layoutToUnlock = LayoutToUnlockBarBinding.bind(layoutToUnlock);

      id = R.id.tv_mark;
      TextView tvMark = ViewBindings.findChildViewById(rootView, id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Passes the nested bindings rather than the raw included views, so callers reach included
      // children through them.
      return new DialogExportSetBinding((ConstraintLayout) rootView, cardBg, constraintExport,
          constraintMark, constraintMemberBg, constraintMind, constraintRoot, guideHalfVertical,
          ivClose, ivMark, binding_layoutImage, binding_layoutMind, binding_layoutPdf,
          binding_layoutPoster, binding_layoutToUnlock, tvMark, tvTitle);
    }
    // Resolves the last attempted ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
