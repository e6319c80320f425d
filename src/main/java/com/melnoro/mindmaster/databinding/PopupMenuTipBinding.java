/*
 * Builds a typed handle over the popup_menu_tip layout: inflate creates the view tree, optionally
 * adds it to a parent, then passes it to bind, which finds three required children by id and
 * throws if any is absent. The root ConstraintLayout is stored twice, as the private root and as
 * constraintRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbase.common.ShadowLinearLayout;
import com.melnoro.mindmaster.R;

public final class PopupMenuTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final AppCompatImageView ivContentTriangle;

  @NonNull
  public final ShadowLinearLayout llTipContent;

  @NonNull
  public final TextView tvTipContent1;

  private PopupMenuTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull AppCompatImageView ivContentTriangle,
      @NonNull ShadowLinearLayout llTipContent, @NonNull TextView tvTipContent1) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.ivContentTriangle = ivContentTriangle;
    this.llTipContent = llTipContent;
    this.tvTipContent1 = tvTipContent1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuTipBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so the returned root is the
    // inflated layout rather than the parent; parent may be null only when attachToParent is
    // false, otherwise addView throws.
    View root = inflater.inflate(R.layout.popup_menu_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuTipBinding bind(@NonNull View rootView) {
    // Leaving the block early means the child view with the current id is missing.
    int id;
    missingId: {
      // Unchecked cast: a root that is not a ConstraintLayout throws ClassCastException here
      // before any child lookup.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.iv_content_triangle;
      AppCompatImageView ivContentTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivContentTriangle == null) {
        break missingId;
      }

      id = R.id.ll_tip_content;
      ShadowLinearLayout llTipContent = ViewBindings.findChildViewById(rootView, id);
      if (llTipContent == null) {
        break missingId;
      }

      id = R.id.tv_tip_content_1;
      TextView tvTipContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipContent1 == null) {
        break missingId;
      }

      // The same root object fills both rootView and constraintRoot.
      return new PopupMenuTipBinding(constraintRoot, constraintRoot, ivContentTriangle,
          llTipContent, tvTipContent1);
    }
    // id still holds the lookup that failed; if ll_tip_content is absent, the message names that
    // id, because the triangle lookup before it passed.
    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
