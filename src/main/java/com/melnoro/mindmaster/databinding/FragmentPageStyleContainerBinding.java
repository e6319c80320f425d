/*
 * Binds the fragment_page_style_container layout: a ConstraintLayout root with a close icon, a
 * SlidingTabLayout, a divider line and a ViewPager2. inflate builds the tree from the layout and
 * hands it to bind. bind looks up the four children by id and either returns a binding holding
 * them or throws a NullPointerException naming the first one absent. The fields are final and
 * public, so after one bind call callers read the views directly.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.flyco.tablayout.SlidingTabLayout;

public final class FragmentPageStyleContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCloseMenu;

  @NonNull
  public final SlidingTabLayout tabFirstContainer;

  @NonNull
  public final View viewLineFirstContainer;

  @NonNull
  public final ViewPager2 viewpagerFirstContainer;

  private FragmentPageStyleContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCloseMenu, @NonNull SlidingTabLayout tabFirstContainer,
      @NonNull View viewLineFirstContainer, @NonNull ViewPager2 viewpagerFirstContainer) {
    this.rootView = rootView;
    this.ivCloseMenu = ivCloseMenu;
    this.tabFirstContainer = tabFirstContainer;
    this.viewLineFirstContainer = viewLineFirstContainer;
    this.viewpagerFirstContainer = viewpagerFirstContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageStyleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is left to the addView below, so
    // the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_page_style_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageStyleContainerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // Lookup order is iv_close_menu, tab_first_container, view_line_first_container,
    // viewpager_first_container. id always holds the one being searched, so a break leaves it on
    // the missing view.
    missingId: {
      id = R.id.iv_close_menu;
      AppCompatImageView ivCloseMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseMenu == null) {
        break missingId;
      }

      id = R.id.tab_first_container;
      SlidingTabLayout tabFirstContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabFirstContainer == null) {
        break missingId;
      }

      id = R.id.view_line_first_container;
      View viewLineFirstContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewLineFirstContainer == null) {
        break missingId;
      }

      id = R.id.viewpager_first_container;
      ViewPager2 viewpagerFirstContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerFirstContainer == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after the four lookups, so a root of another type fails
      // with ClassCastException only once every child has been found.
      return new FragmentPageStyleContainerBinding((ConstraintLayout) rootView, ivCloseMenu,
          tabFirstContainer, viewLineFirstContainer, viewpagerFirstContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
