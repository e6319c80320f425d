/*
 * Binds a LinearLayout-rooted layout holding an error container, a close icon, a close row and two
 * text views. bind looks each one up by ID under the root and stores it in a final field. A
 * missing view stops bind at that point with an exception that names it. Otherwise the private
 * constructor receives all five views together with the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutTipGeneratedTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintTipGeneratedError;

  @NonNull
  public final AppCompatImageView ivCloseAi;

  @NonNull
  public final LinearLayout llCloseGenerated;

  @NonNull
  public final TextView tvGeneratedLoad;

  @NonNull
  public final TextView tvToastError;

  private LayoutTipGeneratedTextBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintTipGeneratedError,
      @NonNull AppCompatImageView ivCloseAi, @NonNull LinearLayout llCloseGenerated,
      @NonNull TextView tvGeneratedLoad, @NonNull TextView tvToastError) {
    this.rootView = rootView;
    this.constraintTipGeneratedError = constraintTipGeneratedError;
    this.ivCloseAi = ivCloseAi;
    this.llCloseGenerated = llCloseGenerated;
    this.tvGeneratedLoad = tvGeneratedLoad;
    this.tvToastError = tvToastError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipGeneratedTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID first, so a null result breaks out with id naming the absent
    // view, and the later lookups never run.
    missingId: {
      id = R.id.constraint_tip_generated_error;
      ConstraintLayout constraintTipGeneratedError = ViewBindings.findChildViewById(rootView, id);
      if (constraintTipGeneratedError == null) {
        break missingId;
      }

      id = R.id.iv_close_ai;
      AppCompatImageView ivCloseAi = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseAi == null) {
        break missingId;
      }

      id = R.id.ll_close_generated;
      LinearLayout llCloseGenerated = ViewBindings.findChildViewById(rootView, id);
      if (llCloseGenerated == null) {
        break missingId;
      }

      id = R.id.tv_generated_load;
      TextView tvGeneratedLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneratedLoad == null) {
        break missingId;
      }

      id = R.id.tv_toast_error;
      TextView tvToastError = ViewBindings.findChildViewById(rootView, id);
      if (tvToastError == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout passes every lookup and
      // then fails with ClassCastException at this point.
      return new LayoutTipGeneratedTextBinding((LinearLayout) rootView, constraintTipGeneratedError,
          ivCloseAi, llCloseGenerated, tvGeneratedLoad, tvToastError);
    }
    // Reached only by a break; the resource name of the failed ID becomes the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
