/*
 * Binds the bottom menu of a cover editing layout, whose root is a ConstraintLayout, to typed
 * fields. bind looks up nineteen child views by id in a fixed order. Once all are found, it passes
 * them to the private constructor together with the root, which also fills
 * llTraversalBottomMenuRoot. A lookup that returns null stops the work at once and ends in an
 * exception naming that id. The fields mix standard widgets with ShadowConstraintLayout and
 * StylusTrackView from other packages, and none can be reassigned after construction.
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

import com.melnoro.edbase.common.ShadowConstraintLayout;
import com.melnoro.edbean.view.controller.StylusTrackView;
import com.melnoro.mindmaster.R;

public final class LayoutEditorCoverBottomMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddCoverMenu;

  @NonNull
  public final AppCompatImageView ivCoverAllMenu;

  @NonNull
  public final AppCompatImageView ivMemoryModeEraser;

  @NonNull
  public final AppCompatImageView ivMemoryModeStyle;

  @NonNull
  public final AppCompatImageView ivShow1by1Menu;

  @NonNull
  public final AppCompatImageView ivShowAllMenu;

  @NonNull
  public final LinearLayout llCoverBotttomMenus;

  @NonNull
  public final LinearLayout llCoverBotttomMenusGlobal;

  @NonNull
  public final LinearLayout llExitMemoryMode;

  @NonNull
  public final ShadowConstraintLayout llMemoryModeEraserMenu;

  /**
   * Bound to the root view itself rather than found by id, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout llTraversalBottomMenuRoot;

  @NonNull
  public final StylusTrackView stylusTrackView;

  @NonNull
  public final TextView tvAddCover;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvCoverAll;

  @NonNull
  public final TextView tvCoverFreeNum;

  @NonNull
  public final TextView tvEraser;

  /**
   * Declared as AppCompatImageView, so TextView methods such as setText cannot be called on it.
   */
  @NonNull
  public final AppCompatImageView tvExitMemoryMode;

  @NonNull
  public final TextView tvShowAll;

  @NonNull
  public final TextView tvShowCover1by1;

  /**
   * Many parameters share a type, so swapping two same-typed arguments in bind would still compile
   * but store the wrong views. The twelfth parameter, llTraversalBottomMenuRoot, receives the
   * root.
   */
  private LayoutEditorCoverBottomMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAddCoverMenu, @NonNull AppCompatImageView ivCoverAllMenu,
      @NonNull AppCompatImageView ivMemoryModeEraser,
      @NonNull AppCompatImageView ivMemoryModeStyle, @NonNull AppCompatImageView ivShow1by1Menu,
      @NonNull AppCompatImageView ivShowAllMenu, @NonNull LinearLayout llCoverBotttomMenus,
      @NonNull LinearLayout llCoverBotttomMenusGlobal,
      @NonNull LinearLayout llExitMemoryMode,
      @NonNull ShadowConstraintLayout llMemoryModeEraserMenu,
      @NonNull ConstraintLayout llTraversalBottomMenuRoot,
      @NonNull StylusTrackView stylusTrackView, @NonNull TextView tvAddCover,
      @NonNull TextView tvClear, @NonNull TextView tvCoverAll, @NonNull TextView tvCoverFreeNum,
      @NonNull TextView tvEraser, @NonNull AppCompatImageView tvExitMemoryMode,
      @NonNull TextView tvShowAll, @NonNull TextView tvShowCover1by1) {
    this.rootView = rootView;
    this.ivAddCoverMenu = ivAddCoverMenu;
    this.ivCoverAllMenu = ivCoverAllMenu;
    this.ivMemoryModeEraser = ivMemoryModeEraser;
    this.ivMemoryModeStyle = ivMemoryModeStyle;
    this.ivShow1by1Menu = ivShow1by1Menu;
    this.ivShowAllMenu = ivShowAllMenu;
    this.llCoverBotttomMenus = llCoverBotttomMenus;
    this.llCoverBotttomMenusGlobal = llCoverBotttomMenusGlobal;
    this.llExitMemoryMode = llExitMemoryMode;
    this.llMemoryModeEraserMenu = llMemoryModeEraserMenu;
    this.llTraversalBottomMenuRoot = llTraversalBottomMenuRoot;
    this.stylusTrackView = stylusTrackView;
    this.tvAddCover = tvAddCover;
    this.tvClear = tvClear;
    this.tvCoverAll = tvCoverAll;
    this.tvCoverFreeNum = tvCoverFreeNum;
    this.tvEraser = tvEraser;
    this.tvExitMemoryMode = tvExitMemoryMode;
    this.tvShowAll = tvShowAll;
    this.tvShowCover1by1 = tvShowCover1by1;
  }

  /**
   * Returns the ConstraintLayout type directly; it is the same object held in
   * llTraversalBottomMenuRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditorCoverBottomMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_add_cover_menu;
      // findChildViewById searches the views below rootView and returns null when nothing matches.
      // Assigning to the declared type casts the result, so a view of another class with this id
      // raises ClassCastException here rather than the missing-view error.
      AppCompatImageView ivAddCoverMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCoverMenu == null) {
        // Jumps past the return to the error path with id still holding this lookup's value. The
        // first failing lookup in this order is therefore the one reported.
        break missingId;
      }

      id = R.id.iv_cover_all_menu;
      AppCompatImageView ivCoverAllMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverAllMenu == null) {
        break missingId;
      }

      id = R.id.iv_memory_mode_eraser;
      AppCompatImageView ivMemoryModeEraser = ViewBindings.findChildViewById(rootView, id);
      if (ivMemoryModeEraser == null) {
        break missingId;
      }

      id = R.id.iv_memory_mode_style;
      AppCompatImageView ivMemoryModeStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivMemoryModeStyle == null) {
        break missingId;
      }

      id = R.id.iv_show_1by1_menu;
      AppCompatImageView ivShow1by1Menu = ViewBindings.findChildViewById(rootView, id);
      if (ivShow1by1Menu == null) {
        break missingId;
      }

      id = R.id.iv_show_all_menu;
      AppCompatImageView ivShowAllMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivShowAllMenu == null) {
        break missingId;
      }

      id = R.id.ll_cover_botttom_menus;
      LinearLayout llCoverBotttomMenus = ViewBindings.findChildViewById(rootView, id);
      if (llCoverBotttomMenus == null) {
        break missingId;
      }

      id = R.id.ll_cover_botttom_menus_global;
      LinearLayout llCoverBotttomMenusGlobal = ViewBindings.findChildViewById(rootView, id);
      if (llCoverBotttomMenusGlobal == null) {
        break missingId;
      }

      id = R.id.ll_exit_memory_mode;
      LinearLayout llExitMemoryMode = ViewBindings.findChildViewById(rootView, id);
      if (llExitMemoryMode == null) {
        break missingId;
      }

      id = R.id.ll_memory_mode_eraser_menu;
      ShadowConstraintLayout llMemoryModeEraserMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMemoryModeEraserMenu == null) {
        break missingId;
      }

      // The cast comes after the first ten lookups. A missing early id is reported as missing even
      // if the root is not a ConstraintLayout; a wrong root type shows up here as
      // ClassCastException only once those ten lookups pass.
      ConstraintLayout rootView0 = (ConstraintLayout) rootView;

      id = R.id.stylus_track_view;
      StylusTrackView stylusTrackView = ViewBindings.findChildViewById(rootView, id);
      if (stylusTrackView == null) {
        break missingId;
      }

      id = R.id.tv_add_cover;
      TextView tvAddCover = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCover == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_cover_all;
      TextView tvCoverAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverAll == null) {
        break missingId;
      }

      id = R.id.tv_cover_free_num;
      TextView tvCoverFreeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCoverFreeNum == null) {
        break missingId;
      }

      id = R.id.tv_eraser;
      TextView tvEraser = ViewBindings.findChildViewById(rootView, id);
      if (tvEraser == null) {
        break missingId;
      }

      id = R.id.tv_exit_memory_mode;
      AppCompatImageView tvExitMemoryMode = ViewBindings.findChildViewById(rootView, id);
      if (tvExitMemoryMode == null) {
        break missingId;
      }

      id = R.id.tv_show_all;
      TextView tvShowAll = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAll == null) {
        break missingId;
      }

      id = R.id.tv_show_cover_1by1;
      TextView tvShowCover1by1 = ViewBindings.findChildViewById(rootView, id);
      if (tvShowCover1by1 == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. The cast root and rootView0 are the same
      // object, passed once as rootView and again as llTraversalBottomMenuRoot.
      return new LayoutEditorCoverBottomMenuBinding((ConstraintLayout) rootView, ivAddCoverMenu,
          ivCoverAllMenu, ivMemoryModeEraser, ivMemoryModeStyle, ivShow1by1Menu, ivShowAllMenu,
          llCoverBotttomMenus, llCoverBotttomMenusGlobal, llExitMemoryMode, llMemoryModeEraserMenu,
          rootView0, stylusTrackView, tvAddCover, tvClear, tvCoverAll, tvCoverFreeNum, tvEraser,
          tvExitMemoryMode, tvShowAll, tvShowCover1by1);
    }
    // Gives the full resource name for the message, such as com.melnoro.mindmaster:id/tv_clear.
    // The exception type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
