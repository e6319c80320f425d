/*
 * Turns the activity_dropbox_file layout into an object with one typed field per required widget.
 * Control runs from the one-argument inflate to the three-argument inflate, which inflates the
 * layout and may attach it to a parent, then into bind. bind looks up each child id in a fixed
 * order and passes the found views to the private constructor. If any lookup fails, bind throws a
 * NullPointerException naming the resource id of the first missing view, so a partly built binding
 * is never returned.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.ShadowLayout;

public final class ActivityDropboxFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintDropboxRoot;

  @NonNull
  public final ConstraintLayout constraintFileOpe;

  @NonNull
  public final ConstraintLayout constraintFileTop;

  @NonNull
  public final ConstraintLayout constraintSelect;

  @NonNull
  public final CoordinatorLayout coordinatorFileOpe;

  @NonNull
  public final FrameLayout frameFileOpe;

  @NonNull
  public final AppCompatImageView ivCancelSelect;

  @NonNull
  public final AppCompatImageView ivCreateDoc;

  @NonNull
  public final AppCompatImageView ivFileBack;

  @NonNull
  public final AppCompatImageView ivFileSearch;

  @NonNull
  public final AppCompatImageView ivMore;

  /**
   * Typed as the project's ShadowLayout class, so bind needs a view of that class under the
   * shadow_create id.
   */
  @NonNull
  public final ShadowLayout shadowCreate;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvCloudTitle;

  @NonNull
  public final TextView tvSelectNum;

  @NonNull
  public final ViewPager2 viewpagerFile;

  /**
   * Parameters follow the field order. Four ConstraintLayouts, five image views and three
   * TextViews share types, so argument order alone decides which view each field gets.
   */
  private ActivityDropboxFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintDropboxRoot, @NonNull ConstraintLayout constraintFileOpe,
      @NonNull ConstraintLayout constraintFileTop, @NonNull ConstraintLayout constraintSelect,
      @NonNull CoordinatorLayout coordinatorFileOpe, @NonNull FrameLayout frameFileOpe,
      @NonNull AppCompatImageView ivCancelSelect, @NonNull AppCompatImageView ivCreateDoc,
      @NonNull AppCompatImageView ivFileBack, @NonNull AppCompatImageView ivFileSearch,
      @NonNull AppCompatImageView ivMore, @NonNull ShadowLayout shadowCreate,
      @NonNull TextView tvAllSelect, @NonNull TextView tvCloudTitle, @NonNull TextView tvSelectNum,
      @NonNull ViewPager2 viewpagerFile) {
    this.rootView = rootView;
    this.constraintDropboxRoot = constraintDropboxRoot;
    this.constraintFileOpe = constraintFileOpe;
    this.constraintFileTop = constraintFileTop;
    this.constraintSelect = constraintSelect;
    this.coordinatorFileOpe = coordinatorFileOpe;
    this.frameFileOpe = frameFileOpe;
    this.ivCancelSelect = ivCancelSelect;
    this.ivCreateDoc = ivCreateDoc;
    this.ivFileBack = ivFileBack;
    this.ivFileSearch = ivFileSearch;
    this.ivMore = ivMore;
    this.shadowCreate = shadowCreate;
    this.tvAllSelect = tvAllSelect;
    this.tvCloudTitle = tvCloudTitle;
    this.tvSelectNum = tvSelectNum;
    this.viewpagerFile = viewpagerFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDropboxFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching. With no container, the inflater cannot build layout
    // params for the root from the layout's own attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDropboxFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the inflated root and not
    // the parent. Attaching is done on the next lines instead, and a non-null parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_dropbox_file, parent, false);
    // Passing true for attachToParent requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so the id checks below apply whether or not the root was
    // attached.
    return bind(root);
  }

  @NonNull
  public static ActivityDropboxFileBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id for the error message.
    int id;
    // Every failed lookup breaks out of this block with id still set to the view that was not
    // found. The code after the block then reports that id. Reaching the return means every lookup
    // succeeded.
    missingId: {
      // Casts the root directly and does no id lookup for it, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException instead of the missing-view error.
      ConstraintLayout constraintDropboxRoot = (ConstraintLayout) rootView;

      id = R.id.constraint_file_ope;
      // findChildViewById searches rootView's descendants and returns null when the id is absent.
      // Its generic result takes the type of the variable, so a view of a different class under
      // this id would fail with a ClassCastException at the assignment.
      ConstraintLayout constraintFileOpe = ViewBindings.findChildViewById(rootView, id);
      if (constraintFileOpe == null) {
        break missingId;
      }

      id = R.id.constraint_file_top;
      ConstraintLayout constraintFileTop = ViewBindings.findChildViewById(rootView, id);
      if (constraintFileTop == null) {
        break missingId;
      }

      id = R.id.constraint_select;
      ConstraintLayout constraintSelect = ViewBindings.findChildViewById(rootView, id);
      if (constraintSelect == null) {
        break missingId;
      }

      id = R.id.coordinator_file_ope;
      CoordinatorLayout coordinatorFileOpe = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorFileOpe == null) {
        break missingId;
      }

      id = R.id.frame_file_ope;
      FrameLayout frameFileOpe = ViewBindings.findChildViewById(rootView, id);
      if (frameFileOpe == null) {
        break missingId;
      }

      id = R.id.iv_cancel_select;
      AppCompatImageView ivCancelSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelSelect == null) {
        break missingId;
      }

      id = R.id.iv_create_doc;
      AppCompatImageView ivCreateDoc = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateDoc == null) {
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

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.shadow_create;
      ShadowLayout shadowCreate = ViewBindings.findChildViewById(rootView, id);
      if (shadowCreate == null) {
        break missingId;
      }

      id = R.id.tv_all_select;
      TextView tvAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAllSelect == null) {
        break missingId;
      }

      id = R.id.tv_cloud_title;
      TextView tvCloudTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_num;
      TextView tvSelectNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectNum == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so the error reports the first absent id. For example, if
      // both iv_more and viewpager_file were missing, the message would name iv_more.
      id = R.id.viewpager_file;
      ViewPager2 viewpagerFile = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerFile == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so the same object fills both the
      // rootView and constraintDropboxRoot slots.
      return new ActivityDropboxFileBinding((ConstraintLayout) rootView, constraintDropboxRoot,
          constraintFileOpe, constraintFileTop, constraintSelect, coordinatorFileOpe, frameFileOpe,
          ivCancelSelect, ivCreateDoc, ivFileBack, ivFileSearch, ivMore, shadowCreate, tvAllSelect,
          tvCloudTitle, tvSelectNum, viewpagerFile);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the
    // message readable. It throws Resources.NotFoundException if the id is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers catching that type also catch layouts that
    // lack a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
