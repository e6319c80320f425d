/*
 * Holds twelve public views of a recent-files layout under a private FrameLayout root. They are a
 * create image, a logo, a heading text, a public rootView frame and four numbered rows, each a
 * LinearLayout llRecentN with a TextView tvRecentN. The constructor stores every reference once.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetLayoutRecentFileBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is a separate field from the public rootView, which callers read
   * directly.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView btnCreate;

  @NonNull
  public final LinearLayout llRecent0;

  @NonNull
  public final LinearLayout llRecent1;

  @NonNull
  public final LinearLayout llRecent2;

  @NonNull
  public final LinearLayout llRecent3;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvRecent;

  @NonNull
  public final TextView tvRecent0;

  @NonNull
  public final TextView tvRecent1;

  @NonNull
  public final TextView tvRecent2;

  @NonNull
  public final TextView tvRecent3;

  /**
   * Parameters arrive in field order. The suffixes 0 to 3 keep each llRecentN matched with the
   * tvRecentN of the same index.
   */
  private WidgetLayoutRecentFileBinding(@NonNull FrameLayout root,
      @NonNull ImageView btnCreate, @NonNull LinearLayout llRecent0, @NonNull LinearLayout llRecent1,
      @NonNull LinearLayout llRecent2, @NonNull LinearLayout llRecent3, @NonNull ImageView logo,
      @NonNull FrameLayout rootView, @NonNull TextView tvRecent, @NonNull TextView tvRecent0,
      @NonNull TextView tvRecent1, @NonNull TextView tvRecent2, @NonNull TextView tvRecent3) {
    this.root = root;
    this.btnCreate = btnCreate;
    this.llRecent0 = llRecent0;
    this.llRecent1 = llRecent1;
    this.llRecent2 = llRecent2;
    this.llRecent3 = llRecent3;
    this.logo = logo;
    this.rootView = rootView;
    this.tvRecent = tvRecent;
    this.tvRecent0 = tvRecent0;
    this.tvRecent1 = tvRecent1;
    this.tvRecent2 = tvRecent2;
    this.tvRecent3 = tvRecent3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
