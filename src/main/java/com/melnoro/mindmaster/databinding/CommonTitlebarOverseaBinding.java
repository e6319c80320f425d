/*
 * Binds a title bar layout with three required children: a back image, a status bar placeholder
 * and the title text. bind checks them in that order below a supplied root. It either builds the
 * binding or throws a NullPointerException naming the first missing id. Unlike the fuller title
 * bar binding, this layout needs no close button or button container.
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

public final class CommonTitlebarOverseaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTitlebarBack;

  @NonNull
  public final LinearLayout statusBarPlaceholder;

  @NonNull
  public final TextView tvTitlebarTitle;

  /**
   * Private, so instances come only from bind, with every argument already checked to be non-null.
   */
  private CommonTitlebarOverseaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTitlebarBack, @NonNull LinearLayout statusBarPlaceholder,
      @NonNull TextView tvTitlebarTitle) {
    this.rootView = rootView;
    this.ivTitlebarBack = ivTitlebarBack;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.tvTitlebarTitle = tvTitlebarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitlebarOverseaBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the view that was not found, which the lines after the block turn into
    // the error message.
    missingId: {
      id = R.id.iv_titlebar_back;
      AppCompatImageView ivTitlebarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitlebarBack == null) {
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

      // The root cast happens after the lookups, so a wrong root type shows up here as
      // ClassCastException.
      return new CommonTitlebarOverseaBinding((ConstraintLayout) rootView, ivTitlebarBack,
          statusBarPlaceholder, tvTitlebarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
