/*
 * Wraps the community type selection layout with references to a back icon, two text views and an
 * included layout that has its own LayoutCommunityTypeBinding. Instances come only from bind,
 * reached directly or through either inflate overload, which inflate detached and optionally add
 * the root to a parent. bind checks the children in a fixed order and throws on the first one
 * absent.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivitySelectCommunityTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Binding for the included layout rather than a plain view; its children are reached through
   * this object.
   */
  @NonNull
  public final LayoutCommunityTypeBinding layoutCommunityType;

  @NonNull
  public final TextView tvCommunityTypeDetermine;

  @NonNull
  public final TextView tvCommunityTypeTitle;

  private ActivitySelectCommunityTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull LayoutCommunityTypeBinding layoutCommunityType,
      @NonNull TextView tvCommunityTypeDetermine, @NonNull TextView tvCommunityTypeTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.layoutCommunityType = layoutCommunityType;
    this.tvCommunityTypeDetermine = tvCommunityTypeDetermine;
    this.tvCommunityTypeTitle = tvCommunityTypeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCommunityTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCommunityTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_community_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCommunityTypeBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_community_type;
      View layoutCommunityType = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommunityType == null) {
        break missingId;
      }
      // The included view is passed to its own bind before the two text views are checked, so any
      // exception thrown there surfaces first and no later id is looked up.
      LayoutCommunityTypeBinding binding_layoutCommunityType = LayoutCommunityTypeBinding.bind(layoutCommunityType);

      id = R.id.tv_community_type_determine;
      TextView tvCommunityTypeDetermine = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityTypeDetermine == null) {
        break missingId;
      }

      id = R.id.tv_community_type_title;
      TextView tvCommunityTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityTypeTitle == null) {
        break missingId;
      }

      // No field aliases the root here; rootView is only cast, so it must be a ConstraintLayout or
      // this throws ClassCastException.
      return new ActivitySelectCommunityTypeBinding((ConstraintLayout) rootView, ivBack,
          binding_layoutCommunityType, tvCommunityTypeDetermine, tvCommunityTypeTitle);
    }
    // Reached only after a break, with id holding the first absent view in check order: iv_back,
    // layout_community_type, then the two text views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
