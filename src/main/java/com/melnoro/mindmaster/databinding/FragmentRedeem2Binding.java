/*
 * Gives typed access to the views of the fragment_redeem2 layout. inflate builds that view tree
 * and passes its root to bind, which looks up 25 descendant views by resource ID, each lookup
 * nested inside the success of the one before. bind also casts the root itself to
 * ConstraintLayout. Only when all 25 are found does bind call the private constructor with 27
 * arguments, the root appearing twice; otherwise it throws a NullPointerException naming the first
 * ID that was missing. Every public field then refers into the same view tree, whose top is
 * returned by getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.OffsetScrollView;
import com.melnoro.mindmaster.view.custom_view.RiseNumberTextView;

/**
 * Holds one final reference per bound view. Instances come only from bind or inflate, because the
 * constructor is private.
 */
public final class FragmentRedeem2Binding implements ViewBinding {
    @NonNull
    public final CardView cardGiftList;
    @NonNull
    public final CardView cardInvite;
    @NonNull
    public final CardView cardInviteDesc;
    @NonNull
    public final ConstraintLayout constraintMineTop;
    @NonNull
    public final ConstraintLayout constraintTitle;
    /**
     * Not found by ID: it is the root view itself, the same object as rootView.
     */
    @NonNull
    public final ConstraintLayout coordinatorUnlock;
    @NonNull
    public final AppCompatImageView ivInviteIcon;
    /**
     * ivInviteUserCount and tvInviteUserCount are two distinct views under different IDs, one an
     * image and one a text view.
     */
    @NonNull
    public final AppCompatImageView ivInviteUserCount;
    @NonNull
    public final AppCompatImageView ivMimeBg;
    @NonNull
    public final AppCompatImageView ivRedeemBack;
    @NonNull
    public final AppCompatImageView ivRedeemIcon;
    @NonNull
    public final AppCompatImageView ivRedeemTitleBg;
    @NonNull
    public final LinearLayout llRedeemHeadBg;
    /**
     * bind only finds and stores this list view; it sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView recycleviewExchangePoint;

    /**
     * Held privately and exposed through getRoot. bind fills it with the same root it passes as
     * coordinatorUnlock.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * The view with ID scroll_redeem must be an OffsetScrollView. A view of another class there
     * would make the cast in bind throw ClassCastException.
     */
    @NonNull
    public final OffsetScrollView scrollRedeem;
    @NonNull
    public final TextView tvInviteDesc;
    @NonNull
    public final TextView tvInviteFriend;
    @NonNull
    public final TextView tvInviteUserCount;
    /**
     * Typed as RiseNumberTextView rather than TextView, so the layout must place that class, or a
     * subclass, at tv_redeem_count for bind to succeed.
     */
    @NonNull
    public final RiseNumberTextView tvRedeemCount;
    @NonNull
    public final TextView tvRedeemDesc;
    @NonNull
    public final TextView tvRedeemDesc1;
    @NonNull
    public final TextView tvRedeemDesc2;
    @NonNull
    public final TextView tvRedeemDesc3;
    @NonNull
    public final TextView tvRedeemMine;
    @NonNull
    public final TextView tvRedeemTitle;
    @NonNull
    public final TextView tvToInvite;

