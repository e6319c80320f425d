/*
 * Holds final references to the views of a dialog with a LinearLayout root. These are two password
 * rows, each a ConstraintLayout with an EditText and an image, plus title, cancel and confirm
 * texts and two guide views. Instances come only through the private constructor, which stores
 * each view as given, and getRoot returns the root for the caller to display.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogEncryptFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintOpenWithPwd;

  @NonNull
  public final ConstraintLayout constraintOpenWithPwdAgain;

  @NonNull
  public final EditText etOpenWithPwd;

  @NonNull
  public final EditText etOpenWithPwdAgain;

  @NonNull
  public final AppCompatImageView ivOpenWithPwd;

  @NonNull
  public final AppCompatImageView ivOpenWithPwdAgain;

  @NonNull
  public final LinearLayout layoutDetermineRoot;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitleMsg;

  @NonNull
  public final View viewHorizontalGuide;

  @NonNull
  public final View viewVerticalGuide;

  /**
   * The constructor only assigns; it checks nothing, and the NonNull annotations just state that
   * every argument must be a real view, each in its own field.
   */
  private DialogEncryptFolderBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintOpenWithPwd,
      @NonNull ConstraintLayout constraintOpenWithPwdAgain, @NonNull EditText etOpenWithPwd,
      @NonNull EditText etOpenWithPwdAgain, @NonNull AppCompatImageView ivOpenWithPwd,
      @NonNull AppCompatImageView ivOpenWithPwdAgain, @NonNull LinearLayout layoutDetermineRoot,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvTitleMsg,
      @NonNull View viewHorizontalGuide, @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
    this.constraintOpenWithPwd = constraintOpenWithPwd;
    this.constraintOpenWithPwdAgain = constraintOpenWithPwdAgain;
    this.etOpenWithPwd = etOpenWithPwd;
    this.etOpenWithPwdAgain = etOpenWithPwdAgain;
    this.ivOpenWithPwd = ivOpenWithPwd;
    this.ivOpenWithPwdAgain = ivOpenWithPwdAgain;
    this.layoutDetermineRoot = layoutDetermineRoot;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitleMsg = tvTitleMsg;
    this.viewHorizontalGuide = viewHorizontalGuide;
    this.viewVerticalGuide = viewVerticalGuide;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
