/*
 * Binds the fragment_page_theme_tab layout, whose LinearLayout root is exposed twice: as the
 * private root and as the public llThemeTabRoot. inflate builds the tree and passes it to bind.
 * bind casts the root first, then finds the SegmentTabLayout and the ViewPager2 by id, throwing a
 * NullPointerException that names the first one absent.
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
import com.flyco.tablayout.SegmentTabLayout;

public final class FragmentPageThemeTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llThemeTabRoot;

  @NonNull
  public final SegmentTabLayout tabThemeType;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentPageThemeTabBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llThemeTabRoot, @NonNull SegmentTabLayout tabThemeType,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.llThemeTabRoot = llThemeTabRoot;
    this.tabThemeType = tabThemeType;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageThemeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_page_theme_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageThemeTabBinding bind(@NonNull View rootView) {
    // The root doubles as llThemeTabRoot, so no lookup is done for it. This cast runs before any
    // child search, so a root of another type throws ClassCastException before the missing-id
    // check.
    LinearLayout llThemeTabRoot = (LinearLayout) rootView;

    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // With tab_theme_type found and viewPager absent, id is left at R.id.viewPager and the message
    // names it.
    missingId: {
      id = R.id.tab_theme_type;
      SegmentTabLayout tabThemeType = ViewBindings.findChildViewById(rootView, id);
      if (tabThemeType == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentPageThemeTabBinding((LinearLayout) rootView, llThemeTabRoot, tabThemeType,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
