/*
 * Holds final references to a LinearLayout root and the views inside it. These are two inner
 * LinearLayouts, a ShadowLayout, and TextViews for the description, the confirm text, the needed
 * points and the extra points. The private constructor stores each view unchanged, and getRoot
 * returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ShadowLayout;

public final class DialogExchangePointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llExtra;

  @NonNull
  public final LinearLayout llMenuBackground;

  /**
   * Typed as the project's own ShadowLayout, the one field here that is not an Android framework
   * or AndroidX widget type.
   */
  @NonNull
  public final ShadowLayout shadowExchangeComfirm;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvExchangeComfirm;

  @NonNull
  public final TextView tvNeedPoint;

  @NonNull
  public final TextView tvPointExtra;

  private DialogExchangePointBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llExtra,
      @NonNull LinearLayout llMenuBackground, @NonNull ShadowLayout shadowExchangeComfirm,
      @NonNull TextView tvDescription, @NonNull TextView tvExchangeComfirm,
      @NonNull TextView tvNeedPoint, @NonNull TextView tvPointExtra) {
    this.rootView = rootView;
    this.llExtra = llExtra;
    this.llMenuBackground = llMenuBackground;
    this.shadowExchangeComfirm = shadowExchangeComfirm;
    this.tvDescription = tvDescription;
    this.tvExchangeComfirm = tvExchangeComfirm;
    this.tvNeedPoint = tvNeedPoint;
    this.tvPointExtra = tvPointExtra;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
