/*
 * Holds references to the required children of the inflated activity_main_phone_global layout: a
 * DrawerLayout and bindings over the included content and sidebar views. inflate builds the tree
 * and hands its root to bind. bind looks each child up by id, wraps the two included views in
 * their own bindings and builds the instance, or throws a NullPointerException naming the first
 * missing id.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityMainPhoneGlobalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A binding built from the child with id layout_main_page_content, not that child view itself.
   */
  @NonNull
  public final LayoutMainpageContentBinding layoutMainPageContent;

  @NonNull
  public final LayoutMainpageSidebarBinding layoutMainPageSidebar;

  @NonNull
  public final ConstraintLayout mainRootView;

  private ActivityMainPhoneGlobalBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutMainpageContentBinding layoutMainPageContent,
      @NonNull LayoutMainpageSidebarBinding layoutMainPageSidebar,
      @NonNull ConstraintLayout mainRootView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.layoutMainPageContent = layoutMainPageContent;
    this.layoutMainPageSidebar = layoutMainPageSidebar;
    this.mainRootView = mainRootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainPhoneGlobalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainPhoneGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root; with true it would return
    // parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_main_phone_global, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainPhoneGlobalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.layout_main_page_content;
      View layoutMainPageContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainPageContent == null) {
        break missingId;
      }
      // Built before the sidebar id is checked, so anything this nested bind throws leaves the
      // sidebar unchecked.
      LayoutMainpageContentBinding binding_layoutMainPageContent = LayoutMainpageContentBinding.bind(layoutMainPageContent);

      id = R.id.layout_main_page_sidebar;
      View layoutMainPageSidebar = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainPageSidebar == null) {
        break missingId;
      }
      LayoutMainpageSidebarBinding binding_layoutMainPageSidebar = LayoutMainpageSidebarBinding.bind(layoutMainPageSidebar);

      // The same object as rootView; a root of any other type throws ClassCastException here,
      // after all three lookups have passed.
      ConstraintLayout mainRootView = (ConstraintLayout) rootView;

      return new ActivityMainPhoneGlobalBinding((ConstraintLayout) rootView, drawerLayout,
          binding_layoutMainPageContent, binding_layoutMainPageSidebar, mainRootView);
    }
    // If drawer_layout is found but layout_main_page_content is not, id still holds the content
    // id, and getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
