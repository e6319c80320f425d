/*
 * Wraps a LinearLayout root with one text view, both fixed at construction in final fields.
 * getRoot returns the root typed as LinearLayout so callers need no cast.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemOfflineTemplatePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTemplateName;

  private ItemOfflineTemplatePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTemplateName) {
    this.rootView = rootView;
    this.tvTemplateName = tvTemplateName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
