/*
 * Binds a title bar layout. bind takes an already inflated root, looks up back and close image
 * views, the ll_titlebar_rbtns container, a status bar placeholder and the title text below it,
 * and builds an instance holding them. There is no inflate method, so the caller always supplies
 * the root. If any id is missing, bind aborts with a NullPointerException naming that id.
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

public final class CommonTitlebarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTitlebarBack;

  @NonNull
  public final AppCompatImageView ivTitlebarClose;

  @NonNull
  public final LinearLayout llTitlebarRbtns;

  @NonNull
  public final LinearLayout statusBarPlaceholder;

  @NonNull
  public final TextView tvTitlebarTitle;

  /**
   * Private and reached only through bind, after all five lookups succeeded.
   */
  private CommonTitlebarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTitlebarBack, @NonNull AppCompatImageView ivTitlebarClose,
      @NonNull LinearLayout llTitlebarRbtns, @NonNull LinearLayout statusBarPlaceholder,
      @NonNull TextView tvTitlebarTitle) {
    this.rootView = rootView;
    this.ivTitlebarBack = ivTitlebarBack;
    this.ivTitlebarClose = ivTitlebarClose;
    this.llTitlebarRbtns = llTitlebarRbtns;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.tvTitlebarTitle = tvTitlebarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the ids in a fixed order: back, close, rbtns container, placeholder, title. The first
   * null breaks out of missingId with id pointing at that view.
   */
  @NonNull
  public static CommonTitlebarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_titlebar_back;
      AppCompatImageView ivTitlebarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitlebarBack == null) {
        break missingId;
      }

      id = R.id.iv_titlebar_close;
      AppCompatImageView ivTitlebarClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTitlebarClose == null) {
        break missingId;
      }

      id = R.id.ll_titlebar_rbtns;
      LinearLayout llTitlebarRbtns = ViewBindings.findChildViewById(rootView, id);
      if (llTitlebarRbtns == null) {
        break missingId;
      }

      id = R.id.status_bar_placeholder;
      LinearLayout statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_titlebar_title;
      TextView tvTitlebarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlebarTitle == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup passed, so a root that is not a
      // ConstraintLayout but has all its children fails with ClassCastException at this point
      // rather than earlier.
      return new CommonTitlebarBinding((ConstraintLayout) rootView, ivTitlebarBack, ivTitlebarClose,
          llTitlebarRbtns, statusBarPlaceholder, tvTitlebarTitle);
    }
    // getResourceName turns the failing int id back into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
