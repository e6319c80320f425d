/*
 * Holds typed references to a background-colour item whose root is a LinearLayout. The item
 * contains one circular palette, a ConstraintLayout container and six rectangular palettes, each
 * exposed as its own public final field instead of a collection.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.CirclePalette;
import com.melnoro.mindmaster.view.custom_view.RectanglePalette;

public final class PagesetItemBackgroundColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CirclePalette circlePalette;

  /**
   * Typed as a ConstraintLayout, so this container must be one whatever its name suggests.
   */
  @NonNull
  public final ConstraintLayout llRectanglePalette;

  /**
   * The six rectangle palettes are separate fields numbered 1 to 6, so code that walks them must
   * name each field.
   */
  @NonNull
  public final RectanglePalette rectanglePalette1;

  @NonNull
  public final RectanglePalette rectanglePalette2;

  @NonNull
  public final RectanglePalette rectanglePalette3;

  @NonNull
  public final RectanglePalette rectanglePalette4;

  @NonNull
  public final RectanglePalette rectanglePalette5;

  @NonNull
  public final RectanglePalette rectanglePalette6;

  /**
   * Private, so only this class can create instances. Each of the eight child views and the root
   * is stored exactly as passed.
   */
  private PagesetItemBackgroundColorBinding(@NonNull LinearLayout rootView,
      @NonNull CirclePalette circlePalette,
      @NonNull ConstraintLayout llRectanglePalette,
      @NonNull RectanglePalette rectanglePalette1, @NonNull RectanglePalette rectanglePalette2,
      @NonNull RectanglePalette rectanglePalette3, @NonNull RectanglePalette rectanglePalette4,
      @NonNull RectanglePalette rectanglePalette5, @NonNull RectanglePalette rectanglePalette6) {
    this.rootView = rootView;
    this.circlePalette = circlePalette;
    this.llRectanglePalette = llRectanglePalette;
    this.rectanglePalette1 = rectanglePalette1;
    this.rectanglePalette2 = rectanglePalette2;
    this.rectanglePalette3 = rectanglePalette3;
    this.rectanglePalette4 = rectanglePalette4;
    this.rectanglePalette5 = rectanglePalette5;
    this.rectanglePalette6 = rectanglePalette6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
