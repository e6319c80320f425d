/*
 * Binds the fragment_tablet_community layout, whose root is a CoordinatorLayout, to typed fields
 * for its app bar, collapsing toolbar, ConstraintLayout sections, icons, labels, a tab strip, a
 * scroll view, a topic list and a pager. inflate builds the tree and passes its root to bind. bind
 * looks up each child in a fixed order, wraps the included select-community-type view in its own
 * binding, and only then builds the holder. A missing child stops bind with a NullPointerException
 * naming the first absent id, so a returned binding was built only after every lookup found a
 * view.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.LoadMoreRecyclerView;
import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentTabletCommunityBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as CoordinatorLayout. No public field refers to the
   * root, since bind casts it only when constructing.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * bind looks this view up first, so if it is absent its id is reported ahead of any other
   * missing one.
   */
  @NonNull
  public final AppBarLayout appbarCommunity;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout constraintCommunityTitle;

  @NonNull
  public final ConstraintLayout constraintCommunityTop;

  @NonNull
  public final ConstraintLayout constraintCommunityTypeRoot;

  @NonNull
  public final ConstraintLayout constraintTag;

  @NonNull
  public final ConstraintLayout constraintToUnlock;

  @NonNull
  public final FrameLayout frameCommunityPendant;

  /**
   * Typed as TextView. bind assigns the view found under iv_community_hot_title to a TextView
   * variable, so that view must be a TextView or the assignment throws ClassCastException.
   */
  @NonNull
  public final TextView ivCommunityHotTitle;

  @NonNull
  public final AppCompatImageView ivCommunityMine;

  @NonNull
  public final AppCompatImageView ivCommunityPendant;

  @NonNull
  public final AppCompatImageView ivCommunityPendantClose;

  @NonNull
  public final AppCompatImageView ivCommunityPublish;

  @NonNull
  public final AppCompatImageView ivCommunitySearch;

  @NonNull
  public final AppCompatImageView ivCommunitySearchIcon;

  @NonNull
  public final AppCompatImageView ivCommunityStatusbar;

  @NonNull
  public final AppCompatImageView ivHistoryToUnlockBg;

  @NonNull
  public final AppCompatImageView ivUnlockVip;

  /**
   * Holds a binding object, not a view. bind builds it by passing the view found under
   * layout_select_community_type to LayoutSelectCommunityTypeBinding.bind.
   */
  @NonNull
  public final LayoutSelectCommunityTypeBinding layoutSelectCommunityType;

  @NonNull
  public final LinearLayout linearCommunityTitle;

  @NonNull
  public final NestedScrollView nestedScrollCommunity;

  @NonNull
  public final LoadMoreRecyclerView recyclerTopic;

  /**
   * Typed as DachshundTabLayout. The view under tab_community must be of this class or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final DachshundTabLayout tabCommunity;

  /**
   * This is the AppCompat Toolbar class, not the framework one, so the view under the toolbar id
   * must be an AppCompat Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvClassification;

  @NonNull
  public final TextView tvCommunityMoreTitle;

  @NonNull
  public final TextView tvPayType;

  /**
   * The view under viewpage_community must be a NoScrollViewPager, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final NoScrollViewPager viewpageCommunity;

  /**
   * Parameters arrive in the order bind passes them. Many neighbours share a type, such as the run
   * of AppCompatImageViews, so swapping two would still compile but wire fields to the wrong
   * views.
   */
  private FragmentTabletCommunityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarCommunity,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout constraintCommunityTitle,
      @NonNull ConstraintLayout constraintCommunityTop,
      @NonNull ConstraintLayout constraintCommunityTypeRoot, @NonNull ConstraintLayout constraintTag,
      @NonNull ConstraintLayout constraintToUnlock, @NonNull FrameLayout frameCommunityPendant,
      @NonNull TextView ivCommunityHotTitle, @NonNull AppCompatImageView ivCommunityMine,
      @NonNull AppCompatImageView ivCommunityPendant,
      @NonNull AppCompatImageView ivCommunityPendantClose,
      @NonNull AppCompatImageView ivCommunityPublish,
      @NonNull AppCompatImageView ivCommunitySearch,
      @NonNull AppCompatImageView ivCommunitySearchIcon,
      @NonNull AppCompatImageView ivCommunityStatusbar,
      @NonNull AppCompatImageView ivHistoryToUnlockBg, @NonNull AppCompatImageView ivUnlockVip,
      @NonNull LayoutSelectCommunityTypeBinding layoutSelectCommunityType,
      @NonNull LinearLayout linearCommunityTitle, @NonNull NestedScrollView nestedScrollCommunity,
      @NonNull LoadMoreRecyclerView recyclerTopic, @NonNull DachshundTabLayout tabCommunity,
      @NonNull Toolbar toolbar, @NonNull TextView tvClassification,
      @NonNull TextView tvCommunityMoreTitle, @NonNull TextView tvPayType,
      @NonNull NoScrollViewPager viewpageCommunity) {
    this.rootView = rootView;
    this.appbarCommunity = appbarCommunity;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.constraintCommunityTitle = constraintCommunityTitle;
    this.constraintCommunityTop = constraintCommunityTop;
    this.constraintCommunityTypeRoot = constraintCommunityTypeRoot;
    this.constraintTag = constraintTag;
    this.constraintToUnlock = constraintToUnlock;
    this.frameCommunityPendant = frameCommunityPendant;
    this.ivCommunityHotTitle = ivCommunityHotTitle;
    this.ivCommunityMine = ivCommunityMine;
    this.ivCommunityPendant = ivCommunityPendant;
    this.ivCommunityPendantClose = ivCommunityPendantClose;
    this.ivCommunityPublish = ivCommunityPublish;
    this.ivCommunitySearch = ivCommunitySearch;
    this.ivCommunitySearchIcon = ivCommunitySearchIcon;
    this.ivCommunityStatusbar = ivCommunityStatusbar;
    this.ivHistoryToUnlockBg = ivHistoryToUnlockBg;
    this.ivUnlockVip = ivUnlockVip;
    this.layoutSelectCommunityType = layoutSelectCommunityType;
    this.linearCommunityTitle = linearCommunityTitle;
    this.nestedScrollCommunity = nestedScrollCommunity;
    this.recyclerTopic = recyclerTopic;
    this.tabCommunity = tabCommunity;
    this.toolbar = toolbar;
    this.tvClassification = tvClassification;
    this.tvCommunityMoreTitle = tvCommunityMoreTitle;
    this.tvPayType = tvPayType;
    this.viewpageCommunity = viewpageCommunity;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabletCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root rather than the parent, which bind
    // needs as its starting point.
    View root = inflater.inflate(R.layout.fragment_tablet_community, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then fails here with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabletCommunityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this fixed order, and when several children are absent only the first one
      // reached is named. findChildViewById searches below the root, not the root itself. If an id
      // repeats, it returns the first match found among the root's children in child order.
      id = R.id.appbar_community;
      AppBarLayout appbarCommunity = ViewBindings.findChildViewById(rootView, id);
      if (appbarCommunity == null) {
        break missingId;
      }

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

      id = R.id.constraint_community_top;
      ConstraintLayout constraintCommunityTop = ViewBindings.findChildViewById(rootView, id);
      if (constraintCommunityTop == null) {
        break missingId;
      }

      id = R.id.constraint_community_type_root;
      ConstraintLayout constraintCommunityTypeRoot = ViewBindings.findChildViewById(rootView, id);
      if (constraintCommunityTypeRoot == null) {
        break missingId;
      }

      id = R.id.constraint_tag;
      ConstraintLayout constraintTag = ViewBindings.findChildViewById(rootView, id);
      if (constraintTag == null) {
        break missingId;
      }

      id = R.id.constraint_to_unlock;
      ConstraintLayout constraintToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (constraintToUnlock == null) {
        break missingId;
      }

      id = R.id.frame_community_pendant;
      FrameLayout frameCommunityPendant = ViewBindings.findChildViewById(rootView, id);
      if (frameCommunityPendant == null) {
        break missingId;
      }

      id = R.id.iv_community_hot_title;
      // The found view is assigned to a TextView, so a view of another type under this id throws
      // ClassCastException here rather than the missing-id exception.
      TextView ivCommunityHotTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityHotTitle == null) {
        break missingId;
      }

      id = R.id.iv_community_mine;
      AppCompatImageView ivCommunityMine = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityMine == null) {
        break missingId;
      }

      id = R.id.iv_community_pendant;
      AppCompatImageView ivCommunityPendant = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityPendant == null) {
        break missingId;
      }

      id = R.id.iv_community_pendant_close;
      AppCompatImageView ivCommunityPendantClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityPendantClose == null) {
        break missingId;
      }

      id = R.id.iv_community_publish;
      AppCompatImageView ivCommunityPublish = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityPublish == null) {
        break missingId;
      }

      id = R.id.iv_community_search;
      AppCompatImageView ivCommunitySearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunitySearch == null) {
        break missingId;
      }

      id = R.id.iv_community_search_icon;
      AppCompatImageView ivCommunitySearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunitySearchIcon == null) {
        break missingId;
      }

      id = R.id.iv_community_statusbar;
      AppCompatImageView ivCommunityStatusbar = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityStatusbar == null) {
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

      id = R.id.layout_select_community_type;
      // Looked up as a plain View because it is handed on as a whole. After the null check it goes
      // to the nested bind, and the result, not this view, is stored.
      View layoutSelectCommunityType = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectCommunityType == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Any exception it throws therefore
      // surfaces before later ids such as linear_community_title are checked.
      LayoutSelectCommunityTypeBinding binding_layoutSelectCommunityType = LayoutSelectCommunityTypeBinding.bind(layoutSelectCommunityType);

      id = R.id.linear_community_title;
      LinearLayout linearCommunityTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearCommunityTitle == null) {
        break missingId;
      }

      // The id is spelled nestedScroll_community while the field is nestedScrollCommunity. The
      // lookup uses the id exactly as spelled.
      id = R.id.nestedScroll_community;
      NestedScrollView nestedScrollCommunity = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollCommunity == null) {
        break missingId;
      }

      id = R.id.recycler_topic;
      // The view under recycler_topic must be a LoadMoreRecyclerView, or the assignment throws
      // ClassCastException.
      LoadMoreRecyclerView recyclerTopic = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTopic == null) {
        break missingId;
      }

      id = R.id.tab_community;
      DachshundTabLayout tabCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tabCommunity == null) {
        break missingId;
      }

      // A plain id like toolbar is matched across all descendants in child order. If the tree
      // holds a second view with this id, the first one found is bound.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_classification;
      TextView tvClassification = ViewBindings.findChildViewById(rootView, id);
      if (tvClassification == null) {
        break missingId;
      }

      id = R.id.tv_community_more_title;
      TextView tvCommunityMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityMoreTitle == null) {
        break missingId;
      }

      id = R.id.tv_pay_type;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.viewpage_community;
      // This is the last lookup. Reaching the constructor call below means every id from
      // appbar_community onward was found.
      NoScrollViewPager viewpageCommunity = ViewBindings.findChildViewById(rootView, id);
      if (viewpageCommunity == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // CoordinatorLayout therefore throws ClassCastException only when all children exist, and a
      // missing child is reported first. The arguments follow the constructor's parameter order
      // exactly.
      return new FragmentTabletCommunityBinding((CoordinatorLayout) rootView, appbarCommunity,
          collapsingToolbarLayout, constraintCommunityTitle, constraintCommunityTop,
          constraintCommunityTypeRoot, constraintTag, constraintToUnlock, frameCommunityPendant,
          ivCommunityHotTitle, ivCommunityMine, ivCommunityPendant, ivCommunityPendantClose,
          ivCommunityPublish, ivCommunitySearch, ivCommunitySearchIcon, ivCommunityStatusbar,
          ivHistoryToUnlockBg, ivUnlockVip, binding_layoutSelectCommunityType, linearCommunityTitle,
          nestedScrollCommunity, recyclerTopic, tabCommunity, toolbar, tvClassification,
          tvCommunityMoreTitle, tvPayType, viewpageCommunity);
    }
    // Reached by any break, with id left at the failed lookup. Example: if recycler_topic and
    // toolbar are both absent, the checks through nestedScroll_community pass, id is set to
    // recycler_topic's id, and the break skips the toolbar check. The message then names a
    // resource of the form package:id/recycler_topic.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so callers never receive a partly filled
    // binding and must catch the exception to handle a mismatched layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
