/*
 * Binds the PDF screen layout and exposes a PDFView, a CropImageView with crop title, back, close
 * and show controls, several ConstraintLayout groups, and text views for the dot and more-dot
 * areas. The inflate overloads create the root and pass it to bind. bind resolves each child by id
 * before the private constructor stores them, so an instance holds every view. If any child is
 * absent, bind throws with that child's resource name. The root ConstraintLayout is stored both as
 * rootView and as showPdfLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.simplecropview.CropImageView;
import com.melnoro.pdf_view.PDFView;

public final class ActivityShowPdfBinding implements ViewBinding {
  /**
   * This is the same object as showPdfLayout after bind. Callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintCropTitle;

  @NonNull
  public final ConstraintLayout constraintDot;

  @NonNull
  public final ConstraintLayout constraintMember;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final AppCompatImageView ivCloseCrop;

  @NonNull
  public final AppCompatImageView ivCropBack;

  @NonNull
  public final AppCompatImageView ivMoreDot;

  @NonNull
  public final AppCompatImageView ivShowCropView;

  @NonNull
  public final PDFView pdfview;

  @NonNull
  public final ConstraintLayout showPdfLayout;

  @NonNull
  public final TextView tvCropTitle;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvMoreDot;

  private ActivityShowPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintCropTitle, @NonNull ConstraintLayout constraintDot,
      @NonNull ConstraintLayout constraintMember, @NonNull CropImageView cropImageView,
      @NonNull AppCompatImageView ivCloseCrop, @NonNull AppCompatImageView ivCropBack,
      @NonNull AppCompatImageView ivMoreDot, @NonNull AppCompatImageView ivShowCropView,
      @NonNull PDFView pdfview, @NonNull ConstraintLayout showPdfLayout,
      @NonNull TextView tvCropTitle, @NonNull TextView tvDot, @NonNull TextView tvMoreDot) {
    this.rootView = rootView;
    this.constraintCropTitle = constraintCropTitle;
    this.constraintDot = constraintDot;
    this.constraintMember = constraintMember;
    this.cropImageView = cropImageView;
    this.ivCloseCrop = ivCloseCrop;
    this.ivCropBack = ivCropBack;
    this.ivMoreDot = ivMoreDot;
    this.ivShowCropView = ivShowCropView;
    this.pdfview = pdfview;
    this.showPdfLayout = showPdfLayout;
    this.tvCropTitle = tvCropTitle;
    this.tvDot = tvDot;
    this.tvMoreDot = tvMoreDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The caller must add the returned root to a view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return this layout's root, which bind needs, rather than
    // the parent. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_show_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowPdfBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in a fixed order, and id is assigned before each one. When several views are
    // missing, only the first in this order is reported. For example, with both iv_crop_back and
    // tv_dot absent, the exception names iv_crop_back.
    missingId: {
      id = R.id.constraint_crop_title;
      ConstraintLayout constraintCropTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintCropTitle == null) {
        break missingId;
      }

      id = R.id.constraint_dot;
      ConstraintLayout constraintDot = ViewBindings.findChildViewById(rootView, id);
      if (constraintDot == null) {
        break missingId;
      }

      id = R.id.constraint_member;
      ConstraintLayout constraintMember = ViewBindings.findChildViewById(rootView, id);
      if (constraintMember == null) {
        break missingId;
      }

      // The lookup result is cast to the declared type on assignment. A view with this id that is
      // not a CropImageView throws ClassCastException instead of breaking to the missing-view
      // path.
      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.iv_close_crop;
      AppCompatImageView ivCloseCrop = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseCrop == null) {
        break missingId;
      }

      id = R.id.iv_crop_back;
      AppCompatImageView ivCropBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCropBack == null) {
        break missingId;
      }

      id = R.id.iv_more_dot;
      AppCompatImageView ivMoreDot = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreDot == null) {
        break missingId;
      }

      id = R.id.iv_show_crop_view;
      AppCompatImageView ivShowCropView = ViewBindings.findChildViewById(rootView, id);
      if (ivShowCropView == null) {
        break missingId;
      }

      // The same applies to PDFView. A view of another type under this id throws
      // ClassCastException rather than the missing-view exception.
      id = R.id.pdfview;
      PDFView pdfview = ViewBindings.findChildViewById(rootView, id);
      if (pdfview == null) {
        break missingId;
      }

      // The root is cast rather than searched for because it is the bound view itself. A root that
      // is not a ConstraintLayout fails here.
      ConstraintLayout showPdfLayout = (ConstraintLayout) rootView;

      id = R.id.tv_crop_title;
      TextView tvCropTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCropTitle == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_more_dot;
      TextView tvMoreDot = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreDot == null) {
        break missingId;
      }

      // The constructor receives the root twice, as rootView and as showPdfLayout.
      return new ActivityShowPdfBinding((ConstraintLayout) rootView, constraintCropTitle,
          constraintDot, constraintMember, cropImageView, ivCloseCrop, ivCropBack, ivMoreDot,
          ivShowCropView, pdfview, showPdfLayout, tvCropTitle, tvDot, tvMoreDot);
    }
    // getResourceName gives a package:type/name string, so a missing tv_more_dot produces a
    // message ending in id/tv_more_dot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
