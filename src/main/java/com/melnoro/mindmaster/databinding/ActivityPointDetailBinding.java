/*
 * Finds and holds the views of the activity_point_detail layout, rooted at a LinearLayout. The
 * inflate overloads inflate that layout and pass its root to bind. bind looks up five direct views
 * and one title-bar view tree by id, and stops at the first missing id with a NullPointerException
 * that names it. The title bar is kept as its own CommonTitlebarBinding rather than as a raw view,
 * so its children are reached through that nested binding.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityPointDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAi;

  @NonNull
  public final LinearLayout llPoints;

  @NonNull
  public final RecyclerView recycleviewPoint;

  /**
   * Nested binding built in bind from the view with id titlebar_root, not the raw view itself.
   */
  @NonNull
  public final CommonTitlebarBinding titlebarRoot;

  @NonNull
  public final TextView tvAiCounts;

  @NonNull
  public final TextView tvAllPoint;

  private ActivityPointDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAi,
      @NonNull LinearLayout llPoints, @NonNull RecyclerView recycleviewPoint,
      @NonNull CommonTitlebarBinding titlebarRoot, @NonNull TextView tvAiCounts,
      @NonNull TextView tvAllPoint) {
    this.rootView = rootView;
    this.llAi = llAi;
    this.llPoints = llPoints;
    this.recycleviewPoint = recycleviewPoint;
    this.titlebarRoot = titlebarRoot;
    this.tvAiCounts = tvAiCounts;
    this.tvAllPoint = tvAllPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_point_detail, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent. The view is attached before bind runs, so it
      // stays attached if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_ai;
      LinearLayout llAi = ViewBindings.findChildViewById(rootView, id);
      if (llAi == null) {
        break missingId;
      }

      id = R.id.ll_points;
      LinearLayout llPoints = ViewBindings.findChildViewById(rootView, id);
      if (llPoints == null) {
        break missingId;
      }

      id = R.id.recycleview_point;
      RecyclerView recycleviewPoint = ViewBindings.findChildViewById(rootView, id);
      if (recycleviewPoint == null) {
        break missingId;
      }

      id = R.id.titlebar_root;
      // Looked up as a plain View because only its presence is checked here. Its contents are
      // handed to CommonTitlebarBinding.bind in the next step.
      View titlebarRoot = ViewBindings.findChildViewById(rootView, id);
      if (titlebarRoot == null) {
        break missingId;
      }
      // Runs before tv_ai_counts and tv_all_point are looked up, so anything this call throws is
      // seen ahead of a missing later id.
      CommonTitlebarBinding binding_titlebarRoot = CommonTitlebarBinding.bind(titlebarRoot);

      id = R.id.tv_ai_counts;
      TextView tvAiCounts = ViewBindings.findChildViewById(rootView, id);
      if (tvAiCounts == null) {
        break missingId;
      }

      id = R.id.tv_all_point;
      TextView tvAllPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvAllPoint == null) {
        break missingId;
      }

      return new ActivityPointDetailBinding((LinearLayout) rootView, llAi, llPoints,
          recycleviewPoint, binding_titlebarRoot, tvAiCounts, tvAllPoint);
    }
    // id holds the last id assigned before the break, which is the one whose lookup came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
