/*
 * Gives typed access to the tablet menu container layout. inflate builds the view tree, optionally
 * attaches it and calls bind, which looks up three child views by id and exposes them, along with
 * the root, as final fields. The first missing id ends bind with a NullPointerException naming
 * that resource.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

public final class FragmentTabletMenuContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardMenuContainerBg;

  @NonNull
  public final ConstraintLayout constraintMenu;

  /**
   * Refers to the same object as rootView, because bind fills both from the root. Changes made
   * through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ViewPager2 viewpagerMenuContainer;

  private FragmentTabletMenuContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardMenuContainerBg, @NonNull ConstraintLayout constraintMenu,
      @NonNull ConstraintLayout constraintRoot, @NonNull ViewPager2 viewpagerMenuContainer) {
    this.rootView = rootView;
    this.cardMenuContainerBg = cardMenuContainerBg;
    this.constraintMenu = constraintMenu;
    this.constraintRoot = constraintRoot;
    this.viewpagerMenuContainer = viewpagerMenuContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabletMenuContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done by hand just below when
    // requested.
    View root = inflater.inflate(R.layout.fragment_tablet_menu_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabletMenuContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_menu_container_bg;
      CardView cardMenuContainerBg = ViewBindings.findChildViewById(rootView, id);
      if (cardMenuContainerBg == null) {
        break missingId;
      }

      id = R.id.constraint_menu;
      ConstraintLayout constraintMenu = ViewBindings.findChildViewById(rootView, id);
      if (constraintMenu == null) {
        break missingId;
      }

      // This field gets the root itself instead of a lookup, so it has no null check. A root of
      // another type fails with ClassCastException here, after the first two lookups.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.viewpager_menu_container;
      ViewPager2 viewpagerMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerMenuContainer == null) {
        break missingId;
      }

      return new FragmentTabletMenuContainerBinding((ConstraintLayout) rootView, cardMenuContainerBg,
          constraintMenu, constraintRoot, viewpagerMenuContainer);
    }
    // id still holds the lookup that broke the block, so the resource name matches the view that
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
