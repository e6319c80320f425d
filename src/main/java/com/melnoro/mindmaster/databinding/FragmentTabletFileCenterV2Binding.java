/*
 * Gives typed references to the views of the fragment_tablet_file_center_v2 layout, so callers
 * need no repeated findViewById calls. A caller either inflates the layout through inflate, which
 * then calls bind, or hands an already inflated root straight to bind. bind looks up each view by
 * id in a fixed order and wraps the two included layouts in their own binding classes. It then
 * passes everything to the private constructor, which only stores it. After that the object does
 * not change: every field is final, and getRoot returns the CoordinatorLayout at the top of the
 * layout.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentTabletFileCenterV2Binding implements ViewBinding {
  /**
   * The top view given to bind, stored once and returned by getRoot. It is the same object as
   * constraintRootView, because bind fills both from one cast of the root.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ConstraintLayout constraintFileOpe;

  @NonNull
  public final ConstraintLayout constraintFileTop;

  @NonNull
  public final ConstraintLayout constraintNotifyOpen;

  /**
   * Not filled by an id lookup. bind casts the root view into this field, so it always refers to
   * the same CoordinatorLayout that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout constraintRootView;

  @NonNull
  public final ConstraintLayout constraintSearch;

  @NonNull
  public final ConstraintLayout constraintToUnlock;

  @NonNull
  public final CoordinatorLayout coordinatorFileOpe;

  @NonNull
  public final FrameLayout frameFileOpe;

  @NonNull
  public final FrameLayout frameQuickStartLayout;

  @NonNull
  public final FrameLayout frameTop;

  /**
   * A ConstraintLayout Guideline, which only serves as an anchor for positioning other views
   * inside its parent and draws nothing itself.
   */
  @NonNull
  public final Guideline guidelineMarginBottom;

  @NonNull
  public final AppCompatImageView ivBlackFriend;

  @NonNull
  public final AppCompatImageView ivCheckIn;

  @NonNull
  public final AppCompatImageView ivCloseOpenVip;

  @NonNull
  public final AppCompatImageView ivFileBack;

  @NonNull
  public final AppCompatImageView ivMenuMore;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivNotifyBell;

  @NonNull
  public final AppCompatImageView ivNotifyClose;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivToIcon;

  @NonNull
  public final AppCompatImageView ivToOpen;

  @NonNull
  public final AppCompatImageView ivUnlock;

  /**
   * Holds the binding object of an included layout, not a view. That layout's top view and its
   * children are reached through this binding rather than through fields of this class.
   */
  @NonNull
  public final LayoutCreateMenuBinding layoutCreateMenu;

  @NonNull
  public final LinearLayout linearUnlock;

  /**
   * Also a nested binding for an included layout. It is distinct from frameQuickStartLayout, which
   * bind finds under a different id.
   */
  @NonNull
  public final LayoutQuickStartBinding quickStartLayout;

  @NonNull
  public final SlidingTabLayout tabFileCenter;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View tabLine;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCloudTitle;

  @NonNull
  public final TextView tvFileClearAll;

  @NonNull
  public final TextView tvNotifyTitle;

  @NonNull
  public final TextView tvNotifyToOpen;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvToOpen;

  @NonNull
  public final TextView tvUnlockContent;

  @NonNull
  public final TextView tvUnlockDesc;

  /**
   * Also a Guideline, typed the same way as guidelineMarginBottom, so it is a positioning anchor
   * rather than a drawn view.
   */
  @NonNull
  public final Guideline viewLine;

  @NonNull
  public final ViewPager2 viewpagerFile;

  /**
   * Only stores its arguments. Being private, it is reached only through bind, which calls it
   * after every lookup has returned non-null. The two nested bindings arrive already built.
   */
  private FragmentTabletFileCenterV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ConstraintLayout constraintFileOpe, @NonNull ConstraintLayout constraintFileTop,
      @NonNull ConstraintLayout constraintNotifyOpen, @NonNull CoordinatorLayout constraintRootView,
      @NonNull ConstraintLayout constraintSearch, @NonNull ConstraintLayout constraintToUnlock,
      @NonNull CoordinatorLayout coordinatorFileOpe, @NonNull FrameLayout frameFileOpe,
      @NonNull FrameLayout frameQuickStartLayout, @NonNull FrameLayout frameTop,
      @NonNull Guideline guidelineMarginBottom, @NonNull AppCompatImageView ivBlackFriend,
      @NonNull AppCompatImageView ivCheckIn, @NonNull AppCompatImageView ivCloseOpenVip,
      @NonNull AppCompatImageView ivFileBack, @NonNull AppCompatImageView ivMenuMore,
      @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivNotifyBell,
      @NonNull AppCompatImageView ivNotifyClose, @NonNull AppCompatImageView ivSearch,
      @NonNull AppCompatImageView ivToIcon, @NonNull AppCompatImageView ivToOpen,
      @NonNull AppCompatImageView ivUnlock, @NonNull LayoutCreateMenuBinding layoutCreateMenu,
      @NonNull LinearLayout linearUnlock, @NonNull LayoutQuickStartBinding quickStartLayout,
      @NonNull SlidingTabLayout tabFileCenter, @NonNull View tabLine, @NonNull Toolbar toolbar,
      @NonNull TextView tvCloudTitle, @NonNull TextView tvFileClearAll,
      @NonNull TextView tvNotifyTitle, @NonNull TextView tvNotifyToOpen,
      @NonNull TextView tvSearch, @NonNull TextView tvToOpen, @NonNull TextView tvUnlockContent,
      @NonNull TextView tvUnlockDesc, @NonNull Guideline viewLine,
      @NonNull ViewPager2 viewpagerFile) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.constraintFileOpe = constraintFileOpe;
    this.constraintFileTop = constraintFileTop;
    this.constraintNotifyOpen = constraintNotifyOpen;
    this.constraintRootView = constraintRootView;
    this.constraintSearch = constraintSearch;
    this.constraintToUnlock = constraintToUnlock;
    this.coordinatorFileOpe = coordinatorFileOpe;
    this.frameFileOpe = frameFileOpe;
    this.frameQuickStartLayout = frameQuickStartLayout;
    this.frameTop = frameTop;
    this.guidelineMarginBottom = guidelineMarginBottom;
    this.ivBlackFriend = ivBlackFriend;
    this.ivCheckIn = ivCheckIn;
    this.ivCloseOpenVip = ivCloseOpenVip;
    this.ivFileBack = ivFileBack;
    this.ivMenuMore = ivMenuMore;
    this.ivMore = ivMore;
    this.ivNotifyBell = ivNotifyBell;
    this.ivNotifyClose = ivNotifyClose;
    this.ivSearch = ivSearch;
    this.ivToIcon = ivToIcon;
    this.ivToOpen = ivToOpen;
    this.ivUnlock = ivUnlock;
    this.layoutCreateMenu = layoutCreateMenu;
    this.linearUnlock = linearUnlock;
    this.quickStartLayout = quickStartLayout;
    this.tabFileCenter = tabFileCenter;
    this.tabLine = tabLine;
    this.toolbar = toolbar;
    this.tvCloudTitle = tvCloudTitle;
    this.tvFileClearAll = tvFileClearAll;
    this.tvNotifyTitle = tvNotifyTitle;
    this.tvNotifyToOpen = tvNotifyToOpen;
    this.tvSearch = tvSearch;
    this.tvToOpen = tvToOpen;
    this.tvUnlockContent = tvUnlockContent;
    this.tvUnlockDesc = tvUnlockDesc;
    this.viewLine = viewLine;
    this.viewpagerFile = viewpagerFile;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers get the
   * layout's real root type without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabletFileCenterV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand below. When attaching,
    // LayoutInflater.inflate returns the parent rather than the inflated view, and bind needs the
    // layout's own top view. A non-null parent still lets the inflater create matching layout
    // params for root.
    View root = inflater.inflate(R.layout.fragment_tablet_file_center_v2, parent, false);
    // A true attachToParent requires a non-null parent. With a null parent, addView is called on
    // null and throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach. If bind throws for a missing view, root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTabletFileCenterV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets a failed lookup jump past the constructor call to the error code
    // below, with id still naming the view that was not found. Lookups run in the order written
    // and stop at the first null, so only one missing view is reported. For example, if
    // appBarLayout is found but collapsingToolbarLayout is not, the block is left with id equal to
    // R.id.collapsingToolbarLayout, and no later id is searched.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById is generic, so the declared type of the variable decides the cast. A
      // view of an unrelated class stored under this id would raise ClassCastException here rather
      // than the missing-view exception.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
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

      // No lookup here: this field's view is the root itself. The cast comes after five lookups,
      // so a miss among those is reported as a missing view before any ClassCastException from a
      // wrong root type.
      CoordinatorLayout constraintRootView = (CoordinatorLayout) rootView;

      id = R.id.constraint_search;
      ConstraintLayout constraintSearch = ViewBindings.findChildViewById(rootView, id);
      if (constraintSearch == null) {
        break missingId;
      }

      id = R.id.constraint_to_unlock;
      ConstraintLayout constraintToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (constraintToUnlock == null) {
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

      id = R.id.frameQuickStartLayout;
      FrameLayout frameQuickStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameQuickStartLayout == null) {
        break missingId;
      }

      id = R.id.frame_top;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.guideline_margin_bottom;
      Guideline guidelineMarginBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginBottom == null) {
        break missingId;
      }

      id = R.id.iv_black_friend;
      AppCompatImageView ivBlackFriend = ViewBindings.findChildViewById(rootView, id);
      if (ivBlackFriend == null) {
        break missingId;
      }

      id = R.id.ivCheckIn;
      AppCompatImageView ivCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckIn == null) {
        break missingId;
      }

      id = R.id.iv_close_open_vip;
      AppCompatImageView ivCloseOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseOpenVip == null) {
        break missingId;
      }

      id = R.id.iv_file_back;
      AppCompatImageView ivFileBack = ViewBindings.findChildViewById(rootView, id);
      if (ivFileBack == null) {
        break missingId;
      }

      id = R.id.ivMenuMore;
      AppCompatImageView ivMenuMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuMore == null) {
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

      id = R.id.iv_to_icon;
      AppCompatImageView ivToIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivToIcon == null) {
        break missingId;
      }

      id = R.id.iv_to_open;
      AppCompatImageView ivToOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivToOpen == null) {
        break missingId;
      }

      id = R.id.iv_unlock;
      AppCompatImageView ivUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlock == null) {
        break missingId;
      }

      // This id names an included layout. Only its top view is looked up here; it is then wrapped
      // in its own binding by LayoutCreateMenuBinding.bind.
      id = R.id.layoutCreateMenu;
      View layoutCreateMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateMenu == null) {
        break missingId;
      }
      // Runs only after the null check, so LayoutCreateMenuBinding.bind always receives a view
      // that was actually found under the include's id.
      LayoutCreateMenuBinding binding_layoutCreateMenu = LayoutCreateMenuBinding.bind(layoutCreateMenu);

      id = R.id.linear_unlock;
      LinearLayout linearUnlock = ViewBindings.findChildViewById(rootView, id);
      if (linearUnlock == null) {
        break missingId;
      }

      id = R.id.quickStartLayout;
      // Uses the same pattern as layoutCreateMenu. The quick-start include's top view is found by
      // id, checked for null, and then wrapped in LayoutQuickStartBinding.
      View quickStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickStartLayout == null) {
        break missingId;
      }
      LayoutQuickStartBinding binding_quickStartLayout = LayoutQuickStartBinding.bind(quickStartLayout);

      id = R.id.tab_file_center;
      SlidingTabLayout tabFileCenter = ViewBindings.findChildViewById(rootView, id);
      if (tabFileCenter == null) {
        break missingId;
      }

      id = R.id.tabLine;
      // Assigned to a plain View, so a view of any class under this id satisfies the lookup. Only
      // its absence fails.
      View tabLine = ViewBindings.findChildViewById(rootView, id);
      if (tabLine == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cloud_title;
      TextView tvCloudTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudTitle == null) {
        break missingId;
      }

      id = R.id.tv_file_clear_all;
      TextView tvFileClearAll = ViewBindings.findChildViewById(rootView, id);
      if (tvFileClearAll == null) {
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

      id = R.id.tv_to_open;
      TextView tvToOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvToOpen == null) {
        break missingId;
      }

      id = R.id.tv_unlock_content;
      TextView tvUnlockContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockContent == null) {
        break missingId;
      }

      id = R.id.tv_unlock_desc;
      TextView tvUnlockDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockDesc == null) {
        break missingId;
      }

      id = R.id.view_line;
      // Assigned to a Guideline like guidelineMarginBottom, so the view under this id must be a
      // Guideline, or the assignment throws ClassCastException.
      Guideline viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewpager_file;
      // This is the last lookup. Reaching the constructor below means every lookup above returned
      // non-null.
      ViewPager2 viewpagerFile = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerFile == null) {
        break missingId;
      }

      // Casts the root a second time for the private rootView field, so rootView and
      // constraintRootView end up as the same object. The nested bindings are passed in place of
      // the raw include views.
      return new FragmentTabletFileCenterV2Binding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbarLayout, constraintFileOpe, constraintFileTop, constraintNotifyOpen,
          constraintRootView, constraintSearch, constraintToUnlock, coordinatorFileOpe,
          frameFileOpe, frameQuickStartLayout, frameTop, guidelineMarginBottom, ivBlackFriend,
          ivCheckIn, ivCloseOpenVip, ivFileBack, ivMenuMore, ivMore, ivNotifyBell, ivNotifyClose,
          ivSearch, ivToIcon, ivToOpen, ivUnlock, binding_layoutCreateMenu, linearUnlock,
          binding_quickStartLayout, tabFileCenter, tabLine, toolbar, tvCloudTitle, tvFileClearAll,
          tvNotifyTitle, tvNotifyToOpen, tvSearch, tvToOpen, tvUnlockContent, tvUnlockDesc, viewLine,
          viewpagerFile);
    }
    // getResourceName returns the full "package:type/entry" form. For example, a missing toolbar
    // would be reported as "com.melnoro.mindmaster:id/toolbar". If the id is unknown to these
    // resources, this call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a missing required view with NullPointerException. The message is the fixed prefix
    // joined to the full resource name from the line above, for example "Missing required view
    // with ID: com.melnoro.mindmaster:id/toolbar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
