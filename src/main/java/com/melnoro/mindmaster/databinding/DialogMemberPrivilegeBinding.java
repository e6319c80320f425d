/*
 * Gives typed access to the views of the dialog_member_privilege layout. inflate builds the tree
 * from that layout and passes its root to bind. bind looks up each required id in a fixed order,
 * throws naming the first id it cannot find, and otherwise hands all views to the private
 * constructor. The root ConstraintLayout is stored twice, as rootView for getRoot and as
 * constraintRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.viewpagerdotsindicator.DotsIndicator;

public final class DialogMemberPrivilegeBinding implements ViewBinding {

    /**
     * Same object as constraintRoot when built by bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardBg;

    @NonNull
    public final ConstraintLayout constraintMemberBg;

    /**
     * Filled from the root view itself rather than by an id lookup.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final DotsIndicator dotsIndicatorMember;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivMember;

    @NonNull
    public final AppCompatImageView ivVipFlag;

    @NonNull
    public final TextView tvLookMore;

    @NonNull
    public final TextView tvMemberTitle;

    @NonNull
    public final TextView tvOpenVip;

    /**
     * A ViewPager from the androidx.viewpager library, not ViewPager2, so it takes that library's
     * PagerAdapter API.
     */
    @NonNull
    public final ViewPager viewpagerVipContent;

    /**
     * Private, so within this class only bind creates instances. Three AppCompatImageView and
     * three TextView parameters sit side by side, so a swapped argument compiles silently.
     */
    private DialogMemberPrivilegeBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardBg, @NonNull ConstraintLayout constraintMemberBg,
            @NonNull ConstraintLayout constraintRoot, @NonNull DotsIndicator dotsIndicatorMember,
            @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivMember,
            @NonNull AppCompatImageView ivVipFlag, @NonNull TextView tvLookMore,
            @NonNull TextView tvMemberTitle, @NonNull TextView tvOpenVip,
            @NonNull ViewPager viewpagerVipContent) {
        this.rootView = rootView;
        this.cardBg = cardBg;
        this.constraintMemberBg = constraintMemberBg;
        this.constraintRoot = constraintRoot;
        this.dotsIndicatorMember = dotsIndicatorMember;
        this.ivClose = ivClose;
        this.ivMember = ivMember;
        this.ivVipFlag = ivVipFlag;
        this.tvLookMore = tvLookMore;
        this.tvMemberTitle = tvMemberTitle;
        this.tvOpenVip = tvOpenVip;
        this.viewpagerVipContent = viewpagerVipContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is then called on it.
     */
    @NonNull
    public static DialogMemberPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from parent while
        // returning the inflated root, which bind requires.
        View root = inflater.inflate(R.layout.dialog_member_privilege, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree whose root is a ConstraintLayout holding all the ids below; once the first
     * two lookups succeed, a root of another type makes the cast throw ClassCastException.
     */
    @NonNull
    public static DialogMemberPrivilegeBinding bind(@NonNull View rootView) {
        // Updated before each lookup so the throw after the block can name the failing id: with
        // card_bg present but constraint_member_bg missing, the error names constraint_member_bg.
        int id;
        missingId: {
            id = R.id.card_bg;
            CardView cardBg = ViewBindings.findChildViewById(rootView, id);
            if (cardBg == null) {
                break missingId;
            }

            id = R.id.constraint_member_bg;
            ConstraintLayout constraintMemberBg = ViewBindings.findChildViewById(rootView, id);
            if (constraintMemberBg == null) {
                break missingId;
            }

            // No lookup or null check: the root itself is this view.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.dots_indicator_member;
            DotsIndicator dotsIndicatorMember = ViewBindings.findChildViewById(rootView, id);
            if (dotsIndicatorMember == null) {
                break missingId;
            }

            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_member;
            AppCompatImageView ivMember = ViewBindings.findChildViewById(rootView, id);
            if (ivMember == null) {
                break missingId;
            }

            id = R.id.iv_vip_flag;
            AppCompatImageView ivVipFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivVipFlag == null) {
                break missingId;
            }

            id = R.id.tv_look_more;
            TextView tvLookMore = ViewBindings.findChildViewById(rootView, id);
            if (tvLookMore == null) {
                break missingId;
            }

            id = R.id.tv_member_title;
            TextView tvMemberTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMemberTitle == null) {
                break missingId;
            }

            id = R.id.tv_open_vip;
            TextView tvOpenVip = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenVip == null) {
                break missingId;
            }

            id = R.id.viewpager_vip_content;
            ViewPager viewpagerVipContent = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerVipContent == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded.
            return new DialogMemberPrivilegeBinding((ConstraintLayout) rootView, cardBg,
                    constraintMemberBg, constraintRoot, dotsIndicatorMember, ivClose, ivMember,
                    ivVipFlag, tvLookMore, tvMemberTitle, tvOpenVip, viewpagerVipContent);
        }
        // Converts the numeric id to its resource name so the message is readable; no partial
        // binding is returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
