/*
 * Holds typed references to the views of a card layout whose root is a RelativeLayout: a CardView,
 * an icon image, two nested RelativeLayouts and an info TextView. Callers use getRoot for the root
 * and the public final fields for the children.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class MaterialIntroCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView imageviewIcon;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final RelativeLayout layoutInfoMain;

  @NonNull
  public final TextView textviewInfo;

  /**
   * Private, so only code inside this class can create an instance. Each argument is stored
   * unchanged, and all are declared non-null, so the fields never hold null after construction.
   */
  private MaterialIntroCardBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull AppCompatImageView imageviewIcon, @NonNull RelativeLayout infoLayout,
      @NonNull RelativeLayout layoutInfoMain, @NonNull TextView textviewInfo) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageviewIcon = imageviewIcon;
    this.infoLayout = infoLayout;
    this.layoutInfoMain = layoutInfoMain;
    this.textviewInfo = textviewInfo;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
