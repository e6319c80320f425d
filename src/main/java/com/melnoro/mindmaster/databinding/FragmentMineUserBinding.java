/*
 * Binds the fragment_mine_user layout to typed, final view references. inflate builds the view
 * tree from R.layout.fragment_mine_user and hands its root to bind. bind looks up thirty-two
 * required descendants by id and passes them, with the root cast to ConstraintLayout, to the
 * private constructor. Because bind is the only route to an instance, each field is set exactly
 * once and is non-null in any binding that exists. A missing view ends bind with a
 * NullPointerException naming its id, so a caller gets either a fully populated binding or an
 * exception.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Holds the root plus one reference per required id in fragment_mine_user. Every reference points
 * into the tree returned by getRoot, so a newly inflated tree needs a new binding from bind.
 */
public final class FragmentMineUserBinding implements ViewBinding {
    /**
     * The same object bind received, cast to ConstraintLayout. It is kept private and exposed only
     * through getRoot, unlike the child views below.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field holds the descendant bind found under the id spelled the same way in snake
     * case, for example cardState from R.id.card_state and tvCurrBindMobileCode from
     * R.id.tv_curr_bind_mobile_code. A field's declared type must match the class used in the
     * layout for that id.
     */
    @NonNull
    public final CardView cardState;

    @NonNull
    public final ConstraintLayout constraintBindPhoneState;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivCopyId;

    @NonNull
    public final AppCompatImageView ivMineAvatar;

    @NonNull
    public final LinearLayout linearAvatar;

    @NonNull
    public final LinearLayout linearBindGoogle;

    @NonNull
    public final LinearLayout linearBindMobile;

    @NonNull
    public final LinearLayout linearBindQq;

    @NonNull
    public final LinearLayout linearBindWechat;

    @NonNull
    public final LinearLayout linearBindWeibo;

    @NonNull
    public final LinearLayout linearManagerDevice;

    @NonNull
    public final LinearLayout linearNickname;

    @NonNull
    public final LinearLayout linearPassword;

    @NonNull
    public final LinearLayout linearTitle;

    @NonNull
    public final LinearLayout linearUserid;

    @NonNull
    public final TextView tvBindGoogle;

    @NonNull
    public final TextView tvBindMobile;

    @NonNull
    public final TextView tvBindQq;

    @NonNull
    public final TextView tvBindWechat;

    @NonNull
    public final TextView tvBindWeibo;

    @NonNull
    public final TextView tvCancelAccount;

    @NonNull
    public final TextView tvCurrBindMobile;

    @NonNull
    public final TextView tvCurrBindMobileCode;

    @NonNull
    public final TextView tvCurrBindMobileDesc;

    @NonNull
    public final TextView tvExchangeAccount;

    @NonNull
    public final TextView tvExitAccount;

    @NonNull
    public final TextView tvInfoTitle;

    @NonNull
    public final TextView tvMineAvatar;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvPassword;

    @NonNull
    public final TextView tvUserid;

