/*
 * Binds the phone community screen layout, collecting fourteen children into public fields, two of
 * them wrapped in their own nested bindings. inflate creates the view tree detached, optionally
 * adds it to the parent, then hands it to bind. bind walks the required ids in a fixed order
 * inside a labeled block. It either returns a finished binding, or leaves the block with id set to
 * the first id not found and throws with that resource name. The navigation and community-type
 * views are passed to their own bind methods as soon as they are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.flyco.tablayout.SlidingTabLayout;

public final class FragmentPhoneGlobalCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding object rather than the view itself. It is produced by
   * NavigationCommunityTopPhoneGlobalBinding.bind on the child with id community_navigation, so
   * reach its views through this object.
   */
  @NonNull
  public final NavigationCommunityTopPhoneGlobalBinding communityNavigation;

  @NonNull
  public final ConstraintLayout constraintCommunityTypeRoot;

  @NonNull
  public final ConstraintLayout constraintTag;

  @NonNull
  public final ConstraintLayout constraintToUnlock;

  @NonNull
  public final FrameLayout frameCommunityPendant;

  @NonNull
  public final AppCompatImageView ivCommunityPendant;

  @NonNull
  public final AppCompatImageView ivCommunityPendantClose;

  @NonNull
  public final AppCompatImageView ivHistoryToUnlockBg;

  @NonNull
  public final AppCompatImageView ivUnlockVip;

  /**
   * Like communityNavigation, this is a nested binding built from the child with id
   * layout_select_community_type.
   */
  @NonNull
  public final LayoutSelectCommunityTypeBinding layoutSelectCommunityType;

  @NonNull
  public final SlidingTabLayout tabCommunity;

  @NonNull
  public final TextView tvClassification;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewSpace;

  @NonNull
  public final ViewPager2 viewpageCommunity;

  /**
   * Only bind calls this private constructor, passing each found view in field order. Nothing here
   * checks the arguments again.
   */
  private FragmentPhoneGlobalCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavigationCommunityTopPhoneGlobalBinding communityNavigation,
      @NonNull ConstraintLayout constraintCommunityTypeRoot,
      @NonNull ConstraintLayout constraintTag, @NonNull ConstraintLayout constraintToUnlock,
      @NonNull FrameLayout frameCommunityPendant, @NonNull AppCompatImageView ivCommunityPendant,
      @NonNull AppCompatImageView ivCommunityPendantClose,
      @NonNull AppCompatImageView ivHistoryToUnlockBg, @NonNull AppCompatImageView ivUnlockVip,
      @NonNull LayoutSelectCommunityTypeBinding layoutSelectCommunityType,
      @NonNull SlidingTabLayout tabCommunity, @NonNull TextView tvClassification,
      @NonNull View viewSpace, @NonNull ViewPager2 viewpageCommunity) {
    this.rootView = rootView;
    this.communityNavigation = communityNavigation;
    this.constraintCommunityTypeRoot = constraintCommunityTypeRoot;
    this.constraintTag = constraintTag;
    this.constraintToUnlock = constraintToUnlock;
    this.frameCommunityPendant = frameCommunityPendant;
    this.ivCommunityPendant = ivCommunityPendant;
    this.ivCommunityPendantClose = ivCommunityPendantClose;
    this.ivHistoryToUnlockBg = ivHistoryToUnlockBg;
    this.ivUnlockVip = ivUnlockVip;
    this.layoutSelectCommunityType = layoutSelectCommunityType;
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

  @NonNull
  public static FragmentPhoneGlobalCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout parameters without adding the
    // view. The addView call below does that only on request, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_phone_global_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneGlobalCommunityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // Each failed lookup breaks out of this block and skips the return. So the code after the
    // block runs only when some id was not found, and it always sees the id of that failed lookup.
    missingId: {
      id = R.id.community_navigation;
      View communityNavigation = ViewBindings.findChildViewById(rootView, id);
      if (communityNavigation == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found and before later ids are checked. If it
      // throws, that happens ahead of the checks for the remaining children.
      NavigationCommunityTopPhoneGlobalBinding binding_communityNavigation = NavigationCommunityTopPhoneGlobalBinding.bind(communityNavigation);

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
      View layoutSelectCommunityType = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectCommunityType == null) {
        break missingId;
      }
      LayoutSelectCommunityTypeBinding binding_layoutSelectCommunityType = LayoutSelectCommunityTypeBinding.bind(layoutSelectCommunityType);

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

      // The root is cast only after all fourteen lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view exception.
      return new FragmentPhoneGlobalCommunityBinding((ConstraintLayout) rootView,
          binding_communityNavigation, constraintCommunityTypeRoot, constraintTag,
          constraintToUnlock, frameCommunityPendant, ivCommunityPendant, ivCommunityPendantClose,
          ivHistoryToUnlockBg, ivUnlockVip, binding_layoutSelectCommunityType, tabCommunity,
          tvClassification, viewSpace, viewpageCommunity);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // constraint_tag is absent, id was set to R.id.constraint_tag just before the break, so that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
