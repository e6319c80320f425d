/*
 * Holds direct, typed references to the views of the home page layout, so callers can reach each
 * one without searching the view tree again. Both inflate methods end in bind, and bind can also
 * be called directly on a view tree that already exists. bind looks up 23 child views by id in a
 * fixed order. It builds the object only once every lookup has returned a view. The first absent
 * view stops binding with a NullPointerException that names its id, and no field changes after
 * construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Every public field is final and is set only by the private constructor, which bind calls after
 * all lookups succeed, so callers can use the fields without null checks.
 */
public final class ActivityHomePageGlobalBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, whose return type narrows View to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintHomepageTop;

    @NonNull
    public final ConstraintLayout constraintToFollow;

    @NonNull
    public final AppCompatImageView ivCommunityBg;

    @NonNull
    public final AppCompatImageView ivCopyId;

    @NonNull
    public final AppCompatImageView ivMainpageBack;

    @NonNull
    public final AppCompatImageView ivMainpageEdit;

    @NonNull
    public final AppCompatImageView ivMainpageHead;

    @NonNull
    public final AppCompatImageView ivMainpageShare;

    @NonNull
    public final AppCompatImageView ivMineHeadVip;

    @NonNull
    public final EDCircleImageView ivTipHead;

    @NonNull
    public final LinearLayout llEditInfo;

    @NonNull
    public final SlidingTabLayout tabMainpage;

    @NonNull
    public final AppCompatTextView tvEditInfo;

    @NonNull
    public final TextView tvFollowInstructionTip;

    @NonNull
    public final TextView tvFollowNameTip;

    @NonNull
    public final TextView tvHadFollowTip;

    @NonNull
    public final TextView tvMainpageName;

    @NonNull
    public final TextView tvMineAvatar;

    @NonNull
    public final TextView tvTipHead;

    @NonNull
    public final TextView tvToFollowTip;

    @NonNull
    public final TextView tvUserId;

    @NonNull
    public final View viewLine;

    @NonNull
    public final ViewPager2 viewpageHomepage;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every argument.
     */
    private ActivityHomePageGlobalBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintHomepageTop, @NonNull ConstraintLayout constraintToFollow,
            @NonNull AppCompatImageView ivCommunityBg, @NonNull AppCompatImageView ivCopyId,
            @NonNull AppCompatImageView ivMainpageBack, @NonNull AppCompatImageView ivMainpageEdit,
            @NonNull AppCompatImageView ivMainpageHead, @NonNull AppCompatImageView ivMainpageShare,
            @NonNull AppCompatImageView ivMineHeadVip, @NonNull EDCircleImageView ivTipHead,
            @NonNull LinearLayout llEditInfo, @NonNull SlidingTabLayout tabMainpage,
            @NonNull AppCompatTextView tvEditInfo, @NonNull TextView tvFollowInstructionTip,
            @NonNull TextView tvFollowNameTip, @NonNull TextView tvHadFollowTip, @NonNull TextView tvMainpageName,
            @NonNull TextView tvMineAvatar, @NonNull TextView tvTipHead, @NonNull TextView tvToFollowTip,
            @NonNull TextView tvUserId, @NonNull View viewLine, @NonNull ViewPager2 viewpageHomepage) {
        this.rootView = rootView;
        this.constraintHomepageTop = constraintHomepageTop;
        this.constraintToFollow = constraintToFollow;
        this.ivCommunityBg = ivCommunityBg;
        this.ivCopyId = ivCopyId;
        this.ivMainpageBack = ivMainpageBack;
        this.ivMainpageEdit = ivMainpageEdit;
        this.ivMainpageHead = ivMainpageHead;
        this.ivMainpageShare = ivMainpageShare;
        this.ivMineHeadVip = ivMineHeadVip;
        this.ivTipHead = ivTipHead;
        this.llEditInfo = llEditInfo;
        this.tabMainpage = tabMainpage;
        this.tvEditInfo = tvEditInfo;
        this.tvFollowInstructionTip = tvFollowInstructionTip;
        this.tvFollowNameTip = tvFollowNameTip;
        this.tvHadFollowTip = tvHadFollowTip;
        this.tvMainpageName = tvMainpageName;
        this.tvMineAvatar = tvMineAvatar;
        this.tvTipHead = tvTipHead;
        this.tvToFollowTip = tvToFollowTip;
        this.tvUserId = tvUserId;
        this.viewLine = viewLine;
        this.viewpageHomepage = viewpageHomepage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view object that was handed to bind, not a copy.
        return rootView;
    }

    @NonNull
    public static ActivityHomePageGlobalBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing from which to build LayoutParams for the root
        // element, so its layout_ attributes from the XML stay unapplied until the view is added
        // to some parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomePageGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The parent is passed only so the inflater can build matching LayoutParams for the new
        // root. The inflater is always told not to attach, and attaching is done by hand below.
        View root_ = inflater.inflate(R.layout.activity_home_page_global, root, false);
        // A true attachToRoot needs a non-null root; the view is appended as the parent's last
        // child before bind runs, so binding sees the same subtree either way.
        if (attachToRoot) {
            root.addView(root_);
        }
        return bind(root_);
    }

    /**
     * rootView must be a ConstraintLayout whose descendants carry all 23 ids; it may come from
     * either inflate method or from anywhere else.
     */
    @NonNull
    public static ActivityHomePageGlobalBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out of this block so its id can be reported.
        int id;
        // The block is left normally only through the return at its end. Code after the block
        // therefore runs only after a break, and id then still holds the id of the lookup that
        // failed.
        missingId: {
            // Each step stores the id in the shared variable before searching, which keeps the
            // error message below accurate. findChildViewById searches the root's descendants and
            // returns null when nothing matches.
            id = R.id.constraint_homepage_top;
            // The found view is narrowed to the declared type on assignment, so a view of another
            // class with this id throws ClassCastException here rather than the
            // NullPointerException below.
            ConstraintLayout constraintHomepageTop = ViewBindings.findChildViewById(rootView, id);
            if (constraintHomepageTop == null) {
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

            id = R.id.iv_copy_id;
            AppCompatImageView ivCopyId = ViewBindings.findChildViewById(rootView, id);
            if (ivCopyId == null) {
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

            id = R.id.iv_mine_head_vip;
            AppCompatImageView ivMineHeadVip = ViewBindings.findChildViewById(rootView, id);
            if (ivMineHeadVip == null) {
                break missingId;
            }

            id = R.id.iv_tip_head;
            // EDCircleImageView is an app class, so the layout must declare exactly that class, or
            // a subclass, at iv_tip_head for this assignment to succeed.
            EDCircleImageView ivTipHead = ViewBindings.findChildViewById(rootView, id);
            if (ivTipHead == null) {
                break missingId;
            }

            id = R.id.ll_edit_info;
            LinearLayout llEditInfo = ViewBindings.findChildViewById(rootView, id);
            if (llEditInfo == null) {
                break missingId;
            }

            id = R.id.tab_mainpage;
            // The order of lookups decides which id is reported. If both tab_mainpage and
            // viewpage_homepage are absent, only tab_mainpage is named, because the search stops
            // at the first null.
            SlidingTabLayout tabMainpage = ViewBindings.findChildViewById(rootView, id);
            if (tabMainpage == null) {
                break missingId;
            }

            id = R.id.tv_edit_info;
            AppCompatTextView tvEditInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvEditInfo == null) {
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

            id = R.id.tv_mainpage_name;
            TextView tvMainpageName = ViewBindings.findChildViewById(rootView, id);
            if (tvMainpageName == null) {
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

            id = R.id.tv_user_id;
            TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
            if (tvUserId == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            id = R.id.viewpage_homepage;
            ViewPager2 viewpageHomepage = ViewBindings.findChildViewById(rootView, id);
            if (viewpageHomepage == null) {
                break missingId;
            }

            // Reached only when all 23 lookups found a view. The root is cast to ConstraintLayout
            // only here, so a root of another class fails with ClassCastException after every
            // child lookup has already run.
            return new ActivityHomePageGlobalBinding((ConstraintLayout) rootView, constraintHomepageTop,
                    constraintToFollow, ivCommunityBg, ivCopyId, ivMainpageBack, ivMainpageEdit, ivMainpageHead,
                    ivMainpageShare, ivMineHeadVip, ivTipHead, llEditInfo, tabMainpage, tvEditInfo,
                    tvFollowInstructionTip, tvFollowNameTip, tvHadFollowTip, tvMainpageName, tvMineAvatar, tvTipHead,
                    tvToFollowTip, tvUserId, viewLine, viewpageHomepage);
        }
        // getResourceName gives the full name of the failing id, package, type and entry. For
        // example, an absent tv_user_id gives a message ending in id/tv_user_id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
