/*
 * Binds a FrameLayout-rooted layout that holds two TextView options, and can inflate that layout
 * itself. inflate creates the view tree and passes it to bind. bind requires both text views and
 * throws, naming the first one missing.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutNewPageApplyThemeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvApplyThemeCurrPage;

  @NonNull
  public final TextView tvApplyThemeDefault;

  private LayoutNewPageApplyThemeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvApplyThemeCurrPage, @NonNull TextView tvApplyThemeDefault) {
    this.rootView = rootView;
    this.tvApplyThemeCurrPage = tvApplyThemeCurrPage;
    this.tvApplyThemeDefault = tvApplyThemeDefault;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewPageApplyThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root instead of
    // parent, which is the view bind needs; attaching is then done by hand. A non-null parent
    // still supplies layout params. When attachToParent is true, addView is called on parent, so a
    // parent must be given.
    View root = inflater.inflate(R.layout.layout_new_page_apply_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewPageApplyThemeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_apply_theme_curr_page;
      TextView tvApplyThemeCurrPage = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyThemeCurrPage == null) {
        break missingId;
      }

      id = R.id.tv_apply_theme_default;
      TextView tvApplyThemeDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvApplyThemeDefault == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups have succeeded.
      return new LayoutNewPageApplyThemeBinding((FrameLayout) rootView, tvApplyThemeCurrPage,
          tvApplyThemeDefault);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
