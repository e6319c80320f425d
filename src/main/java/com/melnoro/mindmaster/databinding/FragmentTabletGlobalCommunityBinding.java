/*
 * Gives typed access to the views of the tablet global community layout. inflate builds the view
 * tree from fragment_tablet_global_community, adds it to the parent if asked, and passes the root
 * to bind. bind looks up nineteen child views by id in a fixed order and stops at the first one
 * that is missing. One lookup feeds a nested binding for an included layout rather than a view
 * field. When every lookup succeeds, bind casts the root to ConstraintLayout and passes everything
 * to the private constructor, so each field is final and non-null once the object exists.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Only bind can create instances, because the constructor is private, and no field changes after
 * construction. A binding therefore stays tied to the single view tree it was built from.
 */
public final class FragmentTabletGlobalCommunityBinding implements ViewBinding {
  /**
   * bind casts its argument to ConstraintLayout only after all nineteen lookups succeed. A root of
   * any other type passes every lookup and then fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintCommunityTitle;

  @NonNull
  public final ConstraintLayout constraintCommunityTypeRoot;

  @NonNull
  public final ConstraintLayout constraintTag;

  @NonNull
  public final ConstraintLayout constraintToUnlock;

  @NonNull
  public final FrameLayout frameCommunityPendant;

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
  public final AppCompatImageView ivHistoryToUnlockBg;

  @NonNull
  public final AppCompatImageView ivUnlockVip;

  /**
   * Holds a nested binding rather than a view. bind builds it from the view it finds under
   * layout_select_community_type.
   */
  @NonNull
  public final LayoutSelectCommunityTypeBinding layoutSelectCommunityType;

  @NonNull
  public final LinearLayout linearCommunityTitle;

  @NonNull
  public final SlidingTabLayout tabCommunity;

  @NonNull
  public final TextView tvClassification;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final ViewPager2 viewpageCommunity;

  /**
   * Arguments must come in the same order as bind passes them. There are twenty parameters, and
   * eight of them are AppCompatImageView, so a swapped pair still compiles but ties a field to the
   * wrong view.
   */
  private FragmentTabletGlobalCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintCommunityTitle,
      @NonNull ConstraintLayout constraintCommunityTypeRoot,
      @NonNull ConstraintLayout constraintTag, @NonNull ConstraintLayout constraintToUnlock,
      @NonNull FrameLayout frameCommunityPendant, @NonNull AppCompatImageView ivCommunityMine,
      @NonNull AppCompatImageView ivCommunityPendant,
      @NonNull AppCompatImageView ivCommunityPendantClose,
      @NonNull AppCompatImageView ivCommunityPublish,
      @NonNull AppCompatImageView ivCommunitySearch,
      @NonNull AppCompatImageView ivCommunitySearchIcon,
      @NonNull AppCompatImageView ivHistoryToUnlockBg, @NonNull AppCompatImageView ivUnlockVip,
      @NonNull LayoutSelectCommunityTypeBinding layoutSelectCommunityType,
      @NonNull LinearLayout linearCommunityTitle, @NonNull SlidingTabLayout tabCommunity,
      @NonNull TextView tvClassification, @NonNull View viewSpace,
      @NonNull ViewPager2 viewpageCommunity) {
    this.rootView = rootView;
    this.constraintCommunityTitle = constraintCommunityTitle;
    this.constraintCommunityTypeRoot = constraintCommunityTypeRoot;
    this.constraintTag = constraintTag;
    this.constraintToUnlock = constraintToUnlock;
    this.frameCommunityPendant = frameCommunityPendant;
    this.ivCommunityMine = ivCommunityMine;
    this.ivCommunityPendant = ivCommunityPendant;
    this.ivCommunityPendantClose = ivCommunityPendantClose;
    this.ivCommunityPublish = ivCommunityPublish;
    this.ivCommunitySearch = ivCommunitySearch;
    this.ivCommunitySearchIcon = ivCommunitySearchIcon;
    this.ivHistoryToUnlockBg = ivHistoryToUnlockBg;
    this.ivUnlockVip = ivUnlockVip;
    this.layoutSelectCommunityType = layoutSelectCommunityType;
    this.linearCommunityTitle = linearCommunityTitle;
    this.tabCommunity = tabCommunity;
    this.tvClassification = tvClassification;
    this.viewSpace = viewSpace;
    this.viewpageCommunity = viewpageCommunity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attach forced to false, so the parent supplies only layout
   * parameters, and the root is added by hand below. parent is used only inside that branch, so a
   * null parent works when attachToParent is false.
   */
  @NonNull
  public static FragmentTabletGlobalCommunityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tablet_global_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If an id is missing, the exception is thrown while the root is
    // already a child of parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTabletGlobalCommunityBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id whose lookup failed.
    int id;
    // The labeled block works as an early exit. The first null lookup breaks out to the throw
    // below and the remaining ids are never checked, so the error names only the first missing
    // view in this order.
    missingId: {
      id = R.id.constraint_community_title;
      // findChildViewById searches the root's children, not the root itself. It returns null
      // rather than throwing when no view matches.
      ConstraintLayout constraintCommunityTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintCommunityTitle == null) {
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
      // Fetched as a plain View and handed to the nested binding's bind. Only the presence of this
      // id is checked here.
      View layoutSelectCommunityType = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectCommunityType == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. Any exception from its bind
      // therefore surfaces before a missing id further down is reached.
      LayoutSelectCommunityTypeBinding binding_layoutSelectCommunityType = LayoutSelectCommunityTypeBinding.bind(layoutSelectCommunityType);

      id = R.id.linear_community_title;
      LinearLayout linearCommunityTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearCommunityTitle == null) {
        break missingId;
      }

      id = R.id.tab_community;
      SlidingTabLayout tabCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tabCommunity == null) {
        break missingId;
      }

      id = R.id.tv_classification;
      TextView tvClassification = ViewBindings.findChildViewById(rootView, id);
      if (tvClassification == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.viewpage_community;
      ViewPager2 viewpageCommunity = ViewBindings.findChildViewById(rootView, id);
      if (viewpageCommunity == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups found a view. This cast is the only place the
      // root's type is checked.
      return new FragmentTabletGlobalCommunityBinding((ConstraintLayout) rootView,
          constraintCommunityTitle, constraintCommunityTypeRoot, constraintTag, constraintToUnlock,
          frameCommunityPendant, ivCommunityMine, ivCommunityPendant, ivCommunityPendantClose,
          ivCommunityPublish, ivCommunitySearch, ivCommunitySearchIcon, ivHistoryToUnlockBg,
          ivUnlockVip, binding_layoutSelectCommunityType, linearCommunityTitle, tabCommunity,
          tvClassification, viewSpace, viewpageCommunity);
    }
    // Reached only through a break. getResourceName gives the full name, for example
    // "com.melnoro.mindmaster:id/view_space", so the message is readable without mapping the
    // number back by hand.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it propagates through inflate to the caller unless the caller
    // catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