    /**
     * Assigns fields with no checks of its own. The non-null guarantee comes entirely from bind,
     * its only caller, which passes the root first and again as coordinatorUnlock.
     */
    private FragmentRedeem2Binding(@NonNull ConstraintLayout rootView, @NonNull CardView cardGiftList, @NonNull CardView cardInvite, @NonNull CardView cardInviteDesc, @NonNull ConstraintLayout constraintMineTop, @NonNull ConstraintLayout constraintTitle, @NonNull ConstraintLayout coordinatorUnlock, @NonNull AppCompatImageView ivInviteIcon, @NonNull AppCompatImageView ivInviteUserCount, @NonNull AppCompatImageView ivMimeBg, @NonNull AppCompatImageView ivRedeemBack, @NonNull AppCompatImageView ivRedeemIcon, @NonNull AppCompatImageView ivRedeemTitleBg, @NonNull LinearLayout llRedeemHeadBg, @NonNull RecyclerView recycleviewExchangePoint, @NonNull OffsetScrollView scrollRedeem, @NonNull TextView tvInviteDesc, @NonNull TextView tvInviteFriend, @NonNull TextView tvInviteUserCount, @NonNull RiseNumberTextView tvRedeemCount, @NonNull TextView tvRedeemDesc, @NonNull TextView tvRedeemDesc1, @NonNull TextView tvRedeemDesc2, @NonNull TextView tvRedeemDesc3, @NonNull TextView tvRedeemMine, @NonNull TextView tvRedeemTitle, @NonNull TextView tvToInvite) {
        this.rootView = rootView;
        this.cardGiftList = cardGiftList;
        this.cardInvite = cardInvite;
        this.cardInviteDesc = cardInviteDesc;
        this.constraintMineTop = constraintMineTop;
        this.constraintTitle = constraintTitle;
        this.coordinatorUnlock = coordinatorUnlock;
        this.ivInviteIcon = ivInviteIcon;
        this.ivInviteUserCount = ivInviteUserCount;
        this.ivMimeBg = ivMimeBg;
        this.ivRedeemBack = ivRedeemBack;
        this.ivRedeemIcon = ivRedeemIcon;
        this.ivRedeemTitleBg = ivRedeemTitleBg;
        this.llRedeemHeadBg = llRedeemHeadBg;
        this.recycleviewExchangePoint = recycleviewExchangePoint;
        this.scrollRedeem = scrollRedeem;
        this.tvInviteDesc = tvInviteDesc;
        this.tvInviteFriend = tvInviteFriend;
        this.tvInviteUserCount = tvInviteUserCount;
        this.tvRedeemCount = tvRedeemCount;
        this.tvRedeemDesc = tvRedeemDesc;
        this.tvRedeemDesc1 = tvRedeemDesc1;
        this.tvRedeemDesc2 = tvRedeemDesc2;
        this.tvRedeemDesc3 = tvRedeemDesc3;
        this.tvRedeemMine = tvRedeemMine;
        this.tvRedeemTitle = tvRedeemTitle;
        this.tvToInvite = tvToInvite;
    }

