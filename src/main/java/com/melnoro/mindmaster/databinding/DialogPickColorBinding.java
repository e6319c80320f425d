/*
 * Holds typed references to the children of a color-choosing dialog layout: a ColorPickerView, two
 * LinearLayouts, seven RectanglePalette views numbered 1 to 7, and a TextView, together with the
 * ConstraintLayout root that getRoot returns.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ColorPickerView;
import com.melnoro.mindmaster.view.custom_view.RectanglePalette;

public final class DialogPickColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorPickerView colorpickerColor;

  @NonNull
  public final LinearLayout llPickColor;

  @NonNull
  public final LinearLayout llRectanglePalette;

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

  @NonNull
  public final RectanglePalette rectanglePalette7;

  @NonNull
  public final TextView tvDefaultColor;

  /**
   * Private, so only code inside this class can create an instance; each RectanglePalette argument
   * goes to the field with the same number, and each reference is stored once in a final field.
   */
  private DialogPickColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView colorpickerColor, @NonNull LinearLayout llPickColor,
      @NonNull LinearLayout llRectanglePalette, @NonNull RectanglePalette rectanglePalette1,
      @NonNull RectanglePalette rectanglePalette2, @NonNull RectanglePalette rectanglePalette3,
      @NonNull RectanglePalette rectanglePalette4, @NonNull RectanglePalette rectanglePalette5,
      @NonNull RectanglePalette rectanglePalette6, @NonNull RectanglePalette rectanglePalette7,
      @NonNull TextView tvDefaultColor) {
    this.rootView = rootView;
    this.colorpickerColor = colorpickerColor;
    this.llPickColor = llPickColor;
    this.llRectanglePalette = llRectanglePalette;
    this.rectanglePalette1 = rectanglePalette1;
    this.rectanglePalette2 = rectanglePalette2;
    this.rectanglePalette3 = rectanglePalette3;
    this.rectanglePalette4 = rectanglePalette4;
    this.rectanglePalette5 = rectanglePalette5;
    this.rectanglePalette6 = rectanglePalette6;
    this.rectanglePalette7 = rectanglePalette7;
    this.tvDefaultColor = tvDefaultColor;
  }

  /**
   * Returns the root typed as ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
