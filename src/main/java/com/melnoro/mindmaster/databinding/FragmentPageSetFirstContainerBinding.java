/*
 * Holds typed references to a LinearLayout root and its children: a FrameLayout, a
 * DachshundTabLayout, a divider view and a NoScrollViewPager. Only a private constructor and
 * getRoot are declared, so each field is set once when the object is built and never reassigned.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;

public final class FragmentPageSetFirstContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameTab;

  @NonNull
  public final DachshundTabLayout tabFirstContainer;

  @NonNull
  public final View viewLineFirstContainer;

  @NonNull
  public final NoScrollViewPager viewpagerFirstContainer;

  /**
   * Every argument is stored as given, with no lookup or null check.
   */
  private FragmentPageSetFirstContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameTab, @NonNull DachshundTabLayout tabFirstContainer,
      @NonNull View viewLineFirstContainer, @NonNull NoScrollViewPager viewpagerFirstContainer) {
    this.rootView = rootView;
    this.frameTab = frameTab;
    this.tabFirstContainer = tabFirstContainer;
    this.viewLineFirstContainer = viewLineFirstContainer;
    this.viewpagerFirstContainer = viewpagerFirstContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
