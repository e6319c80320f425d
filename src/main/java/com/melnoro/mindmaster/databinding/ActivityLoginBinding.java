/*
 * Holds direct, typed references to the views of the login layout, plus a nested binding for the
 * subtree with id layout_login_third. Both inflate methods end in bind, which looks up nine
 * children by id in order and wraps the included subtree in LayoutLoginThirdBinding. The object is
 * built only after every lookup succeeds, and the first missing id stops binding with a
 * NullPointerException that names it. constraintRoot is the root itself, not a looked-up child.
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

import com.melnoro.mindmaster.R;

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLoginContent;

    /**
     * The same object as rootView, taken directly from the root because a descendant search would
     * not match it.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final FrameLayout frameLoading;

    @NonNull
    public final FrameLayout frameLogin;

    @NonNull
    public final AppCompatImageView ivCommunityBg;

    @NonNull
    public final AppCompatImageView ivLoginBack;

    @NonNull
    public final AppCompatImageView ivLoginIcLogo;

    @NonNull
    public final AppCompatImageView ivTipQuestion;

    /**
     * A binding rather than a view, so views inside the included subtree are reached through this
     * nested object and not through fields here.
     */
    @NonNull
    public final LayoutLoginThirdBinding layoutLoginThird;

    @NonNull
    public final TextView tvLoginTitle;

    /**
     * Private; only bind calls it, once every lookup has found its view.
     */
    private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLoginContent, @NonNull ConstraintLayout constraintRoot,
            @NonNull FrameLayout frameLoading, @NonNull FrameLayout frameLogin,
            @NonNull AppCompatImageView ivCommunityBg, @NonNull AppCompatImageView ivLoginBack,
            @NonNull AppCompatImageView ivLoginIcLogo, @NonNull AppCompatImageView ivTipQuestion,
            @NonNull LayoutLoginThirdBinding layoutLoginThird, @NonNull TextView tvLoginTitle) {
        this.rootView = rootView;
        this.constraintLoginContent = constraintLoginContent;
        this.constraintRoot = constraintRoot;
        this.frameLoading = frameLoading;
        this.frameLogin = frameLogin;
        this.ivCommunityBg = ivCommunityBg;
        this.ivLoginBack = ivLoginBack;
        this.ivLoginIcLogo = ivLoginIcLogo;
        this.ivTipQuestion = ivTipQuestion;
        this.layoutLoginThird = layoutLoginThird;
        this.tvLoginTitle = tvLoginTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no LayoutParams until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The inflater is always told not to attach; the parent is used only for LayoutParams.
        View root_ = inflater.inflate(R.layout.activity_login, root, false);
        // A true attachToRoot needs a non-null root; the view is appended before bind runs.
        if (attachToRoot) {
            root.addView(root_);
        }
        return bind(root_);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out of this block so its id can be reported.
        int id;
        // Reaching the code after this block means a break happened, and id then holds the id of
        // the view that was not found.
        missingId: {
            id = R.id.constraint_login_content;
            ConstraintLayout constraintLoginContent = ViewBindings.findChildViewById(rootView, id);
            if (constraintLoginContent == null) {
                break missingId;
            }

            // No id is set here, and the cast throws ClassCastException at once if the root is not
            // a ConstraintLayout.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.frame_loading;
            FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
            if (frameLoading == null) {
                break missingId;
            }

            id = R.id.frame_login;
            FrameLayout frameLogin = ViewBindings.findChildViewById(rootView, id);
            if (frameLogin == null) {
                break missingId;
            }

            id = R.id.iv_community_bg;
            AppCompatImageView ivCommunityBg = ViewBindings.findChildViewById(rootView, id);
            if (ivCommunityBg == null) {
                break missingId;
            }

            id = R.id.iv_login_back;
            AppCompatImageView ivLoginBack = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginBack == null) {
                break missingId;
            }

            id = R.id.iv_login_ic_logo;
            AppCompatImageView ivLoginIcLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginIcLogo == null) {
                break missingId;
            }

            id = R.id.iv_tip_question;
            AppCompatImageView ivTipQuestion = ViewBindings.findChildViewById(rootView, id);
            if (ivTipQuestion == null) {
                break missingId;
            }

            id = R.id.layout_login_third;
            // Found as a plain View, because the field for it holds a binding and not a view
            // class.
            View layoutLoginThird = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoginThird == null) {
                break missingId;
            }
            // Runs only after the included view is known to exist; anything this nested bind
            // throws propagates out of this bind unchanged.
            LayoutLoginThirdBinding binding_layoutLoginThird = LayoutLoginThirdBinding.bind(layoutLoginThird);

            id = R.id.tv_login_title;
            TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginTitle == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; constraintRoot and the first argument
            // are the same object.
            return new ActivityLoginBinding((ConstraintLayout) rootView, constraintLoginContent, constraintRoot,
                    frameLoading, frameLogin, ivCommunityBg, ivLoginBack, ivLoginIcLogo, ivTipQuestion,
                    binding_layoutLoginThird, tvLoginTitle);
        }
        // getResourceName turns the failing id into its full resource name, for example one ending
        // in id/frame_login when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
