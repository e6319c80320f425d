/*
 * Keeps typed references to a LinearLayout root, its DachshundTabLayout and its NoScrollViewPager.
 * The private constructor sets all three final fields once, and getRoot returns the root for
 * callers that need the whole tree.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;

public final class FragmentPageSetSecondContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DachshundTabLayout tabSecondContainer;

  @NonNull
  public final NoScrollViewPager viewpagerSecondContainer;

  private FragmentPageSetSecondContainerBinding(@NonNull LinearLayout rootView,
      @NonNull DachshundTabLayout tabSecondContainer,
      @NonNull NoScrollViewPager viewpagerSecondContainer) {
    this.rootView = rootView;
    this.tabSecondContainer = tabSecondContainer;
    this.viewpagerSecondContainer = viewpagerSecondContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
