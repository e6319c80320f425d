/*
 * Binds a traversal bottom menu layout with a LinearLayout root to typed fields. bind looks up
 * four child views by id, stops at the first one that is absent and throws with its resource name.
 * Otherwise it passes them to the private constructor. The root itself fills
 * llTraversalBottomMenuRoot, so that field and getRoot return the same object.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutEditorTraversalBottomMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivTraversalMenuNext;

  @NonNull
  public final AppCompatImageView ivTraversalMenuPrev;

  /**
   * Same object as rootView; bind never looks it up by id.
   */
  @NonNull
  public final LinearLayout llTraversalBottomMenuRoot;

  @NonNull
  public final LinearLayout llTraversalMenu;

  @NonNull
  public final LinearLayout llTraversalMenuClose;

  private LayoutEditorTraversalBottomMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivTraversalMenuNext,
      @NonNull AppCompatImageView ivTraversalMenuPrev,
      @NonNull LinearLayout llTraversalBottomMenuRoot, @NonNull LinearLayout llTraversalMenu,
      @NonNull LinearLayout llTraversalMenuClose) {
    this.rootView = rootView;
    this.ivTraversalMenuNext = ivTraversalMenuNext;
    this.ivTraversalMenuPrev = ivTraversalMenuPrev;
    this.llTraversalBottomMenuRoot = llTraversalBottomMenuRoot;
    this.llTraversalMenu = llTraversalMenu;
    this.llTraversalMenuClose = llTraversalMenuClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditorTraversalBottomMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_traversal_menu_next;
      AppCompatImageView ivTraversalMenuNext = ViewBindings.findChildViewById(rootView, id);
      if (ivTraversalMenuNext == null) {
        break missingId;
      }

      id = R.id.iv_traversal_menu_prev;
      AppCompatImageView ivTraversalMenuPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivTraversalMenuPrev == null) {
        break missingId;
      }

      // The cast comes after the next and prev lookups, so a missing one of those is reported
      // before a wrong root type can show as ClassCastException.
      LinearLayout rootView0 = (LinearLayout) rootView;

      id = R.id.ll_traversal_menu;
      LinearLayout llTraversalMenu = ViewBindings.findChildViewById(rootView, id);
      if (llTraversalMenu == null) {
        break missingId;
      }

      id = R.id.ll_traversal_menu_close;
      LinearLayout llTraversalMenuClose = ViewBindings.findChildViewById(rootView, id);
      if (llTraversalMenuClose == null) {
        break missingId;
      }

      // rootView0 goes in the llTraversalBottomMenuRoot slot, and two LinearLayout children follow
      // it. Swapping these same-typed arguments would still compile but bind the wrong views.
      return new LayoutEditorTraversalBottomMenuBinding((LinearLayout) rootView,
          ivTraversalMenuNext, ivTraversalMenuPrev, rootView0, llTraversalMenu,
          llTraversalMenuClose);
    }
    // Runs only after a break, with id holding the lookup that failed. getResourceName turns that
    // id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
