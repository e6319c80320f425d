/*
 * Holds typed references to a colour item with a LinearLayout root and a single rectangle palette.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.RectanglePalette;

public final class PagesetItemMoreColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RectanglePalette rectanglePalette;

  /**
   * Private constructor that stores the root and the palette unchanged.
   */
  private PagesetItemMoreColorBinding(@NonNull LinearLayout rootView,
      @NonNull RectanglePalette rectanglePalette) {
    this.rootView = rootView;
    this.rectanglePalette = rectanglePalette;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
