/*
 * Inflates the activity_web layout and wraps it: inflate builds the view tree and passes it to
 * bind, which finds the two required children by id, wraps the title bar in its own binding and
 * constructs the instance. The root serves both as the root field and as clWebRoot. If a child is
 * absent, bind throws instead of returning a partial binding.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.MyWebView;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitlebarBinding clTitlebar;

  @NonNull
  public final ConstraintLayout clWebRoot;

  @NonNull
  public final MyWebView webviewAbout;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater uses the parent only to build layout parameters;
    // attaching happens once, in the addView below, and a true flag with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_titlebar;
      View clTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (clTitlebar == null) {
        break missingId;
      }
      CommonTitlebarBinding binding_clTitlebar = CommonTitlebarBinding.bind(clTitlebar);

      // findChildViewById looks only among the root's descendants, never the root itself, so this
      // field is taken by casting the root; clWebRoot and rootView are therefore the same object,
      // and a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout clWebRoot = (ConstraintLayout) rootView;

      id = R.id.webview_about;
      // The generic result is cast to MyWebView on assignment, so a view with this id but another
      // class throws ClassCastException instead of reaching the null check.
      MyWebView webviewAbout = ViewBindings.findChildViewById(rootView, id);
      if (webviewAbout == null) {
        break missingId;
      }

      return new ActivityWebBinding((ConstraintLayout) rootView, binding_clTitlebar, clWebRoot,
          webviewAbout);
    }
    // The message carries the full resource name, for example
    // "com.melnoro.mindmaster:id/webview_about", not the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
