/*
 * Holds a colour item whose root is a ThemeColorsView, together with a second ThemeColorsView
 * field.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ThemeColorsView;

public final class PagesetItemThemeColorBinding implements ViewBinding {
  @NonNull
  private final ThemeColorsView rootView;

  @NonNull
  public final ThemeColorsView viewItemThemeColor;

  /**
   * Takes the root and the item view as separate arguments and stores each as given. Nothing here
   * checks whether they are the same object.
   */
  private PagesetItemThemeColorBinding(@NonNull ThemeColorsView rootView,
      @NonNull ThemeColorsView viewItemThemeColor) {
    this.rootView = rootView;
    this.viewItemThemeColor = viewItemThemeColor;
  }

  @Override
  @NonNull
  public ThemeColorsView getRoot() {
    return rootView;
  }

}
