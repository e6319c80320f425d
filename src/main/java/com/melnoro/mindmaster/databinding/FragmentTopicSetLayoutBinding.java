/*
 * Gives typed access to the five views of the fragment_topic_set_layout layout. inflate builds the
 * tree, attaches it only on request, and passes the root to bind. bind either returns an instance
 * holding every view or throws, naming the first id it could not find.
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

/**
 * Only bind creates instances, so every final field refers to a view that existed under the root
 * at bind time.
 */
public final class FragmentTopicSetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Only the reference is kept; nothing here sets an adapter or layout manager on this list.
   */
  @NonNull
  public final RecyclerView recyclerviewLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  private FragmentTopicSetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintTitle, @NonNull AppCompatImageView ivBack,
      @NonNull RecyclerView recyclerviewLayout, @NonNull TextView tvTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraintTitle = constraintTitle;
    this.ivBack = ivBack;
    this.recyclerviewLayout = recyclerviewLayout;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicSetLayoutBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out with its id.
    int id;
    // Each step stores its id before searching, so after a break the id variable holds the missing
    // view. The search covers only views below rootView, so an id set on the root itself counts as
    // missing.
    missingId: {
      id = R.id.constraint_title;
      ConstraintLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintTitle == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recyclerview_layout;
      RecyclerView recyclerviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other class throws ClassCastException here,
      // after all five lookups have succeeded.
      return new FragmentTopicSetLayoutBinding((ConstraintLayout) rootView, constraintTitle, ivBack,
          recyclerviewLayout, tvTitle, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentTopicSetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from the parent without attaching it.
    // The addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_topic_set_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
