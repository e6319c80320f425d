/*
 * Inflates the activity_webfile layout and collects typed references to ten child views under a
 * ConstraintLayout root. Both inflate overloads end in bind, which looks each child up by id in a
 * fixed order and stops at the first one it cannot find, so an instance exists only when all ten
 * are present. The private constructor stores the root and the children in final fields, which
 * callers then read directly; getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

public final class ActivityWebfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintFileTop;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final AppCompatImageView ivFileBack;

  @NonNull
  public final AppCompatImageView ivFileSearch;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivUnlock;

  @NonNull
  public final ProgressBar progressBarMain;

  @NonNull
  public final RecyclerView recyclerWebfile;

  @NonNull
  public final EDStateViewStub stubEmptyState;

  @NonNull
  public final TextView tvCloudTitle;

  private ActivityWebfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintFileTop, @NonNull FrameLayout frameLoading,
      @NonNull AppCompatImageView ivFileBack, @NonNull AppCompatImageView ivFileSearch,
      @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivUnlock,
      @NonNull ProgressBar progressBarMain, @NonNull RecyclerView recyclerWebfile,
      @NonNull EDStateViewStub stubEmptyState, @NonNull TextView tvCloudTitle) {
    this.rootView = rootView;
    this.constraintFileTop = constraintFileTop;
    this.frameLoading = frameLoading;
    this.ivFileBack = ivFileBack;
    this.ivFileSearch = ivFileSearch;
    this.ivMore = ivMore;
    this.ivUnlock = ivUnlock;
    this.progressBarMain = progressBarMain;
    this.recyclerWebfile = recyclerWebfile;
    this.stubEmptyState = stubEmptyState;
    this.tvCloudTitle = tvCloudTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; with a null parent, LayoutInflater ignores the
    // root element's layout_ attributes, since it has no parent to build layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so adding happens only in the addView below; when
    // attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_webfile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.constraint_file_top;
      // findChildViewById searches only below the root, never the root itself, and its generic
      // result is cast on assignment, so a view with this id but a different class throws
      // ClassCastException instead of breaking out.
      ConstraintLayout constraintFileTop = ViewBindings.findChildViewById(rootView, id);
      if (constraintFileTop == null) {
        break missingId;
      }

      id = R.id.frame_loading;
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.iv_file_back;
      AppCompatImageView ivFileBack = ViewBindings.findChildViewById(rootView, id);
      if (ivFileBack == null) {
        break missingId;
      }

      id = R.id.iv_file_search;
      AppCompatImageView ivFileSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivFileSearch == null) {
        break missingId;
      }

      // If this lookup fails, the four views already found are discarded and the exception names
      // iv_more, because id was set just before the lookup.
      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_unlock;
      AppCompatImageView ivUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlock == null) {
        break missingId;
      }

      id = R.id.progressBar_main;
      ProgressBar progressBarMain = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMain == null) {
        break missingId;
      }

      id = R.id.recycler_webfile;
      RecyclerView recyclerWebfile = ViewBindings.findChildViewById(rootView, id);
      if (recyclerWebfile == null) {
        break missingId;
      }

      id = R.id.stub_empty_state;
      EDStateViewStub stubEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (stubEmptyState == null) {
        break missingId;
      }

      id = R.id.tv_cloud_title;
      TextView tvCloudTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException at this point, not the NullPointerException
      // below.
      return new ActivityWebfileBinding((ConstraintLayout) rootView, constraintFileTop,
          frameLoading, ivFileBack, ivFileSearch, ivMore, ivUnlock, progressBarMain, recyclerWebfile,
          stubEmptyState, tvCloudTitle);
    }
    // getResourceName turns the id into a readable name, for example
    // "com.melnoro.mindmaster:id/iv_unlock", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown for a missing view even though nothing null was dereferenced,
    // so callers catching by type must expect this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
