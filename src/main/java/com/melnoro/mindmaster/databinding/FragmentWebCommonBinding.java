/*
 * Holds typed references to a ConstraintLayout root, a second ConstraintLayout clWebRoot, a
 * MyWebView and clTitlebar. clTitlebar is itself a binding, so its views are reached through it.
 * The constructor is private, so only code inside this class can create an instance.
 */
package com.melnoro.mindmaster.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.MyWebView;

public final class FragmentWebCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitlebarBinding clTitlebar;

  @NonNull
  public final ConstraintLayout clWebRoot;

  @NonNull
  public final MyWebView webviewAbout;

  private FragmentWebCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitlebarBinding clTitlebar, @NonNull ConstraintLayout clWebRoot,
      @NonNull MyWebView webviewAbout) {
    this.rootView = rootView;
    this.clTitlebar = clTitlebar;
    this.clWebRoot = clWebRoot;
    this.webviewAbout = webviewAbout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
