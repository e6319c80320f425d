/*
 * Inflates the line-width panel and binds a ConstraintLayout root with a title bar, back icon,
 * title text, divider view and a RecyclerView. inflate builds the tree and delegates to bind,
 * which resolves the five children by id in a fixed order and returns a binding only when every
 * one is found.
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

public final class FragmentLineWidthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView recyclerShapeStyle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  private FragmentLineWidthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintTitle, @NonNull AppCompatImageView ivBack,
      @NonNull RecyclerView recyclerShapeStyle, @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraintTitle = constraintTitle;
    this.ivBack = ivBack;
    this.recyclerShapeStyle = recyclerShapeStyle;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLineWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so parent layout parameters still apply; attaching is a
    // separate step that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_line_width, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLineWidthBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: constraint_title, iv_back, recycler_shape_style, tv_title,
    // view_line. The first null result leaves id pointing at that view, so if tv_title and
    // view_line are both absent the message reports only tv_title.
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

      id = R.id.recycler_shape_style;
      RecyclerView recyclerShapeStyle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerShapeStyle == null) {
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

      // Reaching this point means all five ids were found; the root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new FragmentLineWidthBinding((ConstraintLayout) rootView, constraintTitle, ivBack,
          recyclerShapeStyle, tvTitle, viewLine);
    }
    // getResourceName turns the numeric id into its package:type/name form, giving a readable
    // message before the NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
