/*
 * Binds the dialog_wechat_code layout, whose ConstraintLayout root holds a CardView, a tablet
 * ConstraintLayout, two Guidelines, close and code image views, a ProgressBar, and error and
 * action TextViews. inflate builds the tree and delegates to bind, which resolves each child by ID
 * and creates the binding only if all are present, throwing otherwise. The root appears twice in
 * the finished binding: rootView and constraintConsultContent are the same object, so changes
 * through either field affect one view.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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

public final class DialogWechatCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardQr;

  @NonNull
  public final ConstraintLayout constraintConsultContent;

  @NonNull
  public final ConstraintLayout constraintConsultTablet;

  @NonNull
  public final Guideline guideQr;

  @NonNull
  public final Guideline guideTitle;

  @NonNull
  public final AppCompatImageView ivCloseDialog;

  @NonNull
  public final AppCompatImageView ivWxCode;

  @NonNull
  public final ProgressBar progressWxCode;

  @NonNull
  public final TextView tvErrorText;

  @NonNull
  public final TextView tvToWx;

  private DialogWechatCodeBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardQr,
      @NonNull ConstraintLayout constraintConsultContent,
      @NonNull ConstraintLayout constraintConsultTablet, @NonNull Guideline guideQr,
      @NonNull Guideline guideTitle, @NonNull AppCompatImageView ivCloseDialog,
      @NonNull AppCompatImageView ivWxCode, @NonNull ProgressBar progressWxCode,
      @NonNull TextView tvErrorText, @NonNull TextView tvToWx) {
    this.rootView = rootView;
    this.cardQr = cardQr;
    this.constraintConsultContent = constraintConsultContent;
    this.constraintConsultTablet = constraintConsultTablet;
    this.guideQr = guideQr;
    this.guideTitle = guideTitle;
    this.ivCloseDialog = ivCloseDialog;
    this.ivWxCode = ivWxCode;
    this.progressWxCode = progressWxCode;
    this.tvErrorText = tvErrorText;
    this.tvToWx = tvToWx;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same inflate pattern: parent only supplies layout params during inflation, the view is added
   * separately when attachToParent is true (which needs a non-null parent), and bind then
   * validates the new tree.
   */
  @NonNull
  public static DialogWechatCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wechat_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWechatCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id before searching, so a break leaves id at the first missing
    // view, which the code after the block turns into the error message.
    missingId: {
      id = R.id.card_qr;
      CardView cardQr = ViewBindings.findChildViewById(rootView, id);
      if (cardQr == null) {
        break missingId;
      }

      // This field is bound to the root directly rather than by lookup, since findChildViewById
      // only searches below the root; this step cannot break out, but the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout constraintConsultContent = (ConstraintLayout) rootView;

      id = R.id.constraint_consult_tablet;
      // The generic lookup casts at this assignment, so a view with this ID of another class
      // throws ClassCastException rather than reaching the null check.
      ConstraintLayout constraintConsultTablet = ViewBindings.findChildViewById(rootView, id);
      if (constraintConsultTablet == null) {
        break missingId;
      }

      id = R.id.guide_qr;
      Guideline guideQr = ViewBindings.findChildViewById(rootView, id);
      if (guideQr == null) {
        break missingId;
      }

      id = R.id.guide_title;
      Guideline guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.iv_close_dialog;
      AppCompatImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.iv_wx_code;
      AppCompatImageView ivWxCode = ViewBindings.findChildViewById(rootView, id);
      if (ivWxCode == null) {
        break missingId;
      }

      id = R.id.progress_wx_code;
      ProgressBar progressWxCode = ViewBindings.findChildViewById(rootView, id);
      if (progressWxCode == null) {
        break missingId;
      }

      id = R.id.tv_error_text;
      TextView tvErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorText == null) {
        break missingId;
      }

      id = R.id.tv_to_wx;
      TextView tvToWx = ViewBindings.findChildViewById(rootView, id);
      if (tvToWx == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; guideQr and guideTitle, and
      // ivCloseDialog and ivWxCode, share types, so a swap would compile but bind the wrong views.
      return new DialogWechatCodeBinding((ConstraintLayout) rootView, cardQr,
          constraintConsultContent, constraintConsultTablet, guideQr, guideTitle, ivCloseDialog,
          ivWxCode, progressWxCode, tvErrorText, tvToWx);
    }
    // For example, if progress_wx_code is absent, id still holds R.id.progress_wx_code and the
    // exception text ends in id/progress_wx_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
