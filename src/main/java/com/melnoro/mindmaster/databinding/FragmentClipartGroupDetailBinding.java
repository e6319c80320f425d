/*
 * Binds the fragment_clipart_group_detail layout. inflate creates the view tree, and bind looks up
 * four child views by id, throwing on the first one missing, before the private constructor stores
 * them. The root ConstraintLayout is stored twice, as the private rootView and as the public
 * constraintRoot, so both refer to the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentClipartGroupDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; no separate view is looked up for it.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  private FragmentClipartGroupDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull View divider,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.divider = divider;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClipartGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so parent may be
    // null only when the flag is false.
    View root = inflater.inflate(R.layout.fragment_clipart_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClipartGroupDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another class throws ClassCastException
      // at once, before any missing child could be reported.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      // id is reassigned before each lookup, so after a break it holds the id that was not found.
      // If divider is absent, the message names divider even when later views are also missing.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentClipartGroupDetailBinding((ConstraintLayout) rootView, constraintRoot,
          divider, ivBack, recyclerView, tvTitle);
    }
    // Reached only through a break; resolves the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
