/*
 * Exposes a LinearLayout root, one CirclePalette, the ConstraintLayout llRectanglePalette and six
 * RectanglePalette views as public final fields. The private constructor stores each argument in
 * the field of the same name and getRoot returns the root. Callers read the palettes directly,
 * with no id lookups.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.CirclePalette;
import com.melnoro.mindmaster.view.custom_view.RectanglePalette;

public final class ItemTopicColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CirclePalette circlePalette;

  /**
   * A ConstraintLayout despite its ll prefix, so it exposes ConstraintLayout members, not
   * LinearLayout ones.
   */
  @NonNull
  public final ConstraintLayout llRectanglePalette;

  /**
   * The six rectangle palettes are separate numbered fields rather than an array, so code that
   * handles all of them must name each field.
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
   * The six RectanglePalette parameters share one type, so a swapped pair in a call would compile
   * yet put the wrong palette in a field.
   */
  private ItemTopicColorBinding(@NonNull LinearLayout rootView,
      @NonNull CirclePalette circlePalette, @NonNull ConstraintLayout llRectanglePalette,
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
