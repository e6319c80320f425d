/*
 * Holds typed references to the views of the activity_work_version layout, so callers use fields
 * instead of repeated id lookups. A caller gets an instance from inflate, which builds the layout
 * and hands its root to bind, or calls bind on a root it already has. bind resolves each required
 * child id in a fixed order. It then either passes every view to the private constructor or throws
 * a NullPointerException naming the first id it could not find. Every field is final and set once,
 * so an instance reflects the view tree as it was when bind ran.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public final class ActivityWorkVersionBinding implements ViewBinding {
  /**
   * The layout root, kept private and returned through getRoot so the ViewBinding contract yields
   * the ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking this up, so
   * both fields point at one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintRootVersion;

  @NonNull
  public final ConstraintLayout constraintToUnlock;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final AppCompatImageView ivHistoryToUnlockBg;

  @NonNull
  public final AppCompatImageView ivUnlockVip;

  @NonNull
  public final AppCompatImageView ivWorkVersionBack;

  @NonNull
  public final AppCompatImageView ivWorkVersionCreate;

  @NonNull
  public final LinearLayout llVersionLoading;

  @NonNull
  public final LinearLayout llVersionNetWarn;

  @NonNull
  public final RecyclerView recyclerviewWorkVersionList;

  /**
   * Typed as EDStateViewStub, so whatever view carries stub_empty_state must be of that class or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final EDStateViewStub stubEmptyState;

  @NonNull
  public final TextView tvHistoryToUnlock;

  @NonNull
  public final TextView tvLoadAgain;

  @NonNull
  public final TextView tvNetWarm;

  @NonNull
  public final TextView tvWorkVersionLine;

  @NonNull
  public final TextView tvWorkVersionTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityWorkVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRootVersion,
      @NonNull ConstraintLayout constraintToUnlock, @NonNull FrameLayout frameLoading,
      @NonNull AppCompatImageView ivHistoryToUnlockBg, @NonNull AppCompatImageView ivUnlockVip,
      @NonNull AppCompatImageView ivWorkVersionBack,
      @NonNull AppCompatImageView ivWorkVersionCreate, @NonNull LinearLayout llVersionLoading,
      @NonNull LinearLayout llVersionNetWarn, @NonNull RecyclerView recyclerviewWorkVersionList,
      @NonNull EDStateViewStub stubEmptyState, @NonNull TextView tvHistoryToUnlock,
      @NonNull TextView tvLoadAgain, @NonNull TextView tvNetWarm,
      @NonNull TextView tvWorkVersionLine, @NonNull TextView tvWorkVersionTitle) {
    this.rootView = rootView;
    this.constraintRootVersion = constraintRootVersion;
    this.constraintToUnlock = constraintToUnlock;
    this.frameLoading = frameLoading;
    this.ivHistoryToUnlockBg = ivHistoryToUnlockBg;
    this.ivUnlockVip = ivUnlockVip;
    this.ivWorkVersionBack = ivWorkVersionBack;
    this.ivWorkVersionCreate = ivWorkVersionCreate;
    this.llVersionLoading = llVersionLoading;
    this.llVersionNetWarn = llVersionNetWarn;
    this.recyclerviewWorkVersionList = recyclerviewWorkVersionList;
    this.stubEmptyState = stubEmptyState;
    this.tvHistoryToUnlock = tvHistoryToUnlock;
    this.tvLoadAgain = tvLoadAgain;
    this.tvNetWarm = tvNetWarm;
    this.tvWorkVersionLine = tvWorkVersionLine;
    this.tvWorkVersionTitle = tvWorkVersionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the XML root's layout attributes are not resolved against any container and
   * nothing is attached.
   */
  @NonNull
  public static ActivityWorkVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true LayoutInflater returns the parent
    // instead of the new layout and bind would search the wrong tree; passing parent still lets it
    // supply layout params.
    View root = inflater.inflate(R.layout.activity_work_version, parent, false);
    // A true attachToParent needs a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkVersionBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that failed, and
    // the code after the block reports it; reaching the return means all fifteen lookups
    // succeeded.
    missingId: {
      // The root doubles as constraintRootVersion, so a root that is not a ConstraintLayout fails
      // here with ClassCastException before any lookup.
      ConstraintLayout constraintRootVersion = (ConstraintLayout) rootView;

      id = R.id.constraint_to_unlock;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when none carries the id.
      ConstraintLayout constraintToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (constraintToUnlock == null) {
        break missingId;
      }

      id = R.id.frame_loading;
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.iv_history_to_unlock_bg;
      AppCompatImageView ivHistoryToUnlockBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryToUnlockBg == null) {
        break missingId;
      }

      id = R.id.iv_unlock_vip;
      AppCompatImageView ivUnlockVip = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockVip == null) {
        break missingId;
      }

      id = R.id.iv_work_version_back;
      AppCompatImageView ivWorkVersionBack = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkVersionBack == null) {
        break missingId;
      }

      id = R.id.iv_work_version_create;
      AppCompatImageView ivWorkVersionCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkVersionCreate == null) {
        break missingId;
      }

      id = R.id.ll_version_loading;
      LinearLayout llVersionLoading = ViewBindings.findChildViewById(rootView, id);
      if (llVersionLoading == null) {
        break missingId;
      }

      id = R.id.ll_version_net_warn;
      LinearLayout llVersionNetWarn = ViewBindings.findChildViewById(rootView, id);
      if (llVersionNetWarn == null) {
        break missingId;
      }

      id = R.id.recyclerview_work_version_list;
      RecyclerView recyclerviewWorkVersionList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewWorkVersionList == null) {
        break missingId;
      }

      id = R.id.stub_empty_state;
      EDStateViewStub stubEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (stubEmptyState == null) {
        break missingId;
      }

      id = R.id.tv_history_to_unlock;
      TextView tvHistoryToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryToUnlock == null) {
        break missingId;
      }

      id = R.id.tv_load_again;
      TextView tvLoadAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadAgain == null) {
        break missingId;
      }

      id = R.id.tv_net_warm;
      TextView tvNetWarm = ViewBindings.findChildViewById(rootView, id);
      if (tvNetWarm == null) {
        break missingId;
      }

      id = R.id.tv_work_version_line;
      TextView tvWorkVersionLine = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkVersionLine == null) {
        break missingId;
      }

      id = R.id.tv_work_version_title;
      TextView tvWorkVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkVersionTitle == null) {
        break missingId;
      }

      return new ActivityWorkVersionBinding((ConstraintLayout) rootView, constraintRootVersion,
          constraintToUnlock, frameLoading, ivHistoryToUnlockBg, ivUnlockVip, ivWorkVersionBack,
          ivWorkVersionCreate, llVersionLoading, llVersionNetWarn, recyclerviewWorkVersionList,
          stubEmptyState, tvHistoryToUnlock, tvLoadAgain, tvNetWarm, tvWorkVersionLine,
          tvWorkVersionTitle);
    }
    // Example: if frame_loading is absent, the first lookup passes and the second breaks out with
    // id set to R.id.frame_loading, so the message ends in id/frame_loading. Because checks run in
    // order, only the first missing view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