    @NonNull
    public static FragmentRedeem2Binding bind(@NonNull View rootView) {
        // IDs are tried in alphabetical order of their names, from card_gift_list to tv_to_invite.
        // id2 is overwritten before each lookup and read only on the failure path, so it always
        // names the last ID tried, which is the one that came back null.
        int id2 = R.id.card_gift_list;
        // findChildViewById searches below rootView, so this lookup cannot match the root's own
        // ID. A null result falls through every enclosing if to the throw at the end.
        CardView cardGiftList = (CardView) ViewBindings.findChildViewById(rootView, id2);
        if (cardGiftList != null) {
            id2 = R.id.card_invite;
            CardView cardInvite = (CardView) ViewBindings.findChildViewById(rootView, id2);
            if (cardInvite != null) {
                id2 = R.id.card_invite_desc;
                CardView cardInviteDesc = (CardView) ViewBindings.findChildViewById(rootView, id2);
                if (cardInviteDesc != null) {
                    id2 = R.id.constraint_mine_top;
                    ConstraintLayout constraintMineTop = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id2);
                    if (constraintMineTop != null) {
                        id2 = R.id.constraint_title;
                        ConstraintLayout constraintTitle = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id2);
                        if (constraintTitle != null) {
                            // The root is used directly rather than searched for. If the inflated
                            // root is not a ConstraintLayout, this cast throws ClassCastException
                            // before the remaining lookups run.
                            ConstraintLayout coordinatorUnlock = (ConstraintLayout) rootView;
                            id2 = R.id.iv_invite_icon;
                            // The six image lookups from here to iv_redeem_title_bg each cast to
                            // AppCompatImageView, so the layout must use that class or a subclass
                            // at every one of those IDs.
                            AppCompatImageView ivInviteIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id2);
                            if (ivInviteIcon != null) {
                                id2 = R.id.iv_invite_user_count;
                                AppCompatImageView ivInviteUserCount = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id2);
                                if (ivInviteUserCount != null) {
                                    id2 = R.id.iv_mime_bg;
                                    AppCompatImageView ivMimeBg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id2);
                                    if (ivMimeBg != null) {
                                        id2 = R.id.iv_redeem_back;
                                        AppCompatImageView ivRedeemBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id2);
                                        if (ivRedeemBack != null) {
                                            id2 = R.id.iv_redeem_icon;
                                            AppCompatImageView ivRedeemIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id2);
                                            if (ivRedeemIcon != null) {
                                                id2 = R.id.iv_redeem_title_bg;
                                                AppCompatImageView ivRedeemTitleBg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id2);
                                                if (ivRedeemTitleBg != null) {
                                                    id2 = R.id.ll_redeem_head_bg;
                                                    LinearLayout llRedeemHeadBg = (LinearLayout) ViewBindings.findChildViewById(rootView, id2);
                                                    if (llRedeemHeadBg != null) {
                                                        id2 = R.id.recycleview_exchange_point;
                                                        // Because lookups run in a fixed order, only the
                                                        // earliest absent view in the sequence is reported
                                                        // when several are missing. Once that ID is present,
                                                        // a retry may report the next one.
                                                        RecyclerView recycleviewExchangePoint = (RecyclerView) ViewBindings.findChildViewById(rootView, id2);
                                                        if (recycleviewExchangePoint != null) {
                                                            id2 = R.id.scroll_redeem;
                                                            OffsetScrollView scrollRedeem = (OffsetScrollView) ViewBindings.findChildViewById(rootView, id2);
                                                            if (scrollRedeem != null) {
                                                                id2 = R.id.tv_invite_desc;
                                                                TextView tvInviteDesc = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                                if (tvInviteDesc != null) {
                                                                    id2 = R.id.tv_invite_friend;
                                                                    TextView tvInviteFriend = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                                    if (tvInviteFriend != null) {
                                                                        id2 = R.id.tv_invite_user_count;
                                                                        TextView tvInviteUserCount = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                                        if (tvInviteUserCount != null) {
                                                                            id2 = R.id.tv_redeem_count;
                                                                            RiseNumberTextView tvRedeemCount = (RiseNumberTextView) ViewBindings.findChildViewById(rootView, id2);
                                                                            if (tvRedeemCount != null) {
                                                                                id2 = R.id.tv_redeem_desc;
                                                                                TextView tvRedeemDesc = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                                                if (tvRedeemDesc != null) {
                                                                                    // tv_redeem_desc, tv_redeem_desc1, tv_redeem_desc2
                                                                                    // and tv_redeem_desc3 are four separate IDs, each
                                                                                    // needing its own view. Any one of them being absent
                                                                                    // stops the whole bind.
                                                                                    id2 = R.id.tv_redeem_desc1;
                                                                                    TextView tvRedeemDesc1 = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                                                    if (tvRedeemDesc1 != null) {
                                                                                        id2 = R.id.tv_redeem_desc2;
                                                                                        TextView tvRedeemDesc2 = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                                                        if (tvRedeemDesc2 != null) {
                                                                                            id2 = R.id.tv_redeem_desc3;
                                                                                            TextView tvRedeemDesc3 = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                                                            if (tvRedeemDesc3 != null) {
                                                                                                id2 = R.id.tv_redeem_mine;
                                                                                                TextView tvRedeemMine = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                                                                if (tvRedeemMine != null) {
                                                                                                    id2 = R.id.tv_redeem_title;
                                                                                                    TextView tvRedeemTitle = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                                                                    if (tvRedeemTitle != null) {
                                                                                                        id2 = R.id.tv_to_invite;
                                                                                                        TextView tvToInvite = (TextView) ViewBindings.findChildViewById(rootView, id2);
                                                                                                        // This is the 25th and last lookup, so entering its
                                                                                                        // body means every required view exists.
                                                                                                        if (tvToInvite != null) {
                                                                                                            // Arguments must follow the constructor's parameter
                                                                                                            // order exactly. Many share the types TextView or
                                                                                                            // AppCompatImageView, so two swapped arguments would
                                                                                                            // still compile while storing views in the wrong
                                                                                                            // fields.
                                                                                                            return new FragmentRedeem2Binding(coordinatorUnlock, cardGiftList, cardInvite, cardInviteDesc, constraintMineTop, constraintTitle, coordinatorUnlock, ivInviteIcon, ivInviteUserCount, ivMimeBg, ivRedeemBack, ivRedeemIcon, ivRedeemTitleBg, llRedeemHeadBg, recycleviewExchangePoint, scrollRedeem, tvInviteDesc, tvInviteFriend, tvInviteUserCount, tvRedeemCount, tvRedeemDesc, tvRedeemDesc1, tvRedeemDesc2, tvRedeemDesc3, tvRedeemMine, tvRedeemTitle, tvToInvite);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any nested check failed. For example, if tv_invite_desc is found but
        // tv_invite_friend is missing, id2 equals R.id.tv_invite_friend. getResourceName then
        // turns it into the package:id/tv_invite_friend name used in the message.
        String missingId = rootView.getResources().getResourceName(id2);
        // The failure is thrown rather than returned as null, so callers never receive a partly
        // filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentRedeem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false, so a non-null parent's layout parameters
        // apply to the root without adding it yet.
        View root = inflater.inflate(R.layout.fragment_redeem2, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then parent must be non-null. The view
            // is added before bind runs, and bind does not depend on the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns ConstraintLayout, narrower than the View in the interface, so callers of this class
     * get the layout type without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The same ConstraintLayout that coordinatorUnlock exposes.
        return this.rootView;
    }
}
