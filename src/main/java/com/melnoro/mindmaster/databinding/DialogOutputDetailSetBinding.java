/*
 * Holds typed references to the views of the dialog_output_detail_set layout so callers reach them
 * without repeated lookups. inflate builds the view tree and hands its root to bind, which looks
 * up each required child by id in a fixed order and passes them all to the private constructor,
 * which only stores them. The first child that cannot be found stops bind with a
 * NullPointerException naming that id, so a binding with a null field is never built. The root
 * view serves both as getRoot's result and as the constraintRoot field.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Every public field is final and set once in the constructor, so the references stay tied to the
 * view tree that was passed to bind for the binding's whole life.
 */
public final class DialogOutputDetailSetBinding implements ViewBinding {
  /**
   * Same object as constraintRoot; it is private and reached through getRoot, which is what the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ConstraintLayout constraintSetting;

  @NonNull
  public final Group groupSumup;

  @NonNull
  public final AppCompatImageView ivChooseLang;

  @NonNull
  public final AppCompatImageView ivShareBg;

  @NonNull
  public final AppCompatImageView ivWhat0;

  @NonNull
  public final View lineAiSumup;

  @NonNull
  public final LinearLayout llAiSumup;

  @NonNull
  public final TextView tvAiSumup;

  @NonNull
  public final TextView tvConcise;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvFullExtract;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvLanguageTitle;

  @NonNull
  public final TextView tvMdeium;

  @NonNull
  public final TextView tvOutput;

  @NonNull
  public final TextView tvPromptLevel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  /**
   * Stores its arguments without checking them, so the non-null promise on each field rests on the
   * null checks in bind.
   */
  private DialogOutputDetailSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull ConstraintLayout constraintSetting,
      @NonNull Group groupSumup, @NonNull AppCompatImageView ivChooseLang,
      @NonNull AppCompatImageView ivShareBg, @NonNull AppCompatImageView ivWhat0,
      @NonNull View lineAiSumup, @NonNull LinearLayout llAiSumup, @NonNull TextView tvAiSumup,
      @NonNull TextView tvConcise, @NonNull TextView tvDetail, @NonNull TextView tvFullExtract,
      @NonNull TextView tvLanguage, @NonNull TextView tvLanguageTitle, @NonNull TextView tvMdeium,
      @NonNull TextView tvOutput, @NonNull TextView tvPromptLevel, @NonNull TextView tvTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.constraintSetting = constraintSetting;
    this.groupSumup = groupSumup;
    this.ivChooseLang = ivChooseLang;
    this.ivShareBg = ivShareBg;
    this.ivWhat0 = ivWhat0;
    this.lineAiSumup = lineAiSumup;
    this.llAiSumup = llAiSumup;
    this.tvAiSumup = tvAiSumup;
    this.tvConcise = tvConcise;
    this.tvDetail = tvDetail;
    this.tvFullExtract = tvFullExtract;
    this.tvLanguage = tvLanguage;
    this.tvLanguageTitle = tvLanguageTitle;
    this.tvMdeium = tvMdeium;
    this.tvOutput = tvOutput;
    this.tvPromptLevel = tvPromptLevel;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  /**
   * Declared to return ConstraintLayout rather than View, so callers of this class need no cast to
   * use layout-specific methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToRoot false lets the inflater take layout params from parent while still
   * returning the layout's own root, which is what bind expects; adding to parent is done by hand
   * afterwards. When attachToParent is true, parent must be non-null because addView is called on
   * it.
   */
  @NonNull
  public static DialogOutputDetailSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_output_detail_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast on the first line of the block runs before any lookup, so a root that is not a
   * ConstraintLayout fails with ClassCastException even if children are missing.
   */
  @NonNull
  public static DialogOutputDetailSetBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that was not found,
    // which is the only value the code after the block uses.
    int id;
    // Each break skips the return and falls through to the throw below; only a run where all 18
    // lookups succeed reaches the constructor.
    missingId: {
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.constraint_setting;
      // The generic result is cast to the declared type on assignment, so a view that has this id
      // but is of another class fails here with ClassCastException, not with the missing-id
      // message.
      ConstraintLayout constraintSetting = ViewBindings.findChildViewById(rootView, id);
      if (constraintSetting == null) {
        break missingId;
      }

      id = R.id.groupSumup;
      Group groupSumup = ViewBindings.findChildViewById(rootView, id);
      if (groupSumup == null) {
        break missingId;
      }

      id = R.id.iv_choose_lang;
      AppCompatImageView ivChooseLang = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseLang == null) {
        break missingId;
      }

      id = R.id.iv_share_bg;
      AppCompatImageView ivShareBg = ViewBindings.findChildViewById(rootView, id);
      if (ivShareBg == null) {
        break missingId;
      }

      id = R.id.ivWhat0;
      AppCompatImageView ivWhat0 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhat0 == null) {
        break missingId;
      }

      id = R.id.lineAiSumup;
      View lineAiSumup = ViewBindings.findChildViewById(rootView, id);
      if (lineAiSumup == null) {
        break missingId;
      }

      id = R.id.llAiSumup;
      LinearLayout llAiSumup = ViewBindings.findChildViewById(rootView, id);
      if (llAiSumup == null) {
        break missingId;
      }

      id = R.id.tvAiSumup;
      TextView tvAiSumup = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSumup == null) {
        break missingId;
      }

      id = R.id.tv_concise;
      TextView tvConcise = ViewBindings.findChildViewById(rootView, id);
      if (tvConcise == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvFullExtract;
      TextView tvFullExtract = ViewBindings.findChildViewById(rootView, id);
      if (tvFullExtract == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tvLanguageTitle;
      TextView tvLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageTitle == null) {
        break missingId;
      }

      id = R.id.tv_mdeium;
      TextView tvMdeium = ViewBindings.findChildViewById(rootView, id);
      if (tvMdeium == null) {
        break missingId;
      }

      id = R.id.tv_output;
      TextView tvOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvOutput == null) {
        break missingId;
      }

      id = R.id.tvPromptLevel;
      TextView tvPromptLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptLevel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView is cast again instead of reusing constraintRoot; both arguments end up as the
      // same object.
      return new DialogOutputDetailSetBinding((ConstraintLayout) rootView, constraintRoot,
          constraintSetting, groupSumup, ivChooseLang, ivShareBg, ivWhat0, lineAiSumup, llAiSumup,
          tvAiSumup, tvConcise, tvDetail, tvFullExtract, tvLanguage, tvLanguageTitle, tvMdeium,
          tvOutput, tvPromptLevel, tvTitle, viewLine);
    }
    // Example: if tv_output is absent, the fourteen lookups before it succeed, id equals
    // R.id.tv_output, and the message ends with that id's full resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
