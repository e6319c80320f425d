/*
 * Holds typed references to the views of one dialog layout under a LinearLayout root: containers,
 * six EditText inputs, icons, labels and two plain Views. The private constructor stores each
 * reference once and getRoot returns rootView. The class has no lookup code and no state beyond
 * these final fields.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogDetermineBinding implements ViewBinding {
  /**
   * The only private view field; callers reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintEncryptFile;

  @NonNull
  public final ConstraintLayout constraintNewFolder;

  @NonNull
  public final ConstraintLayout constraintOpenWithPwd;

  @NonNull
  public final EditText etNewFolder;

  @NonNull
  public final EditText etOpenWithPwd;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final EditText etPwdAgain;

  @NonNull
  public final EditText etPwdOld;

  @NonNull
  public final EditText etVerifyPhone;

  @NonNull
  public final AppCompatImageView ivAsk;

  @NonNull
  public final AppCompatImageView ivHidePwd;

  @NonNull
  public final AppCompatImageView ivHidePwdAgain;

  @NonNull
  public final AppCompatImageView ivHidePwdOld;

  @NonNull
  public final AppCompatImageView ivNewFolder;

  @NonNull
  public final AppCompatImageView ivOpenWithPwd;

  /**
   * A separate field from rootView; getRoot returns rootView, not this field, even though both are
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutDetermineRoot;

  @NonNull
  public final LinearLayout llCheckNoTip;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContentMsg;

  @NonNull
  public final TextView tvPwdTip;

  @NonNull
  public final TextView tvTitleMsg;

  /**
   * Typed as AppCompatTextView, unlike the plain TextView fields, so AppCompat methods can be used
   * on it without a cast.
   */
  @NonNull
  public final AppCompatTextView tvToUpdatePwd;

  @NonNull
  public final View viewHorizontalGuide;

  @NonNull
  public final View viewVerticalGuide;

  private DialogDetermineBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintEncryptFile,
      @NonNull ConstraintLayout constraintNewFolder,
      @NonNull ConstraintLayout constraintOpenWithPwd, @NonNull EditText etNewFolder,
      @NonNull EditText etOpenWithPwd, @NonNull EditText etPwd, @NonNull EditText etPwdAgain,
      @NonNull EditText etPwdOld, @NonNull EditText etVerifyPhone,
      @NonNull AppCompatImageView ivAsk, @NonNull AppCompatImageView ivHidePwd,
      @NonNull AppCompatImageView ivHidePwdAgain, @NonNull AppCompatImageView ivHidePwdOld,
      @NonNull AppCompatImageView ivNewFolder, @NonNull AppCompatImageView ivOpenWithPwd,
      @NonNull LinearLayout layoutDetermineRoot, @NonNull LinearLayout llCheckNoTip,
      @NonNull TextView tvAsk, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvContentMsg, @NonNull TextView tvPwdTip, @NonNull TextView tvTitleMsg,
      @NonNull AppCompatTextView tvToUpdatePwd, @NonNull View viewHorizontalGuide,
      @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
    this.constraintEncryptFile = constraintEncryptFile;
    this.constraintNewFolder = constraintNewFolder;
    this.constraintOpenWithPwd = constraintOpenWithPwd;
    this.etNewFolder = etNewFolder;
    this.etOpenWithPwd = etOpenWithPwd;
    this.etPwd = etPwd;
    this.etPwdAgain = etPwdAgain;
    this.etPwdOld = etPwdOld;
    this.etVerifyPhone = etVerifyPhone;
    this.ivAsk = ivAsk;
    this.ivHidePwd = ivHidePwd;
    this.ivHidePwdAgain = ivHidePwdAgain;
    this.ivHidePwdOld = ivHidePwdOld;
    this.ivNewFolder = ivNewFolder;
    this.ivOpenWithPwd = ivOpenWithPwd;
    this.layoutDetermineRoot = layoutDetermineRoot;
    this.llCheckNoTip = llCheckNoTip;
    this.tvAsk = tvAsk;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContentMsg = tvContentMsg;
    this.tvPwdTip = tvPwdTip;
    this.tvTitleMsg = tvTitleMsg;
    this.tvToUpdatePwd = tvToUpdatePwd;
    this.viewHorizontalGuide = viewHorizontalGuide;
    this.viewVerticalGuide = viewVerticalGuide;
  }

  /**
   * Covariant override returning LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
