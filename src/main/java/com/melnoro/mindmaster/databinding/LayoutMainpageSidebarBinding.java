/*
 * Resolves the views of one inflated layout, whose root is a ScrollView, and holds them in public
 * final fields so callers reach each child without their own findViewById calls and casts. bind is
 * the only way to get an instance: it searches the root's descendants one resource id at a time in
 * a fixed order and passes every match to the private constructor. If any id has no match, bind
 * throws a NullPointerException naming that id instead of returning a partial object. Once bind
 * returns, every field is non-null and never reassigned, and getRoot hands back the same
 * ScrollView that was bound.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbase.common.ShadowConstraintLayout;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.NumberProgressBar;

/**
 * Holds no state beyond the view references. It keeps no listeners and does no work after
 * construction, so whatever the sidebar shows is set by callers through these fields.
 */
public final class LayoutMainpageSidebarBinding implements ViewBinding {
    /**
     * The view passed to bind, after a cast to ScrollView. It is the same object as
     * scrollDrawerLayout, so the two fields can be used interchangeably.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final FrameLayout cardMainBuyBg;
    /**
     * Typed as the project's own ShadowConstraintLayout. The layout element with this id must
     * therefore be that class or a subclass, or the typed assignment in bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final ShadowConstraintLayout cardUnlockMember;
    @NonNull
    public final ConstraintLayout constraintDrawerRoot;
    @NonNull
    public final ConstraintLayout constraintHead;
    @NonNull
    public final ConstraintLayout constraintHomepage;
    @NonNull
    public final ConstraintLayout constraintSpace;
    /**
     * Both guideline fields are ConstraintLayout positioning helpers. Code that moves them changes
     * where the views constrained to them sit, even though the guidelines themselves draw nothing.
     */
    @NonNull
    public final Guideline guideMemberHorizontalStart;
    @NonNull
    public final Guideline guideMemberVerticalStart;
    @NonNull
    public final AppCompatImageView ivActivityMask;
    @NonNull
    public final AppCompatImageView ivAvatarBg;
    @NonNull
    public final AppCompatImageView ivCheckIn;
    @NonNull
    public final AppCompatImageView ivMemberTo;
    @NonNull
    public final AppCompatImageView ivUserAvatar;
    @NonNull
    public final LinearLayout linearSpace;
    @NonNull
    public final LinearLayout llAbout;
    @NonNull
    public final LinearLayout llDropbox;
    @NonNull
    public final LinearLayout llEdrawDesktop;
    @NonNull
    public final LinearLayout llEdrawMax;
    @NonNull
    public final LinearLayout llEdrawOnline;
    @NonNull
    public final LinearLayout llFeedback;
    @NonNull
    public final LinearLayout llGuide;
    @NonNull
    public final LinearLayout llSetting;
    /**
     * Typed as the project's NumberProgressBar, so the matching layout element must be that custom
     * view and not a platform ProgressBar.
     */
    @NonNull
    public final NumberProgressBar progressBarMine;
    @NonNull
    public final ScrollView scrollDrawerLayout;
    @NonNull
    public final TextView tvCloudSpace;
    @NonNull
    public final TextView tvEndExp;
    @NonNull
    public final TextView tvHomepage;
    @NonNull
    public final TextView tvMemberState;
    @NonNull
    public final TextView tvMemberTo;
    @NonNull
    public final TextView tvMemberType;
    @NonNull
    public final TextView tvNickname;
    /**
     * The only text field typed as AppCompatTextView. The other text fields are declared as plain
     * TextView, so code needing AppCompat-specific methods can call them here without a cast.
     */
    @NonNull
    public final AppCompatTextView tvSpaceExpansion;
    @NonNull
    public final TextView tvSpaceNum;
    @NonNull
    public final TextView tvUserAvatar;
    /**
     * Declared as a bare View, so only View methods are available without a cast, whatever
     * concrete class the layout uses for this id.
     */
    @NonNull
    public final View viewLine;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. It just stores each reference. Adding a view means adding a field, a parameter here, a
     * lookup in bind, and an argument in the same position of the call at the end of bind, because
     * the arguments are positional.
     */
    private LayoutMainpageSidebarBinding(@NonNull ScrollView rootView, 
            @NonNull FrameLayout cardMainBuyBg, @NonNull ShadowConstraintLayout cardUnlockMember, 
            @NonNull ConstraintLayout constraintDrawerRoot, 
            @NonNull ConstraintLayout constraintHead, 
            @NonNull ConstraintLayout constraintHomepage, 
            @NonNull ConstraintLayout constraintSpace, 
            @NonNull Guideline guideMemberHorizontalStart, 
            @NonNull Guideline guideMemberVerticalStart, 
            @NonNull AppCompatImageView ivActivityMask, 
            @NonNull AppCompatImageView ivAvatarBg, 
            @NonNull AppCompatImageView ivCheckIn, 
            @NonNull AppCompatImageView ivMemberTo, 
            @NonNull AppCompatImageView ivUserAvatar, @NonNull LinearLayout linearSpace, 
            @NonNull LinearLayout llAbout, @NonNull LinearLayout llDropbox, 
            @NonNull LinearLayout llEdrawDesktop, @NonNull LinearLayout llEdrawMax, 
            @NonNull LinearLayout llEdrawOnline, @NonNull LinearLayout llFeedback, 
            @NonNull LinearLayout llGuide, @NonNull LinearLayout llSetting, 
            @NonNull NumberProgressBar progressBarMine, @NonNull ScrollView scrollDrawerLayout, 
            @NonNull TextView tvCloudSpace, @NonNull TextView tvEndExp, @NonNull TextView tvHomepage, 
            @NonNull TextView tvMemberState, @NonNull TextView tvMemberTo, 
            @NonNull TextView tvMemberType, @NonNull TextView tvNickname, 
            @NonNull AppCompatTextView tvSpaceExpansion, @NonNull TextView tvSpaceNum, 
            @NonNull TextView tvUserAvatar, @NonNull View viewLine) {
        // rootView and scrollDrawerLayout receive the same ScrollView instance from bind.
        this.rootView = rootView;
        this.cardMainBuyBg = cardMainBuyBg;
        this.cardUnlockMember = cardUnlockMember;
        this.constraintDrawerRoot = constraintDrawerRoot;
        this.constraintHead = constraintHead;
        this.constraintHomepage = constraintHomepage;
        this.constraintSpace = constraintSpace;
        this.guideMemberHorizontalStart = guideMemberHorizontalStart;
        this.guideMemberVerticalStart = guideMemberVerticalStart;
        this.ivActivityMask = ivActivityMask;
        this.ivAvatarBg = ivAvatarBg;
        this.ivCheckIn = ivCheckIn;
        this.ivMemberTo = ivMemberTo;
        this.ivUserAvatar = ivUserAvatar;
        this.linearSpace = linearSpace;
        this.llAbout = llAbout;
        this.llDropbox = llDropbox;
        this.llEdrawDesktop = llEdrawDesktop;
        this.llEdrawMax = llEdrawMax;
        this.llEdrawOnline = llEdrawOnline;
        this.llFeedback = llFeedback;
        this.llGuide = llGuide;
        this.llSetting = llSetting;
        this.progressBarMine = progressBarMine;
        this.scrollDrawerLayout = scrollDrawerLayout;
        this.tvCloudSpace = tvCloudSpace;
        this.tvEndExp = tvEndExp;
        this.tvHomepage = tvHomepage;
        this.tvMemberState = tvMemberState;
        this.tvMemberTo = tvMemberTo;
        this.tvMemberType = tvMemberType;
        this.tvNickname = tvNickname;
        this.tvSpaceExpansion = tvSpaceExpansion;
        this.tvSpaceNum = tvSpaceNum;
        this.tvUserAvatar = tvUserAvatar;
        this.viewLine = viewLine;
    }