    /**
     * Private, so instances come only from bind, which has already rejected any null view. The
     * constructor itself only stores its arguments and performs no checks.
     */
    private FragmentMineUserBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardState,
            @NonNull ConstraintLayout constraintBindPhoneState,
            @NonNull AppCompatImageView ivBack,
            @NonNull AppCompatImageView ivCopyId,
            @NonNull AppCompatImageView ivMineAvatar, @NonNull LinearLayout linearAvatar,
            @NonNull LinearLayout linearBindGoogle, @NonNull LinearLayout linearBindMobile,
            @NonNull LinearLayout linearBindQq, @NonNull LinearLayout linearBindWechat,
            @NonNull LinearLayout linearBindWeibo, @NonNull LinearLayout linearManagerDevice,
            @NonNull LinearLayout linearNickname, @NonNull LinearLayout linearPassword,
            @NonNull LinearLayout linearTitle, @NonNull LinearLayout linearUserid,
            @NonNull TextView tvBindGoogle, @NonNull TextView tvBindMobile,
            @NonNull TextView tvBindQq, @NonNull TextView tvBindWechat,
            @NonNull TextView tvBindWeibo, @NonNull TextView tvCancelAccount,
            @NonNull TextView tvCurrBindMobile, @NonNull TextView tvCurrBindMobileCode,
            @NonNull TextView tvCurrBindMobileDesc, @NonNull TextView tvExchangeAccount,
            @NonNull TextView tvExitAccount, @NonNull TextView tvInfoTitle,
            @NonNull TextView tvMineAvatar, @NonNull TextView tvNickname,
            @NonNull TextView tvPassword, @NonNull TextView tvUserid) {
        // The assignments follow the parameter order, which bind's constructor call must match
        // argument for argument; all sixteen LinearLayout and sixteen TextView parameters share a
        // type, so swapped arguments would still compile.
        this.rootView = rootView;
        this.cardState = cardState;
        this.constraintBindPhoneState = constraintBindPhoneState;
        this.ivBack = ivBack;
        this.ivCopyId = ivCopyId;
        this.ivMineAvatar = ivMineAvatar;
        this.linearAvatar = linearAvatar;
        this.linearBindGoogle = linearBindGoogle;
        this.linearBindMobile = linearBindMobile;
        this.linearBindQq = linearBindQq;
        this.linearBindWechat = linearBindWechat;
        this.linearBindWeibo = linearBindWeibo;
        this.linearManagerDevice = linearManagerDevice;
        this.linearNickname = linearNickname;
        this.linearPassword = linearPassword;
        this.linearTitle = linearTitle;
        this.linearUserid = linearUserid;
        this.tvBindGoogle = tvBindGoogle;
        this.tvBindMobile = tvBindMobile;
        this.tvBindQq = tvBindQq;
        this.tvBindWechat = tvBindWechat;
        this.tvBindWeibo = tvBindWeibo;
        this.tvCancelAccount = tvCancelAccount;
        this.tvCurrBindMobile = tvCurrBindMobile;
        this.tvCurrBindMobileCode = tvCurrBindMobileCode;
        this.tvCurrBindMobileDesc = tvCurrBindMobileDesc;
        this.tvExchangeAccount = tvExchangeAccount;
        this.tvExitAccount = tvExitAccount;
        this.tvInfoTitle = tvInfoTitle;
        this.tvMineAvatar = tvMineAvatar;
        this.tvNickname = tvNickname;
        this.tvPassword = tvPassword;
        this.tvUserid = tvUserid;
    }

    /**
     * Required by ViewBinding. Returns the root of the bound tree, which is the same object that
     * was passed to bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a fresh tree and binds it. This class has no one-argument overload, so callers
     * without a container pass null and false. When attachToParent is true, parent must be
     * non-null because it is dereferenced to add the root.
     */
    @NonNull
    public static FragmentMineUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout's own root rather than
        // parent. Passing parent still lets the root's layout params be built for that container
        // type.
        View root = inflater.inflate(R.layout.fragment_mine_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind gets the inflated root, not parent, because every lookup and the final cast start
        // from the layout's top-level view.
        return bind(root);
    }

    /**
     * Accepts any already-inflated tree whose root is a ConstraintLayout containing all thirty-two
     * ids. Lookups run in field order and stop at the first one that returns null.
     */
    @NonNull
    public static FragmentMineUserBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a failed lookup reports the missing view's name.
        int id;
        // A labeled block is used instead of nested ifs. Any break skips the constructor call and
        // falls through to the error path with id still holding the lookup that failed.
        missingId:
        {
            id = R.id.card_state;
            // findChildViewById searches below rootView, never rootView itself. If a view of a
            // different class sits under this id, assigning it to the typed local throws
            // ClassCastException before the null check is reached.
            CardView cardState = ViewBindings.findChildViewById(rootView, id);
            if (cardState == null) {
                break missingId;
            }

            id = R.id.constraint_bind_phone_state;
            ConstraintLayout constraintBindPhoneState = ViewBindings.findChildViewById(rootView, id);
            if (constraintBindPhoneState == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            // Example: with card_state, constraint_bind_phone_state and iv_back present but
            // iv_copy_id absent, the break leaves id equal to R.id.iv_copy_id. Only that id is
            // reported, even if later ones such as tv_userid are missing too.
            id = R.id.iv_copy_id;
            AppCompatImageView ivCopyId = ViewBindings.findChildViewById(rootView, id);
            if (ivCopyId == null) {
                break missingId;
            }

            id = R.id.iv_mine_avatar;
            AppCompatImageView ivMineAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivMineAvatar == null) {
                break missingId;
            }

            // The eleven LinearLayout lookups run next, then the sixteen TextView lookups.
            // Reordering them changes nothing except which id is reported when several are
            // missing.
            id = R.id.linear_avatar;
            LinearLayout linearAvatar = ViewBindings.findChildViewById(rootView, id);
            if (linearAvatar == null) {
                break missingId;
            }

            id = R.id.linear_bind_google;
            LinearLayout linearBindGoogle = ViewBindings.findChildViewById(rootView, id);
            if (linearBindGoogle == null) {
                break missingId;
            }

            id = R.id.linear_bind_mobile;
            LinearLayout linearBindMobile = ViewBindings.findChildViewById(rootView, id);
            if (linearBindMobile == null) {
                break missingId;
            }

            id = R.id.linear_bind_qq;
            LinearLayout linearBindQq = ViewBindings.findChildViewById(rootView, id);
            if (linearBindQq == null) {
                break missingId;
            }

            id = R.id.linear_bind_wechat;
            LinearLayout linearBindWechat = ViewBindings.findChildViewById(rootView, id);
            if (linearBindWechat == null) {
                break missingId;
            }

            id = R.id.linear_bind_weibo;
            LinearLayout linearBindWeibo = ViewBindings.findChildViewById(rootView, id);
            if (linearBindWeibo == null) {
                break missingId;
            }

            id = R.id.linear_manager_device;
            LinearLayout linearManagerDevice = ViewBindings.findChildViewById(rootView, id);
            if (linearManagerDevice == null) {
                break missingId;
            }

            id = R.id.linear_nickname;
            LinearLayout linearNickname = ViewBindings.findChildViewById(rootView, id);
            if (linearNickname == null) {
                break missingId;
            }

            id = R.id.linear_password;
            LinearLayout linearPassword = ViewBindings.findChildViewById(rootView, id);
            if (linearPassword == null) {
                break missingId;
            }

            id = R.id.linear_title;
            LinearLayout linearTitle = ViewBindings.findChildViewById(rootView, id);
            if (linearTitle == null) {
                break missingId;
            }

            id = R.id.linear_userid;
            LinearLayout linearUserid = ViewBindings.findChildViewById(rootView, id);
            if (linearUserid == null) {
                break missingId;
            }

            id = R.id.tv_bind_google;
            TextView tvBindGoogle = ViewBindings.findChildViewById(rootView, id);
            if (tvBindGoogle == null) {
                break missingId;
            }

            id = R.id.tv_bind_mobile;
            TextView tvBindMobile = ViewBindings.findChildViewById(rootView, id);
            if (tvBindMobile == null) {
                break missingId;
            }

            id = R.id.tv_bind_qq;
            TextView tvBindQq = ViewBindings.findChildViewById(rootView, id);
            if (tvBindQq == null) {
                break missingId;
            }

            id = R.id.tv_bind_wechat;
            TextView tvBindWechat = ViewBindings.findChildViewById(rootView, id);
            if (tvBindWechat == null) {
                break missingId;
            }

            id = R.id.tv_bind_weibo;
            TextView tvBindWeibo = ViewBindings.findChildViewById(rootView, id);
            if (tvBindWeibo == null) {
                break missingId;
            }

            id = R.id.tv_cancel_account;
            TextView tvCancelAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelAccount == null) {
                break missingId;
            }

            // tv_curr_bind_mobile, tv_curr_bind_mobile_code and tv_curr_bind_mobile_desc are three
            // independent lookups; a layout must provide each one, since none is found through
            // another.
            id = R.id.tv_curr_bind_mobile;
            TextView tvCurrBindMobile = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrBindMobile == null) {
                break missingId;
            }

            id = R.id.tv_curr_bind_mobile_code;
            TextView tvCurrBindMobileCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrBindMobileCode == null) {
                break missingId;
            }

            id = R.id.tv_curr_bind_mobile_desc;
            TextView tvCurrBindMobileDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrBindMobileDesc == null) {
                break missingId;
            }

            id = R.id.tv_exchange_account;
            TextView tvExchangeAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvExchangeAccount == null) {
                break missingId;
            }

            id = R.id.tv_exit_account;
            TextView tvExitAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvExitAccount == null) {
                break missingId;
            }

            id = R.id.tv_info_title;
            TextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoTitle == null) {
                break missingId;
            }

            id = R.id.tv_mine_avatar;
            TextView tvMineAvatar = ViewBindings.findChildViewById(rootView, id);
            if (tvMineAvatar == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            id = R.id.tv_password;
            TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvPassword == null) {
                break missingId;
            }

            // This is the last of the thirty-two lookups. Reaching the return below means no
            // lookup broke out of the block.
            id = R.id.tv_userid;
            TextView tvUserid = ViewBindings.findChildViewById(rootView, id);
            if (tvUserid == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup has succeeded. A tree that is missing
            // a child is therefore reported by id even if its root is also the wrong class. A
            // wrong root with all children present throws ClassCastException here.
            return new FragmentMineUserBinding((ConstraintLayout) rootView, cardState,
                    constraintBindPhoneState, ivBack, ivCopyId, ivMineAvatar, linearAvatar,
                    linearBindGoogle, linearBindMobile, linearBindQq, linearBindWechat,
                    linearBindWeibo, linearManagerDevice, linearNickname, linearPassword,
                    linearTitle, linearUserid, tvBindGoogle, tvBindMobile, tvBindQq, tvBindWechat,
                    tvBindWeibo, tvCancelAccount, tvCurrBindMobile, tvCurrBindMobileCode,
                    tvCurrBindMobileDesc, tvExchangeAccount, tvExitAccount, tvInfoTitle,
                    tvMineAvatar, tvNickname, tvPassword, tvUserid);
        }
        // Reached only through a break. getResourceName turns the stored id into its full name of
        // the form package:id/entry, so the message shows the layout's spelling of the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        // The same exception type is thrown for every missing id, and nothing is returned, so no
        // binding ever exists with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
