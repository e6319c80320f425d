/*
 * Binds the fragment_mine_tablet layout, whose root is a LinearLayout, into typed references to
 * three required children. inflate builds the tree and hands it to bind, which checks each id in
 * order and throws, naming the first one it could not find. The mine_content child is an included
 * layout, so it is held as its own binding object and not as a plain view.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

/**
 * An instance can only come from bind, so all three fields are always non-null.
 */
public final class FragmentMineTabletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View rather than a Guideline, so any view type with this id is accepted.
   */
  @NonNull
  public final View guideline;

  @NonNull
  public final FragmentMineTabletContentBinding mineContent;

  @NonNull
  public final ViewPager2 viewpagerUser;

  private FragmentMineTabletBinding(@NonNull LinearLayout rootView, @NonNull View guideline,
      @NonNull FragmentMineTabletContentBinding mineContent,
      @NonNull ViewPager2 viewpagerUser) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.mineContent = mineContent;
    this.viewpagerUser = viewpagerUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the phone layout, inflation never attaches by itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mine_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineTabletBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the throw below can report the id that was missing.
      id = R.id.guideline;
      View guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.mine_content;
      View mineContent = ViewBindings.findChildViewById(rootView, id);
      if (mineContent == null) {
        break missingId;
      }
      // FragmentMineTabletContentBinding checks and binds the included layout's own children.
      FragmentMineTabletContentBinding binding_mineContent = FragmentMineTabletContentBinding.bind(mineContent);

      id = R.id.viewpager_user;
      ViewPager2 viewpagerUser = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerUser == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type fails with a
      // ClassCastException.
      return new FragmentMineTabletBinding((LinearLayout) rootView, guideline, binding_mineContent,
          viewpagerUser);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
