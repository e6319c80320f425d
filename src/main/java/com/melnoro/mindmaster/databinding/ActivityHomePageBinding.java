/*
 * Inflates the activity_home_page layout and binds thirty-nine child views under its
 * CoordinatorLayout root to public final fields: an app bar with a collapsing toolbar, image and
 * text views, four RiseNumberTextView fields, a RecyclerView, a tab layout and a
 * NoScrollViewPager. Both inflate overloads end in bind, which looks up the ids in a fixed order
 * and abandons the whole binding at the first one that is absent, throwing a NullPointerException
 * that names it. The private constructor is reached only after every lookup has succeeded, so no
 * field of a returned binding is null.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;
import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;
import com.melnoro.mindmaster.view.custom_view.RiseNumberTextView;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Holds references only; bind does not look views up again afterwards, so replacing a view in the
 * tree leaves the matching final field pointing at the old one.
 */
public final class ActivityHomePageBinding implements ViewBinding {
  /**
   * Typed CoordinatorLayout because bind casts the root view to that class; a layout whose root is
   * another type fails with ClassCastException in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarMainpage;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout constraintCommunityTitle;

  @NonNull
  public final ConstraintLayout constraintMainpageTop;

  @NonNull
  public final ConstraintLayout constraintToFollow;

  @NonNull
  public final AppCompatImageView ivCommunityBg;

  @NonNull
  public final AppCompatImageView ivMainpage;

  @NonNull
  public final AppCompatImageView ivMainpageBack;

  @NonNull
  public final AppCompatImageView ivMainpageEdit;

  @NonNull
  public final AppCompatImageView ivMainpageHead;

  @NonNull
  public final AppCompatImageView ivMainpageShare;

  @NonNull
  public final AppCompatImageView ivMedalIcon;

  @NonNull
  public final AppCompatImageView ivMineHeadVip;

  /**
   * Declared as the custom EDCircleImageView, so the view with id iv_tip_head must be that class
   * or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final EDCircleImageView ivTipHead;

  @NonNull
  public final LinearLayout llEditInfo;

  @NonNull
  public final LinearLayout llMedalOfficial;

  /**
   * Field names are the layout ids turned into camel case, as app_bar_mainpage becomes
   * appBarMainpage, so this one keeps the spelling of nextedscrollview_mainpage.
   */
  @NonNull
  public final NestedScrollView nextedscrollviewMainpage;

  /**
   * The RecyclerView is only located here; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerMedal;

  @NonNull
  public final DachshundTabLayout tabMainpage;

  /**
   * Typed as the appcompat Toolbar, not android.widget.Toolbar; the layout must declare that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * One of four RiseNumberTextView fields, with tvLikeNum, tvUsedNum and tvViewNum; each has a
   * plain TextView companion whose name adds Tip.
   */
  @NonNull
  public final RiseNumberTextView tvCollectNum;

  @NonNull
  public final TextView tvCollectNumTip;

  /**
   * tvEditInfo and tvEdrawCloudDisk are the only text fields typed AppCompatTextView; the others
   * use TextView or RiseNumberTextView.
   */
  @NonNull
  public final AppCompatTextView tvEditInfo;

  @NonNull
  public final AppCompatTextView tvEdrawCloudDisk;

  @NonNull
  public final TextView tvFollowInstructionTip;

  @NonNull
  public final TextView tvFollowNameTip;

  @NonNull
  public final TextView tvHadFollowTip;

  @NonNull
  public final RiseNumberTextView tvLikeNum;

  @NonNull
  public final TextView tvLikeNumTip;

  @NonNull
  public final TextView tvMainpageName;

  @NonNull
  public final TextView tvMedalName;

  @NonNull
  public final TextView tvMineAvatar;

  @NonNull
  public final TextView tvTipHead;

  @NonNull
  public final TextView tvToFollowTip;

  @NonNull
  public final RiseNumberTextView tvUsedNum;

  @NonNull
  public final TextView tvUsedNumTip;

  @NonNull
  public final RiseNumberTextView tvViewNum;

  @NonNull
  public final TextView tvViewNumTip;

  @NonNull
  public final NoScrollViewPager viewpageHomepage;

