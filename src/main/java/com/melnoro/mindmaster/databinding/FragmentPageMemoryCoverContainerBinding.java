/*
 * Wraps the view tree of the fragment_page_memory_cover_container layout so callers reach its
 * title bar, back icon, two check labels, title text, divider line and ViewPager2 through typed
 * fields instead of repeated lookups. inflate builds the tree from the layout resource and hands
 * its root to bind. bind looks up each child by id in a fixed order and constructs the object only
 * when all seven are found. The root must be a LinearLayout because bind casts it, and the final
 * fields keep the same views for the life of an instance.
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
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

public final class FragmentPageMemoryCoverContainerBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot and reached only through that accessor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TextView tvCheckColor;

  @NonNull
  public final TextView tvCheckShape;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager2 viewpagerContainer;

  private FragmentPageMemoryCoverContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintTitle, @NonNull AppCompatImageView ivBack,
      @NonNull TextView tvCheckColor, @NonNull TextView tvCheckShape, @NonNull TextView tvTitle,
      @NonNull View viewLine, @NonNull ViewPager2 viewpagerContainer) {
    this.rootView = rootView;
    this.constraintTitle = constraintTitle;
    this.ivBack = ivBack;
    this.tvCheckColor = tvCheckColor;
    this.tvCheckShape = tvCheckShape;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
    this.viewpagerContainer = viewpagerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageMemoryCoverContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from parent,
    // while the view itself is added at most once, by the addView below. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_page_memory_cover_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageMemoryCoverContainerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // Each step sets id before searching, so on a break id still holds the first view not found.
    // For example, if tv_check_shape is absent, the three earlier views are found and discarded,
    // and the error names tv_check_shape.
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

      id = R.id.tv_check_color;
      TextView tvCheckColor = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckColor == null) {
        break missingId;
      }

      id = R.id.tv_check_shape;
      TextView tvCheckShape = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckShape == null) {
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

      id = R.id.viewpager_container;
      ViewPager2 viewpagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerContainer == null) {
        break missingId;
      }

      // This line is reached only after all seven lookups succeed, and the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new FragmentPageMemoryCoverContainerBinding((LinearLayout) rootView, constraintTitle,
          ivBack, tvCheckColor, tvCheckShape, tvTitle, viewLine, viewpagerContainer);
    }
    // getResourceName turns the numeric id into its full resource name so the message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
