/*
 * Binds the fragment_privacy layout to typed, final view references. inflate builds the tree and
 * hands the inflated root to bind, which looks up seven children by id, uses the root itself for
 * constraintPublish, and only then calls the private constructor. Any missing id makes bind throw
 * a NullPointerException naming that id, so a binding with a null view is never returned.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardPublish;

  /**
   * Filled with the root view itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintPublish;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPrivacyContent;

  @NonNull
  public final TextView tvPrivacyTitle;

  @NonNull
  public final View viewHorizontalGuide;

  /**
   * Despite its name, this is a child looked up by R.id.view_root, not the binding's root; the
   * root is held by constraintPublish and returned by getRoot.
   */
  @NonNull
  public final View viewRoot;

  @NonNull
  public final View viewVerticalGuide;

  private FragmentPrivacyBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardPublish,
      @NonNull ConstraintLayout constraintPublish, @NonNull TextView tvAgree,
      @NonNull TextView tvCancel, @NonNull TextView tvPrivacyContent,
      @NonNull TextView tvPrivacyTitle, @NonNull View viewHorizontalGuide, @NonNull View viewRoot,
      @NonNull View viewVerticalGuide) {
    this.rootView = rootView;
    this.cardPublish = cardPublish;
    this.constraintPublish = constraintPublish;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
    this.tvPrivacyContent = tvPrivacyContent;
    this.tvPrivacyTitle = tvPrivacyTitle;
    this.viewHorizontalGuide = viewHorizontalGuide;
    this.viewRoot = viewRoot;
    this.viewVerticalGuide = viewVerticalGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout parameters without attaching, and attaching is done below so
    // that bind gets the inflated view rather than the parent. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported below.
    int id;
    // id is set before each lookup, so a break lands on the throw holding the id that failed.
    // Lookup order decides which id is reported when several are missing.
    missingId: {
      id = R.id.card_publish;
      CardView cardPublish = ViewBindings.findChildViewById(rootView, id);
      if (cardPublish == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a ConstraintLayout fails here
      // with ClassCastException, but only after card_publish has been found.
      ConstraintLayout constraintPublish = (ConstraintLayout) rootView;

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_privacy_content;
      TextView tvPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyContent == null) {
        break missingId;
      }

      id = R.id.tv_privacy_title;
      TextView tvPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTitle == null) {
        break missingId;
      }

      id = R.id.view_horizontal_guide;
      View viewHorizontalGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalGuide == null) {
        break missingId;
      }

      id = R.id.view_root;
      View viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      id = R.id.view_vertical_guide;
      View viewVerticalGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewVerticalGuide == null) {
        break missingId;
      }

      return new FragmentPrivacyBinding((ConstraintLayout) rootView, cardPublish, constraintPublish,
          tvAgree, tvCancel, tvPrivacyContent, tvPrivacyTitle, viewHorizontalGuide, viewRoot,
          viewVerticalGuide);
    }
    // Example: with tv_cancel absent, id is R.id.tv_cancel at the break, and the message ends with
    // its name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
