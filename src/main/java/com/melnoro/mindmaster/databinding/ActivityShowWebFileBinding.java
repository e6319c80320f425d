/*
 * Binds the web file layout, a LinearLayout root holding a ConstraintLayout header with a back
 * image and a text view, plus a MyWebView. inflate creates the root and passes it to bind. bind
 * looks up the four children by id in a fixed order. It returns an instance only when all four are
 * present and otherwise throws with the name of the first one missing.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.MyWebView;

public final class ActivityShowWebFileBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot. bind casts the passed view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintAbout;

  @NonNull
  public final AppCompatImageView ivAboutBack;

  @NonNull
  public final TextView tvAboutTxt;

  @NonNull
  public final MyWebView webviewAbout;

  private ActivityShowWebFileBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintAbout, @NonNull AppCompatImageView ivAboutBack,
      @NonNull TextView tvAboutTxt, @NonNull MyWebView webviewAbout) {
    this.rootView = rootView;
    this.constraintAbout = constraintAbout;
    this.ivAboutBack = ivAboutBack;
    this.tvAboutTxt = tvAboutTxt;
    this.webviewAbout = webviewAbout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowWebFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowWebFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so that it returns this layout's root. The root is then
    // added by hand. attachToParent set to true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_show_web_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowWebFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the view being searched, so a break leaves it on the first missing one. If
    // tv_about_txt and webview_about are both missing, tv_about_txt is reported.
    missingId: {
      id = R.id.constraint_about;
      ConstraintLayout constraintAbout = ViewBindings.findChildViewById(rootView, id);
      if (constraintAbout == null) {
        break missingId;
      }

      id = R.id.iv_about_back;
      AppCompatImageView ivAboutBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutBack == null) {
        break missingId;
      }

      id = R.id.tv_about_txt;
      TextView tvAboutTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutTxt == null) {
        break missingId;
      }

      id = R.id.webview_about;
      // The result is cast to MyWebView on assignment. A view of a different type under this id
      // throws ClassCastException rather than the missing-view exception.
      MyWebView webviewAbout = ViewBindings.findChildViewById(rootView, id);
      if (webviewAbout == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed. A non-LinearLayout root throws
      // ClassCastException here.
      return new ActivityShowWebFileBinding((LinearLayout) rootView, constraintAbout, ivAboutBack,
          tvAboutTxt, webviewAbout);
    }
    // For a missing webview_about, the message ends in id/webview_about.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
