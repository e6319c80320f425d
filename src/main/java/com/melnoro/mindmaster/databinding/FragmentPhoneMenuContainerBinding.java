/*
 * Holds typed references to the fragment_phone_menu_container layout: its ConstraintLayout root
 * and one ViewPager2 child. inflate inflates the layout and passes the root to bind, which looks
 * up the pager by id and throws if it is absent.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

public final class FragmentPhoneMenuContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ViewPager2 viewpagerMenuContainer;

  /**
   * Private; bind passes the root view twice, as rootView and as constraintRoot.
   */
  private FragmentPhoneMenuContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull ViewPager2 viewpagerMenuContainer) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.viewpagerMenuContainer = viewpagerMenuContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneMenuContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent afterwards, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_phone_menu_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneMenuContainerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root is cast directly, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.viewpager_menu_container;
      ViewPager2 viewpagerMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerMenuContainer == null) {
        break missingId;
      }

      return new FragmentPhoneMenuContainerBinding((ConstraintLayout) rootView, constraintRoot,
          viewpagerMenuContainer);
    }
    // This line is reached only after the pager lookup fails, so id always names
    // viewpager_menu_container here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
