/*
 * Holds references to a LinearLayout root, a DachshundTabLayout2, a plain View and a ViewPager2.
 * The private constructor sets each one once, and callers read the three children through public
 * final fields.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout2;

public final class FragmentStyleContainerBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DachshundTabLayout2 tabFirstContainer;

  @NonNull
  public final View viewLineFirstContainer;

  @NonNull
  public final ViewPager2 viewpagerFirstContainer;

  private FragmentStyleContainerBinding(@NonNull LinearLayout rootView,
      @NonNull DachshundTabLayout2 tabFirstContainer, @NonNull View viewLineFirstContainer,
      @NonNull ViewPager2 viewpagerFirstContainer) {
    this.rootView = rootView;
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
