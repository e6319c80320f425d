/*
 * Wraps the inflated search screen layout and keeps direct references to its views, so callers
 * avoid repeated id lookups. Both inflate overloads inflate the layout resource and pass the root
 * to bind. bind resolves each child by id, casts it to its declared type and hands the root plus
 * fifteen public view fields to the private constructor. A binding either has every field filled
 * or is never built, because bind throws on the first absent child.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.AutoNewLineLinearLayout;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

public final class ActivitySearchWebFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintHistorySearch;

  /**
   * Same object as rootView, because bind passes the root in for both.
   */
  @NonNull
  public final ConstraintLayout constraintSearchRoot;

  @NonNull
  public final ConstraintLayout constraintSearchWebfile;

  @NonNull
  public final ConstraintLayout constraintSelectTitle;

  @NonNull
  public final AppCompatEditText etSearchFile;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final AppCompatImageView ivClearHistory;

  @NonNull
  public final AppCompatImageView ivSearchBack;

  @NonNull
  public final AppCompatImageView ivSearchClear;

  @NonNull
  public final AppCompatImageView ivSearchIcon;

  @NonNull
  public final AutoNewLineLinearLayout llHistoryTags;

  @NonNull
  public final RecyclerView recyclerSearchWebfile;

  @NonNull
  public final EDStateViewStub stubEmptyState;

  @NonNull
  public final AppCompatTextView tvFolderName;

  @NonNull
  public final View viewBg;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the final fields are set once here.
   */
  private ActivitySearchWebFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintHistorySearch,
      @NonNull ConstraintLayout constraintSearchRoot,
      @NonNull ConstraintLayout constraintSearchWebfile,
      @NonNull ConstraintLayout constraintSelectTitle, @NonNull AppCompatEditText etSearchFile,
      @NonNull FrameLayout frameLoading, @NonNull AppCompatImageView ivClearHistory,
      @NonNull AppCompatImageView ivSearchBack, @NonNull AppCompatImageView ivSearchClear,
      @NonNull AppCompatImageView ivSearchIcon, @NonNull AutoNewLineLinearLayout llHistoryTags,
      @NonNull RecyclerView recyclerSearchWebfile, @NonNull EDStateViewStub stubEmptyState,
      @NonNull AppCompatTextView tvFolderName, @NonNull View viewBg) {
    this.rootView = rootView;
    this.constraintHistorySearch = constraintHistorySearch;
    this.constraintSearchRoot = constraintSearchRoot;
    this.constraintSearchWebfile = constraintSearchWebfile;
    this.constraintSelectTitle = constraintSelectTitle;
    this.etSearchFile = etSearchFile;
    this.frameLoading = frameLoading;
    this.ivClearHistory = ivClearHistory;
    this.ivSearchBack = ivSearchBack;
    this.ivSearchClear = ivSearchClear;
    this.ivSearchIcon = ivSearchIcon;
    this.llHistoryTags = llHistoryTags;
    this.recyclerSearchWebfile = recyclerSearchWebfile;
    this.stubEmptyState = stubEmptyState;
    this.tvFolderName = tvFolderName;
    this.viewBg = viewBg;
  }

  /**
   * Returns the layout root, which inflate either leaves detached or has added to the given
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters have no parent to be resolved
   * against, and the root stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivitySearchWebFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchWebFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout parameters but attach false, so inflate returns the layout root
    // itself rather than parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_search_web_file, parent, false);
    if (attachToParent) {
      // Adds the root by hand; a true attachToParent with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated view of this layout; the root must be a ConstraintLayout or the
   * casts throw ClassCastException.
   */
  @NonNull
  public static ActivitySearchWebFileBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves the id of the missing
    // view for the message below; with ivSearchBack and tvFolderName both absent, only
    // iv_search_back is reported because it is checked first.
    missingId: {
      id = R.id.constraint_history_search;
      ConstraintLayout constraintHistorySearch = ViewBindings.findChildViewById(rootView, id);
      if (constraintHistorySearch == null) {
        break missingId;
      }

      // Not looked up: the root itself serves as this field, so it can never be reported missing.
      ConstraintLayout constraintSearchRoot = (ConstraintLayout) rootView;

      id = R.id.constraint_search_webfile;
      ConstraintLayout constraintSearchWebfile = ViewBindings.findChildViewById(rootView, id);
      if (constraintSearchWebfile == null) {
        break missingId;
      }

      id = R.id.constraint_select_title;
      ConstraintLayout constraintSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintSelectTitle == null) {
        break missingId;
      }

      id = R.id.et_search_file;
      AppCompatEditText etSearchFile = ViewBindings.findChildViewById(rootView, id);
      if (etSearchFile == null) {
        break missingId;
      }

      id = R.id.frame_loading;
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.iv_clear_history;
      AppCompatImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.iv_search_back;
      AppCompatImageView ivSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchBack == null) {
        break missingId;
      }

      id = R.id.iv_search_clear;
      AppCompatImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchClear == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      AppCompatImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.ll_history_tags;
      AutoNewLineLinearLayout llHistoryTags = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryTags == null) {
        break missingId;
      }

      id = R.id.recycler_search_webfile;
      RecyclerView recyclerSearchWebfile = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSearchWebfile == null) {
        break missingId;
      }

      id = R.id.stub_empty_state;
      EDStateViewStub stubEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (stubEmptyState == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      AppCompatTextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      return new ActivitySearchWebFileBinding((ConstraintLayout) rootView,
          constraintHistorySearch, constraintSearchRoot, constraintSearchWebfile,
          constraintSelectTitle, etSearchFile, frameLoading, ivClearHistory, ivSearchBack,
          ivSearchClear, ivSearchIcon, llHistoryTags, recyclerSearchWebfile, stubEmptyState,
          tvFolderName, viewBg);
    }
    // Reached only via a break; getResourceName turns the numeric id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException instead of returning null, so callers never hold a binding
    // with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