    /**
     * Returns the ScrollView given to bind, narrowing ViewBinding's View return type so callers
     * can attach it or scroll it without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Expects rootView to be the already-inflated root of this layout. A view with every required
     * id among its descendants yields a complete binding. A missing id ends in a
     * NullPointerException. A root that is not a ScrollView fails with a ClassCastException at the
     * cast below, and only after the lookups before that cast have all succeeded.
     */
    @NonNull
    public static LayoutMainpageSidebarBinding bind(@NonNull View rootView) {
        // Each child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // The labeled block lets each failed lookup jump straight to the error path below. Leaving
        // the block normally is impossible, because its last statement returns. So any code after
        // the block runs only through a break, with id still holding the resource that was not
        // found.
        missingId: {
            // findChildViewById searches the children of rootView rather than rootView itself, and
            // returns null when nothing matches. Its generic return type is inferred from each
            // local's declared type, so a wrong element type surfaces as a ClassCastException at
            // the assignment, not as null.
            id = R.id.card_main_buy_bg;
            FrameLayout cardMainBuyBg = ViewBindings.findChildViewById(rootView, id);
            if (cardMainBuyBg == null) {
                break missingId;
            }

            id = R.id.card_unlock_member;
            ShadowConstraintLayout cardUnlockMember = ViewBindings.findChildViewById(rootView, id);
            if (cardUnlockMember == null) {
                break missingId;
            }

            id = R.id.constraint_drawer_root;
            ConstraintLayout constraintDrawerRoot = ViewBindings.findChildViewById(rootView, id);
            if (constraintDrawerRoot == null) {
                break missingId;
            }

            id = R.id.constraint_head;
            ConstraintLayout constraintHead = ViewBindings.findChildViewById(rootView, id);
            if (constraintHead == null) {
                break missingId;
            }

            id = R.id.constraint_homepage;
            ConstraintLayout constraintHomepage = ViewBindings.findChildViewById(rootView, id);
            if (constraintHomepage == null) {
                break missingId;
            }

            id = R.id.constraint_space;
            ConstraintLayout constraintSpace = ViewBindings.findChildViewById(rootView, id);
            if (constraintSpace == null) {
                break missingId;
            }

            id = R.id.guide_member_horizontal_start;
            Guideline guideMemberHorizontalStart = ViewBindings.findChildViewById(rootView, id);
            if (guideMemberHorizontalStart == null) {
                break missingId;
            }

            id = R.id.guide_member_vertical_start;
            Guideline guideMemberVerticalStart = ViewBindings.findChildViewById(rootView, id);
            if (guideMemberVerticalStart == null) {
                break missingId;
            }

            id = R.id.iv_activity_mask;
            AppCompatImageView ivActivityMask = ViewBindings.findChildViewById(rootView, id);
            if (ivActivityMask == null) {
                break missingId;
            }

            id = R.id.iv_avatar_bg;
            AppCompatImageView ivAvatarBg = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarBg == null) {
                break missingId;
            }

            id = R.id.iv_check_in;
            AppCompatImageView ivCheckIn = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckIn == null) {
                break missingId;
            }

