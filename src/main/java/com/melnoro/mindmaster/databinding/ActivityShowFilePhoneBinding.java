/*
 * Binds the phone layout for showing a file and exposes its card, coordinator, fragment container,
 * loading and menu frames, plus a progress row with a bar and a text. Both inflate overloads end
 * in bind. bind looks up each child by id and passes the results to the private constructor, so an
 * instance it builds holds every view. The root FrameLayout is stored twice, once as the getRoot
 * value and once as layoutShowRoot. If the layout lacks any listed child, bind throws instead of
 * returning a partial binding.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityShowFilePhoneBinding implements ViewBinding {
  /**
   * This is the same object as layoutShowRoot when built through bind. It stays private so callers
   * reach the root through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardPageOpe;

  @NonNull
  public final CoordinatorLayout coordinatorPageOpe;

  @NonNull
  public final FrameLayout frameFragmentContainer;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final FrameLayout frameMenu;

  @NonNull
  public final FrameLayout layoutShowRoot;

  @NonNull
  public final LinearLayout llProgressBar;

  @NonNull
  public final ProgressBar progressBarShow;

  @NonNull
  public final TextView tvProgressBar;

  private ActivityShowFilePhoneBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardPageOpe, @NonNull CoordinatorLayout coordinatorPageOpe,
      @NonNull FrameLayout frameFragmentContainer, @NonNull FrameLayout frameLoading,
      @NonNull FrameLayout frameMenu, @NonNull FrameLayout layoutShowRoot,
      @NonNull LinearLayout llProgressBar, @NonNull ProgressBar progressBarShow,
      @NonNull TextView tvProgressBar) {
    this.rootView = rootView;
    this.cardPageOpe = cardPageOpe;
    this.coordinatorPageOpe = coordinatorPageOpe;
    this.frameFragmentContainer = frameFragmentContainer;
    this.frameLoading = frameLoading;
    this.frameMenu = frameMenu;
    this.layoutShowRoot = layoutShowRoot;
    this.llProgressBar = llProgressBar;
    this.progressBarShow = progressBarShow;
    this.tvProgressBar = tvProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowFilePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowFilePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so that it returns the layout's own root rather
    // than the parent, and bind receives that root. Attaching is done by hand below. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_show_file_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowFilePhoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first absent view
    // in this order. If both card_page_ope and frame_menu are missing, only card_page_ope is
    // reported.
    missingId: {
      id = R.id.card_page_ope;
      CardView cardPageOpe = ViewBindings.findChildViewById(rootView, id);
      if (cardPageOpe == null) {
        break missingId;
      }

      id = R.id.coordinator_page_ope;
      CoordinatorLayout coordinatorPageOpe = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorPageOpe == null) {
        break missingId;
      }

      id = R.id.frame_fragment_container;
      FrameLayout frameFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameFragmentContainer == null) {
        break missingId;
      }

      id = R.id.frame_loading;
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.frame_menu;
      FrameLayout frameMenu = ViewBindings.findChildViewById(rootView, id);
      if (frameMenu == null) {
        break missingId;
      }

      // The root is taken by a cast rather than a lookup because it is the bound view itself. A
      // root that is not a FrameLayout fails here with ClassCastException.
      FrameLayout layoutShowRoot = (FrameLayout) rootView;

      id = R.id.ll_progressBar;
      LinearLayout llProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (llProgressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_show;
      ProgressBar progressBarShow = ViewBindings.findChildViewById(rootView, id);
      if (progressBarShow == null) {
        break missingId;
      }

      id = R.id.tv_progressBar;
      TextView tvProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressBar == null) {
        break missingId;
      }

      return new ActivityShowFilePhoneBinding((FrameLayout) rootView, cardPageOpe,
          coordinatorPageOpe, frameFragmentContainer, frameLoading, frameMenu, layoutShowRoot,
          llProgressBar, progressBarShow, tvProgressBar);
    }
    // getResourceName returns a package:type/name string, so a missing tv_progressBar gives a
    // message ending in id/tv_progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
