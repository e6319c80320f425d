/*
 * Binds the views of the fragment_drobox_file layout to typed final fields, so callers reach them
 * without repeated lookups. A caller can inflate the layout through inflate, which hands the new
 * root to bind, or it can pass an existing root straight to bind. bind looks up twenty-four child
 * views by id in a fixed order. It builds the binding through the private constructor only when
 * every one is found, and otherwise throws with the resource name of the first absent id. The root
 * itself must be a ConstraintLayout, and each field is set once and never changes.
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

/**
 * Instances come only from bind, because the constructor is private, so each public field is
 * non-null once an instance exists.
 */
public final class FragmentDroboxFileBinding implements ViewBinding {
  /**
   * The layout's root view, kept private and exposed through getRoot as its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view below is found by bind among the root's descendants, so none of them is the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintFileOpe;

  @NonNull
  public final ConstraintLayout constraintFileTop;

  @NonNull
  public final ConstraintLayout constraintNotifyOpen;

  @NonNull
  public final ConstraintLayout constraintSearch;

  @NonNull
  public final ConstraintLayout constraintSelect;

  @NonNull
  public final CoordinatorLayout coordinatorFileOpe;

  @NonNull
  public final FrameLayout frameFileOpe;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final AppCompatImageView ivCancelSelect;

  @NonNull
  public final AppCompatImageView ivCreateDoc;

  @NonNull
  public final AppCompatImageView ivFileBack;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivNotifyBell;

  @NonNull
  public final AppCompatImageView ivNotifyClose;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final ShadowLayout shadowCreate;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvCloudTitle;

  @NonNull
  public final TextView tvNotifyTitle;

  @NonNull
  public final TextView tvNotifyToOpen;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSelectNum;

  @NonNull
  public final ViewPager2 viewpagerFile;

  /**
   * Only stores its arguments. bind passes the views in the same order as these parameters, and
   * many share a type, so a reordering here must be mirrored there or views would land in the
   * wrong fields while still compiling.
   */
  private FragmentDroboxFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintFileOpe,
      @NonNull ConstraintLayout constraintFileTop, @NonNull ConstraintLayout constraintNotifyOpen,
      @NonNull ConstraintLayout constraintSearch, @NonNull ConstraintLayout constraintSelect,
      @NonNull CoordinatorLayout coordinatorFileOpe, @NonNull FrameLayout frameFileOpe,
      @NonNull FrameLayout frameTop, @NonNull AppCompatImageView ivCancelSelect,
      @NonNull AppCompatImageView ivCreateDoc, @NonNull AppCompatImageView ivFileBack,
      @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivNotifyBell,
      @NonNull AppCompatImageView ivNotifyClose, @NonNull AppCompatImageView ivSearch,
      @NonNull ShadowLayout shadowCreate, @NonNull TextView tvAllSelect,
      @NonNull TextView tvCloudTitle, @NonNull TextView tvNotifyTitle,
      @NonNull TextView tvNotifyToOpen, @NonNull TextView tvSearch, @NonNull TextView tvSelectNum,
      @NonNull ViewPager2 viewpagerFile) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.constraintFileOpe = constraintFileOpe;
    this.constraintFileTop = constraintFileTop;
    this.constraintNotifyOpen = constraintNotifyOpen;
    this.constraintSearch = constraintSearch;
    this.constraintSelect = constraintSelect;
    this.coordinatorFileOpe = coordinatorFileOpe;
    this.frameFileOpe = frameFileOpe;
    this.frameTop = frameTop;
    this.ivCancelSelect = ivCancelSelect;
    this.ivCreateDoc = ivCreateDoc;
    this.ivFileBack = ivFileBack;
    this.ivMore = ivMore;
    this.ivNotifyBell = ivNotifyBell;
    this.ivNotifyClose = ivNotifyClose;
    this.ivSearch = ivSearch;
    this.shadowCreate = shadowCreate;
    this.tvAllSelect = tvAllSelect;
    this.tvCloudTitle = tvCloudTitle;
    this.tvNotifyTitle = tvNotifyTitle;
    this.tvNotifyToOpen = tvNotifyToOpen;
    this.tvSearch = tvSearch;
    this.tvSelectNum = tvSelectNum;
    this.viewpagerFile = viewpagerFile;
  }

  /**
   * Returns the same root that was given to bind, typed as ConstraintLayout so callers need no
   * cast; for a binding made by inflate this is the freshly inflated layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a new view tree from fragment_drobox_file and binds it. When attachToParent is true,
   * parent must be non-null because addView is called on it; with false, a null parent is
   * accepted.
   */
  @NonNull
  public static FragmentDroboxFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout parameters for
    // the root. Adding is left to the explicit step below, so the value passed to bind is always
    // the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_drobox_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind also runs for a freshly inflated tree, so a layout lacking any required id fails here
    // with the same exception.
    return bind(root);
  }

  /**
   * Returns a complete binding, or throws NullPointerException naming the first required id not
   * found under rootView. It throws ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static FragmentDroboxFileBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    // A break out of this labeled block skips the return and falls through to the error report, so
    // id still holds the id whose lookup just failed. Example: if constraint_content is found but
    // constraint_file_ope is not, the second check breaks with id equal to
    // R.id.constraint_file_ope, and that name goes into the message.
    missingId: {
      id = R.id.constraint_content;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.constraint_file_ope;
      ConstraintLayout constraintFileOpe = ViewBindings.findChildViewById(rootView, id);
      if (constraintFileOpe == null) {
        break missingId;
      }

      id = R.id.constraint_file_top;
      ConstraintLayout constraintFileTop = ViewBindings.findChildViewById(rootView, id);
      if (constraintFileTop == null) {
        break missingId;
      }

      id = R.id.constraint_notify_open;
      ConstraintLayout constraintNotifyOpen = ViewBindings.findChildViewById(rootView, id);
      if (constraintNotifyOpen == null) {
        break missingId;
      }

      id = R.id.constraint_search;
      ConstraintLayout constraintSearch = ViewBindings.findChildViewById(rootView, id);
      if (constraintSearch == null) {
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

      id = R.id.frame_top;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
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

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_notify_bell;
      AppCompatImageView ivNotifyBell = ViewBindings.findChildViewById(rootView, id);
      if (ivNotifyBell == null) {
        break missingId;
      }

      id = R.id.iv_notify_close;
      AppCompatImageView ivNotifyClose = ViewBindings.findChildViewById(rootView, id);
      if (ivNotifyClose == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.shadow_create;
      // The generic lookup result is cast to ShadowLayout at this assignment, so a view of another
      // type under this id fails with ClassCastException rather than with the missing-view report.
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

      id = R.id.tv_notify_title;
      TextView tvNotifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyTitle == null) {
        break missingId;
      }

      id = R.id.tv_notify_to_open;
      TextView tvNotifyToOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifyToOpen == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_select_num;
      TextView tvSelectNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectNum == null) {
        break missingId;
      }

      id = R.id.viewpager_file;
      // This is the last lookup, and only after it succeeds can control reach the return, so the
      // code after the block runs only on a failed lookup.
      ViewPager2 viewpagerFile = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerFile == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a missing child is reported
      // before a wrongly typed root would be.
      return new FragmentDroboxFileBinding((ConstraintLayout) rootView, constraintContent,
          constraintFileOpe, constraintFileTop, constraintNotifyOpen, constraintSearch,
          constraintSelect, coordinatorFileOpe, frameFileOpe, frameTop, ivCancelSelect, ivCreateDoc,
          ivFileBack, ivMore, ivNotifyBell, ivNotifyClose, ivSearch, shadowCreate, tvAllSelect,
          tvCloudTitle, tvNotifyTitle, tvNotifyToOpen, tvSearch, tvSelectNum, viewpagerFile);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception means a required view is absent, and no partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
