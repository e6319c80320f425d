/*
 * Keeps 32 required child views of the inflated activity_main_tablet layout as public fields: ten
 * AppCompatImageViews, seven TextViews, nine ConstraintLayouts including the root, two
 * FrameLayouts, a CoordinatorLayout, a ProgressBar, a plain View and a ViewPager2. The inflate
 * overloads build the tree and pass its root to bind. bind looks each child up by id in the
 * alphabetical order of the field names and constructs the instance only after every lookup
 * succeeds. The first missing id stops the lookups with a NullPointerException naming that id.
 * bind is static and keeps no state between calls, so each call searches the tree afresh.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

/**
 * Every field is final and set once in the private constructor, so an instance never changes the
 * views it points to.
 */
public final class ActivityMainTabletBinding implements ViewBinding {
  /**
   * Returned by getRoot; mainRootView refers to the same object and is the public way to reach it
   * as a field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * None of the seven constraint fields is optional: if any of their ids is missing from the
   * layout, bind throws instead of leaving the field null.
   */
  @NonNull
  public final ConstraintLayout constraintAiTab;

  @NonNull
  public final ConstraintLayout constraintAvatar;

  @NonNull
  public final ConstraintLayout constraintCommunityTab;

  @NonNull
  public final ConstraintLayout constraintDropboxTab;

  @NonNull
  public final ConstraintLayout constraintFileOpe;

  @NonNull
  public final ConstraintLayout constraintFileTab;

  @NonNull
  public final ConstraintLayout constraintPosterTab;

  @NonNull
  public final CoordinatorLayout coordinatorFileOpe;

  @NonNull
  public final FrameLayout frameFileOpe;

  @NonNull
  public final FrameLayout frameLoading;

  /**
   * Ten AppCompatImageView fields follow. A view that has one of their ids but belongs to another
   * class makes bind fail with ClassCastException, not NullPointerException.
   */
  @NonNull
  public final AppCompatImageView ivAiTab;

  @NonNull
  public final AppCompatImageView ivBlackFriend;

  @NonNull
  public final AppCompatImageView ivCommunityTab;

  @NonNull
  public final AppCompatImageView ivDropboxTab;

  @NonNull
  public final AppCompatImageView ivFileTab;

  @NonNull
  public final AppCompatImageView ivPosterTab;

  @NonNull
  public final AppCompatImageView ivTabTagMine;

  @NonNull
  public final AppCompatImageView ivTabTagNew;

  @NonNull
  public final AppCompatImageView ivUserAvatar;

  @NonNull
  public final AppCompatImageView ivVipBorder;

  @NonNull
  public final ConstraintLayout layoutChoice;

  @NonNull
  public final View leftNavStatusbarPlaceholder;

  /**
   * Not looked up by id: bind fills it by casting the root, so the layout needs no child with a
   * matching id for it.
   */
  @NonNull
  public final ConstraintLayout mainRootView;

  @NonNull
  public final ProgressBar progressBarMain;

  /**
   * Seven TextView fields. Their lookups run after progressBar_main, so a missing progress bar is
   * reported even if text views are also absent.
   */
  @NonNull
  public final TextView tvAiTab;

  @NonNull
  public final TextView tvCommunityTab;

  @NonNull
  public final TextView tvDropboxTab;

  @NonNull
  public final TextView tvFileTab;

  @NonNull
  public final TextView tvLoginState;

  @NonNull
  public final TextView tvPosterTab;

  @NonNull
  public final TextView tvUserAvatar;

  @NonNull
  public final ViewPager2 viewPagerMain;

