/*
 * Exposes a dialog layout's root LinearLayout and nine child views, including an EditText and a
 * ShadowLinearLayout, as final typed fields so code using the dialog can reach them without
 * repeated lookups. Every reference is set once in the private constructor and never changes, so a
 * binding stays tied to the one view tree it was built from.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.edbase.common.ShadowLinearLayout;

public final class DialogImportMubuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etImportMubuShareLink;

  @NonNull
  public final AppCompatImageView ivImportHowto;

  @NonNull
  public final AppCompatImageView ivImportHowtoTriangle;

  @NonNull
  public final ShadowLinearLayout llImportHowto;

  @NonNull
  public final TextView tvImportHowto;

  @NonNull
  public final TextView tvImportHowtoTip1;

  @NonNull
  public final TextView tvImportHowtoTip2;

  @NonNull
  public final TextView tvImportMubuConfirm;

  @NonNull
  public final View vKeyboardHeightPlaceholder;

  /**
   * Arguments map one-to-one onto the fields in declaration order. Adding a view therefore means
   * adding both a field and a matching parameter here.
   */
  private DialogImportMubuBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etImportMubuShareLink, @NonNull AppCompatImageView ivImportHowto,
      @NonNull AppCompatImageView ivImportHowtoTriangle, @NonNull ShadowLinearLayout llImportHowto,
      @NonNull TextView tvImportHowto, @NonNull TextView tvImportHowtoTip1,
      @NonNull TextView tvImportHowtoTip2, @NonNull TextView tvImportMubuConfirm,
      @NonNull View vKeyboardHeightPlaceholder) {
    this.rootView = rootView;
    this.etImportMubuShareLink = etImportMubuShareLink;
    this.ivImportHowto = ivImportHowto;
    this.ivImportHowtoTriangle = ivImportHowtoTriangle;
    this.llImportHowto = llImportHowto;
    this.tvImportHowto = tvImportHowto;
    this.tvImportHowtoTip1 = tvImportHowtoTip1;
    this.tvImportHowtoTip2 = tvImportHowtoTip2;
    this.tvImportMubuConfirm = tvImportMubuConfirm;
    this.vKeyboardHeightPlaceholder = vKeyboardHeightPlaceholder;
  }

  /**
   * Returns the stored root unchanged. Its narrower LinearLayout return type still satisfies
   * ViewBinding's View-returning getRoot, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
