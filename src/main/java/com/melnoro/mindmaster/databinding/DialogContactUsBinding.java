/*
 * Holds typed, final references to the views of a contact dialog layout, set once through the
 * private constructor; getRoot hands back the top-level ConstraintLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogContactUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivContactFacebook;

  @NonNull
  public final AppCompatImageView ivContactTwitter;

  /**
   * The two ll fields are LinearLayout containers, while the two iv fields hold AppCompatImageView
   * instances.
   */
  @NonNull
  public final LinearLayout llContactFacebook;

  @NonNull
  public final LinearLayout llContactTwitter;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvLine;

  @NonNull
  public final TextView tvNoApp;

  @NonNull
  public final TextView tvOtherToContact;

  /**
   * Takes the root first and then each view in field order. The four TextView parameters share a
   * type, so swapping two of them would still compile and bind the wrong view.
   */
  private DialogContactUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivContactFacebook,
      @NonNull AppCompatImageView ivContactTwitter, @NonNull LinearLayout llContactFacebook,
      @NonNull LinearLayout llContactTwitter, @NonNull TextView tvCenter, @NonNull TextView tvLine,
      @NonNull TextView tvNoApp, @NonNull TextView tvOtherToContact) {
    this.rootView = rootView;
    this.ivContactFacebook = ivContactFacebook;
    this.ivContactTwitter = ivContactTwitter;
    this.llContactFacebook = llContactFacebook;
    this.llContactTwitter = llContactTwitter;
    this.tvCenter = tvCenter;
    this.tvLine = tvLine;
    this.tvNoApp = tvNoApp;
    this.tvOtherToContact = tvOtherToContact;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