  /**
   * Parameters come in the same alphabetical order as the fields and bind passes them by position.
   * Many neighbours share a type, so a reordered list would still compile; the parameter list and
   * the call in bind must change together.
   */
  private ActivityMainTabletBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintAiTab, @NonNull ConstraintLayout constraintAvatar,
      @NonNull ConstraintLayout constraintCommunityTab,
      @NonNull ConstraintLayout constraintDropboxTab, @NonNull ConstraintLayout constraintFileOpe,
      @NonNull ConstraintLayout constraintFileTab, @NonNull ConstraintLayout constraintPosterTab,
      @NonNull CoordinatorLayout coordinatorFileOpe, @NonNull FrameLayout frameFileOpe,
      @NonNull FrameLayout frameLoading, @NonNull AppCompatImageView ivAiTab,
      @NonNull AppCompatImageView ivBlackFriend, @NonNull AppCompatImageView ivCommunityTab,
      @NonNull AppCompatImageView ivDropboxTab, @NonNull AppCompatImageView ivFileTab,
      @NonNull AppCompatImageView ivPosterTab, @NonNull AppCompatImageView ivTabTagMine,
      @NonNull AppCompatImageView ivTabTagNew, @NonNull AppCompatImageView ivUserAvatar,
      @NonNull AppCompatImageView ivVipBorder, @NonNull ConstraintLayout layoutChoice,
      @NonNull View leftNavStatusbarPlaceholder, @NonNull ConstraintLayout mainRootView,
      @NonNull ProgressBar progressBarMain, @NonNull TextView tvAiTab,
      @NonNull TextView tvCommunityTab, @NonNull TextView tvDropboxTab, @NonNull TextView tvFileTab,
      @NonNull TextView tvLoginState, @NonNull TextView tvPosterTab, @NonNull TextView tvUserAvatar,
      @NonNull ViewPager2 viewPagerMain) {
    this.rootView = rootView;
    this.constraintAiTab = constraintAiTab;
    this.constraintAvatar = constraintAvatar;
    this.constraintCommunityTab = constraintCommunityTab;
    this.constraintDropboxTab = constraintDropboxTab;
    this.constraintFileOpe = constraintFileOpe;
    this.constraintFileTab = constraintFileTab;
    this.constraintPosterTab = constraintPosterTab;
    this.coordinatorFileOpe = coordinatorFileOpe;
    this.frameFileOpe = frameFileOpe;
    this.frameLoading = frameLoading;
    this.ivAiTab = ivAiTab;
    this.ivBlackFriend = ivBlackFriend;
    this.ivCommunityTab = ivCommunityTab;
    this.ivDropboxTab = ivDropboxTab;
    this.ivFileTab = ivFileTab;
    this.ivPosterTab = ivPosterTab;
    this.ivTabTagMine = ivTabTagMine;
    this.ivTabTagNew = ivTabTagNew;
    this.ivUserAvatar = ivUserAvatar;
    this.ivVipBorder = ivVipBorder;
    this.layoutChoice = layoutChoice;
    this.leftNavStatusbarPlaceholder = leftNavStatusbarPlaceholder;
    this.mainRootView = mainRootView;
    this.progressBarMain = progressBarMain;
    this.tvAiTab = tvAiTab;
    this.tvCommunityTab = tvCommunityTab;
    this.tvDropboxTab = tvDropboxTab;
    this.tvFileTab = tvFileTab;
    this.tvLoginState = tvLoginState;
    this.tvPosterTab = tvPosterTab;
    this.tvUserAvatar = tvUserAvatar;
    this.viewPagerMain = viewPagerMain;
  }

  /**
   * Returns the root that bind received, which is the inflated layout and never the parent passed
   * to inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root comes back detached.
   */
  @NonNull
  public static ActivityMainTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root. With true it would return
    // parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_main_tablet, parent, false);
    // parent must be non-null on this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Makes 31 id lookups plus one cast of the root; each lookup searches the views below rootView.
   */
  @NonNull
  public static ActivityMainTabletBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.constraint_ai_tab;
      // The lookup's result is cast to the declared type at assignment, so the null check below
      // only catches an absent id, not a view of the wrong class.
      ConstraintLayout constraintAiTab = ViewBindings.findChildViewById(rootView, id);
      if (constraintAiTab == null) {
        break missingId;
      }

      id = R.id.constraint_avatar;
      ConstraintLayout constraintAvatar = ViewBindings.findChildViewById(rootView, id);
      if (constraintAvatar == null) {
        break missingId;
      }

      id = R.id.constraint_community_tab;
      ConstraintLayout constraintCommunityTab = ViewBindings.findChildViewById(rootView, id);
      if (constraintCommunityTab == null) {
        break missingId;
      }

      id = R.id.constraint_dropbox_tab;
      ConstraintLayout constraintDropboxTab = ViewBindings.findChildViewById(rootView, id);
      if (constraintDropboxTab == null) {
        break missingId;
      }

      id = R.id.constraint_file_ope;
      ConstraintLayout constraintFileOpe = ViewBindings.findChildViewById(rootView, id);
      if (constraintFileOpe == null) {
        break missingId;
      }

      id = R.id.constraint_file_tab;
      ConstraintLayout constraintFileTab = ViewBindings.findChildViewById(rootView, id);
      if (constraintFileTab == null) {
        break missingId;
      }

      id = R.id.constraint_poster_tab;
      ConstraintLayout constraintPosterTab = ViewBindings.findChildViewById(rootView, id);
      if (constraintPosterTab == null) {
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

      id = R.id.frame_loading;
      FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      // The ten image lookups run back to back from here through iv_vip_border.
      id = R.id.iv_ai_tab;
      AppCompatImageView ivAiTab = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTab == null) {
        break missingId;
      }

      id = R.id.iv_black_friend;
      AppCompatImageView ivBlackFriend = ViewBindings.findChildViewById(rootView, id);
      if (ivBlackFriend == null) {
        break missingId;
      }

      id = R.id.iv_community_tab;
      AppCompatImageView ivCommunityTab = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityTab == null) {
        break missingId;
      }

      id = R.id.iv_dropbox_tab;
      AppCompatImageView ivDropboxTab = ViewBindings.findChildViewById(rootView, id);
      if (ivDropboxTab == null) {
        break missingId;
      }

      id = R.id.iv_file_tab;
      AppCompatImageView ivFileTab = ViewBindings.findChildViewById(rootView, id);
      if (ivFileTab == null) {
        break missingId;
      }

      id = R.id.iv_poster_tab;
      AppCompatImageView ivPosterTab = ViewBindings.findChildViewById(rootView, id);
      if (ivPosterTab == null) {
        break missingId;
      }

      id = R.id.iv_tab_tag_mine;
      AppCompatImageView ivTabTagMine = ViewBindings.findChildViewById(rootView, id);
      if (ivTabTagMine == null) {
        break missingId;
      }

      id = R.id.iv_tab_tag_new;
      AppCompatImageView ivTabTagNew = ViewBindings.findChildViewById(rootView, id);
      if (ivTabTagNew == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      AppCompatImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_vip_border;
      AppCompatImageView ivVipBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivVipBorder == null) {
        break missingId;
      }

      id = R.id.layout_choice;
      ConstraintLayout layoutChoice = ViewBindings.findChildViewById(rootView, id);
      if (layoutChoice == null) {
        break missingId;
      }

      // The target is typed View, so a view of any class with this id passes.
      id = R.id.left_nav_statusbar_placeholder;
      View leftNavStatusbarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (leftNavStatusbarPlaceholder == null) {
        break missingId;
      }

      // The cast sits between two lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the first 22 lookups succeed.
      ConstraintLayout mainRootView = (ConstraintLayout) rootView;

      id = R.id.progressBar_main;
      ProgressBar progressBarMain = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMain == null) {
        break missingId;
      }

      // The seven TextView lookups run next to last; only view_pager_main is checked after them.
      id = R.id.tv_ai_tab;
      TextView tvAiTab = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTab == null) {
        break missingId;
      }

      id = R.id.tv_community_tab;
      TextView tvCommunityTab = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityTab == null) {
        break missingId;
      }

      id = R.id.tv_dropbox_tab;
      TextView tvDropboxTab = ViewBindings.findChildViewById(rootView, id);
      if (tvDropboxTab == null) {
        break missingId;
      }

      id = R.id.tv_file_tab;
      TextView tvFileTab = ViewBindings.findChildViewById(rootView, id);
      if (tvFileTab == null) {
        break missingId;
      }

      id = R.id.tv_login_state;
      TextView tvLoginState = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginState == null) {
        break missingId;
      }

      id = R.id.tv_poster_tab;
      TextView tvPosterTab = ViewBindings.findChildViewById(rootView, id);
      if (tvPosterTab == null) {
        break missingId;
      }

      id = R.id.tv_user_avatar;
      TextView tvUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAvatar == null) {
        break missingId;
      }

      id = R.id.view_pager_main;
      ViewPager2 viewPagerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMain == null) {
        break missingId;
      }

      // Reached only when all 31 lookups returned non-null. The second cast of rootView cannot
      // fail here, because the cast into mainRootView has already passed.
      return new ActivityMainTabletBinding((ConstraintLayout) rootView, constraintAiTab,
          constraintAvatar, constraintCommunityTab, constraintDropboxTab, constraintFileOpe,
          constraintFileTab, constraintPosterTab, coordinatorFileOpe, frameFileOpe, frameLoading,
          ivAiTab, ivBlackFriend, ivCommunityTab, ivDropboxTab, ivFileTab, ivPosterTab, ivTabTagMine,
          ivTabTagNew, ivUserAvatar, ivVipBorder, layoutChoice, leftNavStatusbarPlaceholder,
          mainRootView, progressBarMain, tvAiTab, tvCommunityTab, tvDropboxTab, tvFileTab,
          tvLoginState, tvPosterTab, tvUserAvatar, viewPagerMain);
    }
    // Example: if iv_ai_tab and tv_ai_tab are both missing, the image id is checked first, so id
    // holds iv_ai_tab and the message names only it. Restoring that view and binding again then
    // reports tv_ai_tab.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the package:type/entry name from
    // getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
