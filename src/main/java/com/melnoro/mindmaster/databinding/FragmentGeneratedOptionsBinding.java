/*
 * Wraps a layout whose root is a LinearLayout, exposing that root and five required children as
 * typed final fields. inflate creates the view and passes it to bind, which finds each child by
 * id, throws on the first missing one and otherwise builds the binding through the private
 * constructor.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentGeneratedOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite its name this is a LinearLayout, and it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout constraintRoot;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView recycleOptions;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  private FragmentGeneratedOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout constraintRoot, @NonNull ConstraintLayout constraintTitle,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView recycleOptions,
      @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.constraintTitle = constraintTitle;
    this.ivBack = ivBack;
    this.recycleOptions = recycleOptions;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The view is inflated unattached and then added by hand, so the return value is always the new
   * root; a null parent is allowed only when attachToParent is false.
   */
  @NonNull
  public static FragmentGeneratedOptionsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_generated_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeneratedOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      // Taken by cast because the child lookups never match the root itself; a root of another
      // type fails here with a ClassCastException.
      LinearLayout constraintRoot = (LinearLayout) rootView;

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

      id = R.id.recycle_options;
      RecyclerView recycleOptions = ViewBindings.findChildViewById(rootView, id);
      if (recycleOptions == null) {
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

      return new FragmentGeneratedOptionsBinding((LinearLayout) rootView, constraintRoot,
          constraintTitle, ivBack, recycleOptions, tvTitle, viewLine);
    }
    // Reached only through a break, so id names the first absent view in lookup order, for example
    // constraint_title if that one is missing, even when later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