  /**
   * Private, so instances come only from bind. Many parameters share a type, TextView above all,
   * so passing two of them in swapped order would still compile and bind each field to the other's
   * view; the argument list in bind must follow this order exactly.
   */
  private ActivityHomePageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarMainpage,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout constraintCommunityTitle,
      @NonNull ConstraintLayout constraintMainpageTop, @NonNull ConstraintLayout constraintToFollow,
      @NonNull AppCompatImageView ivCommunityBg, @NonNull AppCompatImageView ivMainpage,
      @NonNull AppCompatImageView ivMainpageBack, @NonNull AppCompatImageView ivMainpageEdit,
      @NonNull AppCompatImageView ivMainpageHead, @NonNull AppCompatImageView ivMainpageShare,
      @NonNull AppCompatImageView ivMedalIcon, @NonNull AppCompatImageView ivMineHeadVip,
      @NonNull EDCircleImageView ivTipHead, @NonNull LinearLayout llEditInfo,
      @NonNull LinearLayout llMedalOfficial, @NonNull NestedScrollView nextedscrollviewMainpage,
      @NonNull RecyclerView recyclerMedal, @NonNull DachshundTabLayout tabMainpage,
      @NonNull Toolbar toolbar, @NonNull RiseNumberTextView tvCollectNum,
      @NonNull TextView tvCollectNumTip, @NonNull AppCompatTextView tvEditInfo,
      @NonNull AppCompatTextView tvEdrawCloudDisk, @NonNull TextView tvFollowInstructionTip,
      @NonNull TextView tvFollowNameTip, @NonNull TextView tvHadFollowTip,
      @NonNull RiseNumberTextView tvLikeNum, @NonNull TextView tvLikeNumTip,
      @NonNull TextView tvMainpageName, @NonNull TextView tvMedalName,
      @NonNull TextView tvMineAvatar, @NonNull TextView tvTipHead, @NonNull TextView tvToFollowTip,
      @NonNull RiseNumberTextView tvUsedNum, @NonNull TextView tvUsedNumTip,
      @NonNull RiseNumberTextView tvViewNum, @NonNull TextView tvViewNumTip,
      @NonNull NoScrollViewPager viewpageHomepage) {
    // Stores each reference as given; the fields are final, so they are set once here and never
    // change.
    this.rootView = rootView;
    this.appBarMainpage = appBarMainpage;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.constraintCommunityTitle = constraintCommunityTitle;
    this.constraintMainpageTop = constraintMainpageTop;
    this.constraintToFollow = constraintToFollow;
    this.ivCommunityBg = ivCommunityBg;
    this.ivMainpage = ivMainpage;
    this.ivMainpageBack = ivMainpageBack;
    this.ivMainpageEdit = ivMainpageEdit;
    this.ivMainpageHead = ivMainpageHead;
    this.ivMainpageShare = ivMainpageShare;
    this.ivMedalIcon = ivMedalIcon;
    this.ivMineHeadVip = ivMineHeadVip;
    this.ivTipHead = ivTipHead;
    this.llEditInfo = llEditInfo;
    this.llMedalOfficial = llMedalOfficial;
    this.nextedscrollviewMainpage = nextedscrollviewMainpage;
    this.recyclerMedal = recyclerMedal;
    this.tabMainpage = tabMainpage;
    this.toolbar = toolbar;
    this.tvCollectNum = tvCollectNum;
    this.tvCollectNumTip = tvCollectNumTip;
    this.tvEditInfo = tvEditInfo;
    this.tvEdrawCloudDisk = tvEdrawCloudDisk;
    this.tvFollowInstructionTip = tvFollowInstructionTip;
    this.tvFollowNameTip = tvFollowNameTip;
    this.tvHadFollowTip = tvHadFollowTip;
    this.tvLikeNum = tvLikeNum;
    this.tvLikeNumTip = tvLikeNumTip;
    this.tvMainpageName = tvMainpageName;
    this.tvMedalName = tvMedalName;
    this.tvMineAvatar = tvMineAvatar;
    this.tvTipHead = tvTipHead;
    this.tvToFollowTip = tvToFollowTip;
    this.tvUsedNum = tvUsedNum;
    this.tvUsedNumTip = tvUsedNumTip;
    this.tvViewNum = tvViewNum;
    this.tvViewNumTip = tvViewNumTip;
    this.viewpageHomepage = viewpageHomepage;
  }

  /**
   * Returns the same CoordinatorLayout that was passed to bind, the object an activity can hand to
   * setContentView.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent, so the root is not attached anywhere and gets no layout params from
   * a parent.
   */
  @NonNull
  public static ActivityHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false: with true, LayoutInflater returns the parent
    // instead of the layout root, and bind would then cast the parent and search the wrong tree.
    // Passing parent still lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.activity_home_page, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent fails here on
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding wraps the inflated root, not parent, whether or not it was attached.
    return bind(root);
  }

  /**
   * Expects the root of activity_home_page, or any view whose subtree holds all thirty-nine ids
   * with matching classes. It runs one lookup per field in a fixed order and checks each result
   * for null before moving on.
   */
  @NonNull
  public static ActivityHomePageBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // A break from inside this block skips the constructor call and lands on the error reporting
    // below; a full pass ends in the return, so the code after the block runs only when a view is
    // missing.
    missingId: {
      // findChildViewById yields null when no view under rootView carries the id. Its generic
      // return type means the cast to AppBarLayout happens at this assignment, so a view of
      // another class throws ClassCastException instead of being reported as missing.
      id = R.id.app_bar_mainpage;
      AppBarLayout appBarMainpage = ViewBindings.findChildViewById(rootView, id);
      if (appBarMainpage == null) {
        break missingId;
      }

      // Example: if the layout had app_bar_mainpage but not collapsingToolbarLayout, id would be
      // R.id.collapsingToolbarLayout at the break, the exception would name that id, and no later
      // view would be checked.
      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.constraint_community_title;
      ConstraintLayout constraintCommunityTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintCommunityTitle == null) {
        break missingId;
      }

      id = R.id.constraint_mainpage_top;
      ConstraintLayout constraintMainpageTop = ViewBindings.findChildViewById(rootView, id);
      if (constraintMainpageTop == null) {
        break missingId;
      }

      id = R.id.constraint_to_follow;
      ConstraintLayout constraintToFollow = ViewBindings.findChildViewById(rootView, id);
      if (constraintToFollow == null) {
        break missingId;
      }

      id = R.id.iv_community_bg;
      AppCompatImageView ivCommunityBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityBg == null) {
        break missingId;
      }

      id = R.id.iv_mainpage;
      AppCompatImageView ivMainpage = ViewBindings.findChildViewById(rootView, id);
      if (ivMainpage == null) {
        break missingId;
      }

      id = R.id.iv_mainpage_back;
      AppCompatImageView ivMainpageBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMainpageBack == null) {
        break missingId;
      }

      id = R.id.iv_mainpage_edit;
      AppCompatImageView ivMainpageEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivMainpageEdit == null) {
        break missingId;
      }

      id = R.id.iv_mainpage_head;
      AppCompatImageView ivMainpageHead = ViewBindings.findChildViewById(rootView, id);
      if (ivMainpageHead == null) {
        break missingId;
      }

      id = R.id.iv_mainpage_share;
      AppCompatImageView ivMainpageShare = ViewBindings.findChildViewById(rootView, id);
      if (ivMainpageShare == null) {
        break missingId;
      }

      id = R.id.iv_medal_icon;
      AppCompatImageView ivMedalIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalIcon == null) {
        break missingId;
      }

      id = R.id.iv_mine_head_vip;
      AppCompatImageView ivMineHeadVip = ViewBindings.findChildViewById(rootView, id);
      if (ivMineHeadVip == null) {
        break missingId;
      }

      id = R.id.iv_tip_head;
      EDCircleImageView ivTipHead = ViewBindings.findChildViewById(rootView, id);
      if (ivTipHead == null) {
        break missingId;
      }

      id = R.id.ll_edit_info;
      LinearLayout llEditInfo = ViewBindings.findChildViewById(rootView, id);
      if (llEditInfo == null) {
        break missingId;
      }

      id = R.id.ll_medal_official;
      LinearLayout llMedalOfficial = ViewBindings.findChildViewById(rootView, id);
      if (llMedalOfficial == null) {
        break missingId;
      }

      id = R.id.nextedscrollview_mainpage;
      NestedScrollView nextedscrollviewMainpage = ViewBindings.findChildViewById(rootView, id);
      if (nextedscrollviewMainpage == null) {
        break missingId;
      }

      id = R.id.recycler_medal;
      RecyclerView recyclerMedal = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMedal == null) {
        break missingId;
      }

      id = R.id.tab_mainpage;
      DachshundTabLayout tabMainpage = ViewBindings.findChildViewById(rootView, id);
      if (tabMainpage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_collect_num;
      RiseNumberTextView tvCollectNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectNum == null) {
        break missingId;
      }

      id = R.id.tv_collect_num_tip;
      TextView tvCollectNumTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectNumTip == null) {
        break missingId;
      }

      id = R.id.tv_edit_info;
      AppCompatTextView tvEditInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEditInfo == null) {
        break missingId;
      }

      id = R.id.tvEdrawCloudDisk;
      AppCompatTextView tvEdrawCloudDisk = ViewBindings.findChildViewById(rootView, id);
      if (tvEdrawCloudDisk == null) {
        break missingId;
      }

      id = R.id.tv_follow_instruction_tip;
      TextView tvFollowInstructionTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowInstructionTip == null) {
        break missingId;
      }

      id = R.id.tv_follow_name_tip;
      TextView tvFollowNameTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowNameTip == null) {
        break missingId;
      }

      id = R.id.tv_had_follow_tip;
      TextView tvHadFollowTip = ViewBindings.findChildViewById(rootView, id);
      if (tvHadFollowTip == null) {
        break missingId;
      }

      id = R.id.tv_like_num;
      RiseNumberTextView tvLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeNum == null) {
        break missingId;
      }

      id = R.id.tv_like_num_tip;
      TextView tvLikeNumTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeNumTip == null) {
        break missingId;
      }

      id = R.id.tv_mainpage_name;
      TextView tvMainpageName = ViewBindings.findChildViewById(rootView, id);
      if (tvMainpageName == null) {
        break missingId;
      }

      id = R.id.tv_medal_name;
      TextView tvMedalName = ViewBindings.findChildViewById(rootView, id);
      if (tvMedalName == null) {
        break missingId;
      }

      id = R.id.tv_mine_avatar;
      TextView tvMineAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvMineAvatar == null) {
        break missingId;
      }

      id = R.id.tv_tip_head;
      TextView tvTipHead = ViewBindings.findChildViewById(rootView, id);
      if (tvTipHead == null) {
        break missingId;
      }

      id = R.id.tv_to_follow_tip;
      TextView tvToFollowTip = ViewBindings.findChildViewById(rootView, id);
      if (tvToFollowTip == null) {
        break missingId;
      }

      id = R.id.tv_used_num;
      RiseNumberTextView tvUsedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedNum == null) {
        break missingId;
      }

      id = R.id.tv_used_num_tip;
      TextView tvUsedNumTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedNumTip == null) {
        break missingId;
      }

      id = R.id.tv_view_num;
      RiseNumberTextView tvViewNum = ViewBindings.findChildViewById(rootView, id);
      if (tvViewNum == null) {
        break missingId;
      }

      id = R.id.tv_view_num_tip;
      TextView tvViewNumTip = ViewBindings.findChildViewById(rootView, id);
      if (tvViewNumTip == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all thirty-nine ids were found with matching
      // classes.
      id = R.id.viewpage_homepage;
      NoScrollViewPager viewpageHomepage = ViewBindings.findChildViewById(rootView, id);
      if (viewpageHomepage == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout only here, after all lookups, so a wrong root type
      // shows up as ClassCastException only when every child exists; otherwise the missing-view
      // exception comes first.
      return new ActivityHomePageBinding((CoordinatorLayout) rootView, appBarMainpage,
          collapsingToolbarLayout, constraintCommunityTitle, constraintMainpageTop,
          constraintToFollow, ivCommunityBg, ivMainpage, ivMainpageBack, ivMainpageEdit,
          ivMainpageHead, ivMainpageShare, ivMedalIcon, ivMineHeadVip, ivTipHead, llEditInfo,
          llMedalOfficial, nextedscrollviewMainpage, recyclerMedal, tabMainpage, toolbar,
          tvCollectNum, tvCollectNumTip, tvEditInfo, tvEdrawCloudDisk, tvFollowInstructionTip,
          tvFollowNameTip, tvHadFollowTip, tvLikeNum, tvLikeNumTip, tvMainpageName, tvMedalName,
          tvMineAvatar, tvTipHead, tvToFollowTip, tvUsedNum, tvUsedNumTip, tvViewNum, tvViewNumTip,
          viewpageHomepage);
    }
    // getResourceName returns "package:type/entry". For R.id.toolbar the message reads "Missing
    // required view with ID: com.melnoro.mindmaster:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers of inflate or bind never get a partial binding;
    // catching this exception is the only way they see that the layout lacks one of the ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