            id = R.id.iv_member_to;
            AppCompatImageView ivMemberTo = ViewBindings.findChildViewById(rootView, id);
            if (ivMemberTo == null) {
                break missingId;
            }

            id = R.id.iv_user_avatar;
            AppCompatImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivUserAvatar == null) {
                break missingId;
            }

            id = R.id.linear_space;
            LinearLayout linearSpace = ViewBindings.findChildViewById(rootView, id);
            if (linearSpace == null) {
                break missingId;
            }

            id = R.id.ll_about;
            LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
            if (llAbout == null) {
                break missingId;
            }

            id = R.id.ll_dropbox;
            LinearLayout llDropbox = ViewBindings.findChildViewById(rootView, id);
            if (llDropbox == null) {
                break missingId;
            }

            id = R.id.ll_edraw_desktop;
            LinearLayout llEdrawDesktop = ViewBindings.findChildViewById(rootView, id);
            if (llEdrawDesktop == null) {
                break missingId;
            }

            id = R.id.ll_edraw_max;
            LinearLayout llEdrawMax = ViewBindings.findChildViewById(rootView, id);
            if (llEdrawMax == null) {
                break missingId;
            }

            id = R.id.ll_edraw_online;
            LinearLayout llEdrawOnline = ViewBindings.findChildViewById(rootView, id);
            if (llEdrawOnline == null) {
                break missingId;
            }

            id = R.id.ll_feedback;
            LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
            if (llFeedback == null) {
                break missingId;
            }

            id = R.id.ll_guide;
            LinearLayout llGuide = ViewBindings.findChildViewById(rootView, id);
            if (llGuide == null) {
                break missingId;
            }

            id = R.id.ll_setting;
            LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
            if (llSetting == null) {
                break missingId;
            }

            // Lookups run in declaration order. If several ids are absent, only the first one in
            // this sequence, here the progress bar before the text views, appears in the
            // exception.
            id = R.id.progressBar_mine;
            NumberProgressBar progressBarMine = ViewBindings.findChildViewById(rootView, id);
            if (progressBarMine == null) {
                break missingId;
            }

            // No lookup is made for the scroll field: the root itself fills it. With a root that
            // is a different view class, this cast throws before any of the text view ids below
            // are checked.
            ScrollView scrollDrawerLayout = (ScrollView) rootView;

            id = R.id.tv_cloud_space;
            TextView tvCloudSpace = ViewBindings.findChildViewById(rootView, id);
            if (tvCloudSpace == null) {
                break missingId;
            }

            id = R.id.tv_end_exp;
            TextView tvEndExp = ViewBindings.findChildViewById(rootView, id);
            if (tvEndExp == null) {
                break missingId;
            }

            id = R.id.tv_homepage;
            TextView tvHomepage = ViewBindings.findChildViewById(rootView, id);
            if (tvHomepage == null) {
                break missingId;
            }

            id = R.id.tv_member_state;
            TextView tvMemberState = ViewBindings.findChildViewById(rootView, id);
            if (tvMemberState == null) {
                break missingId;
            }

            id = R.id.tv_member_to;
            TextView tvMemberTo = ViewBindings.findChildViewById(rootView, id);
            if (tvMemberTo == null) {
                break missingId;
            }

            id = R.id.tv_member_type;
            TextView tvMemberType = ViewBindings.findChildViewById(rootView, id);
            if (tvMemberType == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            id = R.id.tv_space_expansion;
            AppCompatTextView tvSpaceExpansion = ViewBindings.findChildViewById(rootView, id);
            if (tvSpaceExpansion == null) {
                break missingId;
            }

            id = R.id.tv_space_num;
            TextView tvSpaceNum = ViewBindings.findChildViewById(rootView, id);
            if (tvSpaceNum == null) {
                break missingId;
            }

            id = R.id.tv_user_avatar;
            TextView tvUserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (tvUserAvatar == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null, so the constructor's
            // @NonNull parameters hold. The root is cast again here; the result is the same object
            // already stored in scrollDrawerLayout.
            return new LayoutMainpageSidebarBinding((ScrollView) rootView, cardMainBuyBg,
                    cardUnlockMember, constraintDrawerRoot, constraintHead, constraintHomepage,
                    constraintSpace, guideMemberHorizontalStart, guideMemberVerticalStart,
                    ivActivityMask, ivAvatarBg, ivCheckIn, ivMemberTo, ivUserAvatar, linearSpace,
                    llAbout, llDropbox, llEdrawDesktop, llEdrawMax, llEdrawOnline, llFeedback,
                    llGuide, llSetting, progressBarMine, scrollDrawerLayout, tvCloudSpace, tvEndExp,
                    tvHomepage, tvMemberState, tvMemberTo, tvMemberType, tvNickname,
                    tvSpaceExpansion, tvSpaceNum, tvUserAvatar, viewLine);
        }
        // Reached only through a break. The id variable holds the last value assigned before the
        // failed lookup, which is the id that was not found. For example, if ll_about is the first
        // missing view, every id before it matched and id equals R.id.ll_about here.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the "package:type/entry" form, so the message reads like "Missing
        // required view with ID: com.melnoro.mindmaster:id/ll_about".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
