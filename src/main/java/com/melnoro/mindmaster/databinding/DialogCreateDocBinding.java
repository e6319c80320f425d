/*
 * Holds final, typed references to thirty views beneath a ConstraintLayout root. The private
 * constructor sets them all once, and callers read them directly from the public fields. getRoot
 * returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DialogCreateDocBinding implements ViewBinding {
  /**
   * Private; reached only through getRoot, which returns it with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintAiPoster;

  @NonNull
  public final ConstraintLayout constraintCreateAi;

  @NonNull
  public final ConstraintLayout constraintCreateFile;

  @NonNull
  public final ConstraintLayout constraintCreateFileRoot;

  @NonNull
  public final ConstraintLayout constraintCreateFolder;

  @NonNull
  public final ConstraintLayout constraintCreateImport;

  @NonNull
  public final ConstraintLayout constraintMark;

  @NonNull
  public final ConstraintLayout constraintStayTuned;

  @NonNull
  public final AppCompatImageView ivAiPoster;

  @NonNull
  public final AppCompatImageView ivCreateAi;

  @NonNull
  public final AppCompatImageView ivCreateFile;

  @NonNull
  public final AppCompatImageView ivCreateFileBack;

  @NonNull
  public final AppCompatImageView ivCreateFolder;

  @NonNull
  public final AppCompatImageView ivCreateImport;

  @NonNull
  public final AppCompatImageView ivStayTuned;

  @NonNull
  public final AppCompatImageView ivTag;

  /**
   * Despite its prefix, this field is a ConstraintLayout, the same type as the constraint fields,
   * so it can be swapped with them in the constructor without a compile error.
   */
  @NonNull
  public final ConstraintLayout llCreateFileRoot;

  /**
   * The only RecyclerView in this binding; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recycleCreateFile;

  @NonNull
  public final TextView tvAiPoster;

  @NonNull
  public final TextView tvCreateAi;

  @NonNull
  public final TextView tvCreateFile;

  @NonNull
  public final TextView tvCreateFolder;

  @NonNull
  public final TextView tvCreateImport;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvMoveTitle;

  @NonNull
  public final TextView tvStayTuned;

  @NonNull
  public final TextView tvTemplateTitle;

  /**
   * This is an AppCompatTextView, unlike tvToCommunityBg and the other text fields, which are
   * plain TextView. It can still be passed where a TextView is expected, but not the reverse.
   */
  @NonNull
  public final AppCompatTextView tvToCommunity;

  @NonNull
  public final TextView tvToCommunityBg;

  /**
   * Typed as a plain View, so widget-specific methods need a cast.
   */
  @NonNull
  public final View viewBgTemplate;

  private DialogCreateDocBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintAiPoster, @NonNull ConstraintLayout constraintCreateAi,
      @NonNull ConstraintLayout constraintCreateFile,
      @NonNull ConstraintLayout constraintCreateFileRoot,
      @NonNull ConstraintLayout constraintCreateFolder,
      @NonNull ConstraintLayout constraintCreateImport, @NonNull ConstraintLayout constraintMark,
      @NonNull ConstraintLayout constraintStayTuned, @NonNull AppCompatImageView ivAiPoster,
      @NonNull AppCompatImageView ivCreateAi, @NonNull AppCompatImageView ivCreateFile,
      @NonNull AppCompatImageView ivCreateFileBack, @NonNull AppCompatImageView ivCreateFolder,
      @NonNull AppCompatImageView ivCreateImport, @NonNull AppCompatImageView ivStayTuned,
      @NonNull AppCompatImageView ivTag, @NonNull ConstraintLayout llCreateFileRoot,
      @NonNull RecyclerView recycleCreateFile, @NonNull TextView tvAiPoster,
      @NonNull TextView tvCreateAi, @NonNull TextView tvCreateFile, @NonNull TextView tvCreateFolder,
      @NonNull TextView tvCreateImport, @NonNull TextView tvMark, @NonNull TextView tvMoveTitle,
      @NonNull TextView tvStayTuned, @NonNull TextView tvTemplateTitle,
      @NonNull AppCompatTextView tvToCommunity, @NonNull TextView tvToCommunityBg,
      @NonNull View viewBgTemplate) {
    this.rootView = rootView;
    this.constraintAiPoster = constraintAiPoster;
    this.constraintCreateAi = constraintCreateAi;
    this.constraintCreateFile = constraintCreateFile;
    this.constraintCreateFileRoot = constraintCreateFileRoot;
    this.constraintCreateFolder = constraintCreateFolder;
    this.constraintCreateImport = constraintCreateImport;
    this.constraintMark = constraintMark;
    this.constraintStayTuned = constraintStayTuned;
    this.ivAiPoster = ivAiPoster;
    this.ivCreateAi = ivCreateAi;
    this.ivCreateFile = ivCreateFile;
    this.ivCreateFileBack = ivCreateFileBack;
    this.ivCreateFolder = ivCreateFolder;
    this.ivCreateImport = ivCreateImport;
    this.ivStayTuned = ivStayTuned;
    this.ivTag = ivTag;
    this.llCreateFileRoot = llCreateFileRoot;
    this.recycleCreateFile = recycleCreateFile;
    this.tvAiPoster = tvAiPoster;
    this.tvCreateAi = tvCreateAi;
    this.tvCreateFile = tvCreateFile;
    this.tvCreateFolder = tvCreateFolder;
    this.tvCreateImport = tvCreateImport;
    this.tvMark = tvMark;
    this.tvMoveTitle = tvMoveTitle;
    this.tvStayTuned = tvStayTuned;
    this.tvTemplateTitle = tvTemplateTitle;
    this.tvToCommunity = tvToCommunity;
    this.tvToCommunityBg = tvToCommunityBg;
    this.viewBgTemplate = viewBgTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
