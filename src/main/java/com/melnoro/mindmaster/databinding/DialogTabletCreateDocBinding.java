/*
 * Binds a tablet create-document dialog. A ConstraintLayout root holds a second ConstraintLayout,
 * a back icon, two RecyclerViews named for tabs and files, and a RelativeLayout named for the
 * tabs. It also holds two title texts, a text named for the community and two plain background
 * views. The private constructor sets each field once, and getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DialogTabletCreateDocBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintCreateFileRoot;

  @NonNull
  public final AppCompatImageView ivCreateFileBack;

  /**
   * The binding only holds these two lists. No adapter is attached here, so whoever uses the
   * binding must set one before items appear.
   */
  @NonNull
  public final RecyclerView recycleCreateFile;

  @NonNull
  public final RecyclerView recycleCreateTab;

  @NonNull
  public final RelativeLayout relateCreateTab;

  @NonNull
  public final TextView tvMoveTitle;

  @NonNull
  public final TextView tvTemplateTitle;

  /**
   * AppCompatTextView while the two titles are plain TextView. It is a TextView subclass, so
   * TextView code works on all three.
   */
  @NonNull
  public final AppCompatTextView tvToCommunity;

  /**
   * Plain View backgrounds, reachable through View methods such as setVisibility or setBackground
   * without a cast.
   */
  @NonNull
  public final View viewBgPortrait;

  @NonNull
  public final View viewBgTemplate;

  /**
   * Private, so instances come only from inside this class. Arguments are stored unchanged in
   * alphabetical field order.
   */
  private DialogTabletCreateDocBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintCreateFileRoot,
      @NonNull AppCompatImageView ivCreateFileBack, @NonNull RecyclerView recycleCreateFile,
      @NonNull RecyclerView recycleCreateTab, @NonNull RelativeLayout relateCreateTab,
      @NonNull TextView tvMoveTitle, @NonNull TextView tvTemplateTitle,
      @NonNull AppCompatTextView tvToCommunity, @NonNull View viewBgPortrait,
      @NonNull View viewBgTemplate) {
    this.rootView = rootView;
    this.constraintCreateFileRoot = constraintCreateFileRoot;
    this.ivCreateFileBack = ivCreateFileBack;
    this.recycleCreateFile = recycleCreateFile;
    this.recycleCreateTab = recycleCreateTab;
    this.relateCreateTab = relateCreateTab;
    this.tvMoveTitle = tvMoveTitle;
    this.tvTemplateTitle = tvTemplateTitle;
    this.tvToCommunity = tvToCommunity;
    this.viewBgPortrait = viewBgPortrait;
    this.viewBgTemplate = viewBgTemplate;
  }

  /**
   * Returns the stored ConstraintLayout, narrowing ViewBinding's View return type so callers need
   * no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
