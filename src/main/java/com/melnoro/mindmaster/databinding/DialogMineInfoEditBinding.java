/*
 * Binds the dialog_mine_info_edit layout to a set of final, typed view references, so callers can
 * use fields instead of repeated id lookups. The usual path is inflate, which builds the view tree
 * and passes its root to bind; bind can also be called directly on a tree inflated elsewhere. bind
 * resolves the required children in a fixed order and then either passes all of them to the
 * private constructor or throws when the first one is absent, so a returned binding never holds a
 * null field. The instance keeps no state beyond these references, which the constructor assigns
 * once.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.PhoneEditText;

/**
 * 个人中心---我的信息----修改信息
 */
public final class DialogMineInfoEditBinding implements ViewBinding {
    /**
     * The outermost view of the layout, returned by getRoot; layoutDetermineRoot holds this same
     * object under a public name.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout constraintBindPhone;

    @NonNull
    public final ConstraintLayout constraintNickname;

    @NonNull
    public final ConstraintLayout constraintUpdatePassword;

    @NonNull
    public final EditText etBindCode;

    /**
     * Typed as the project's PhoneEditText, so bind requires the view under et_bind_mobile to be
     * that class; a plain EditText under that id would fail the cast in bind instead of yielding
     * null.
     */
    @NonNull
    public final PhoneEditText etBindMobile;

    @NonNull
    public final EditText etNewPwd;

    @NonNull
    public final EditText etNickname;

    @NonNull
    public final EditText etUpdatePwdCode;

    @NonNull
    public final AppCompatImageView ivClearBindCode;

    @NonNull
    public final AppCompatImageView ivClearCode;

    @NonNull
    public final AppCompatImageView ivClearMobile;

    @NonNull
    public final AppCompatImageView ivShowPwd;

    /**
     * Not looked up by id: bind fills it with the root view itself, so it always refers to the
     * same object as rootView.
     */
    @NonNull
    public final LinearLayout layoutDetermineRoot;

    @NonNull
    public final TextView tvBindTitle;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvGetBindCode;

    @NonNull
    public final TextView tvGetCode;

    @NonNull
    public final TextView tvToInputBindCodeAgain;

    @NonNull
    public final TextView tvToInputCodeAgain;

    @NonNull
    public final TextView tvUpdateNicknameTitle;

    @NonNull
    public final TextView tvUpdatePasswordTitle;

    @NonNull
    public final TextView tvUpdatePwdTip;

    @NonNull
    public final View viewHorizontalGuide;

    @NonNull
    public final View viewVerticalGuide;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The parameters are positional and many share a type, so swapping two TextViews or
     * EditTexts in the call from bind would compile but bind the wrong views.
     */
    private DialogMineInfoEditBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout constraintBindPhone,
            @NonNull ConstraintLayout constraintNickname,
            @NonNull ConstraintLayout constraintUpdatePassword, @NonNull EditText etBindCode,
            @NonNull PhoneEditText etBindMobile, @NonNull EditText etNewPwd,
            @NonNull EditText etNickname, @NonNull EditText etUpdatePwdCode,
            @NonNull AppCompatImageView ivClearBindCode, @NonNull AppCompatImageView ivClearCode,
            @NonNull AppCompatImageView ivClearMobile, @NonNull AppCompatImageView ivShowPwd,
            @NonNull LinearLayout layoutDetermineRoot, @NonNull TextView tvBindTitle,
            @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvGetBindCode,
            @NonNull TextView tvGetCode, @NonNull TextView tvToInputBindCodeAgain,
            @NonNull TextView tvToInputCodeAgain, @NonNull TextView tvUpdateNicknameTitle,
            @NonNull TextView tvUpdatePasswordTitle, @NonNull TextView tvUpdatePwdTip,
            @NonNull View viewHorizontalGuide, @NonNull View viewVerticalGuide) {
        this.rootView = rootView;
        this.constraintBindPhone = constraintBindPhone;
        this.constraintNickname = constraintNickname;
        this.constraintUpdatePassword = constraintUpdatePassword;
        this.etBindCode = etBindCode;
        this.etBindMobile = etBindMobile;
        this.etNewPwd = etNewPwd;
        this.etNickname = etNickname;
        this.etUpdatePwdCode = etUpdatePwdCode;
        this.ivClearBindCode = ivClearBindCode;
        this.ivClearCode = ivClearCode;
        this.ivClearMobile = ivClearMobile;
        this.ivShowPwd = ivShowPwd;
        this.layoutDetermineRoot = layoutDetermineRoot;
        this.tvBindTitle = tvBindTitle;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvGetBindCode = tvGetBindCode;
        this.tvGetCode = tvGetCode;
        this.tvToInputBindCodeAgain = tvToInputBindCodeAgain;
        this.tvToInputCodeAgain = tvToInputCodeAgain;
        this.tvUpdateNicknameTitle = tvUpdateNicknameTitle;
        this.tvUpdatePasswordTitle = tvUpdatePasswordTitle;
        this.tvUpdatePwdTip = tvUpdatePwdTip;
        this.viewHorizontalGuide = viewHorizontalGuide;
        this.viewVerticalGuide = viewVerticalGuide;
    }

    /**
     * Returns the root stored at construction, which is the view to display or attach; the return
     * type is narrowed from the interface's View to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and then runs bind on the result, so a layout missing a required view
     * raises the same exception here as when binding an existing tree.
     */
    @NonNull
    public static DialogMineInfoEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced to false so that the inflater returns the layout root rather
        // than parent, which bind needs; parent is still passed so the inflater can build layout
        // params for the root.
        View root = inflater.inflate(R.layout.dialog_mine_info_edit, parent, false);
        if (attachToParent) {
            // parent is declared @Nullable but is dereferenced here, so a caller that passes
            // attachToParent true must also pass a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout, or the casts for layoutDetermineRoot and the constructor
     * argument throw ClassCastException. The lookups run in the order the fields are declared, so
     * when several views are absent only the first in this sequence is reported.
     */
    @NonNull
    public static DialogMineInfoEditBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // A labeled block serves as the single error path: each break jumps past the block with id
        // still naming the view just searched for, and reaching the return means every lookup
        // succeeded.
        missingId: {
            id = R.id.constraint_bind_phone;
            // findChildViewById yields null when nothing below rootView has this id; its result is
            // cast to the variable's type, so a view that has the id but another class throws
            // ClassCastException instead.
            ConstraintLayout constraintBindPhone = ViewBindings.findChildViewById(rootView, id);
            if (constraintBindPhone == null) {
                break missingId;
            }

            id = R.id.constraint_nickname;
            ConstraintLayout constraintNickname = ViewBindings.findChildViewById(rootView, id);
            if (constraintNickname == null) {
                break missingId;
            }

            id = R.id.constraint_update_password;
            ConstraintLayout constraintUpdatePassword = ViewBindings.findChildViewById(rootView, id);
            if (constraintUpdatePassword == null) {
                break missingId;
            }

            id = R.id.et_bind_code;
            EditText etBindCode = ViewBindings.findChildViewById(rootView, id);
            if (etBindCode == null) {
                break missingId;
            }

            id = R.id.et_bind_mobile;
            PhoneEditText etBindMobile = ViewBindings.findChildViewById(rootView, id);
            if (etBindMobile == null) {
                break missingId;
            }

            id = R.id.et_new_pwd;
            EditText etNewPwd = ViewBindings.findChildViewById(rootView, id);
            if (etNewPwd == null) {
                break missingId;
            }

            id = R.id.et_nickname;
            EditText etNickname = ViewBindings.findChildViewById(rootView, id);
            if (etNickname == null) {
                break missingId;
            }

            id = R.id.et_update_pwd_code;
            EditText etUpdatePwdCode = ViewBindings.findChildViewById(rootView, id);
            if (etUpdatePwdCode == null) {
                break missingId;
            }

            id = R.id.iv_clear_bind_code;
            AppCompatImageView ivClearBindCode = ViewBindings.findChildViewById(rootView, id);
            if (ivClearBindCode == null) {
                break missingId;
            }

            id = R.id.iv_clear_code;
            AppCompatImageView ivClearCode = ViewBindings.findChildViewById(rootView, id);
            if (ivClearCode == null) {
                break missingId;
            }

            id = R.id.iv_clear_mobile;
            AppCompatImageView ivClearMobile = ViewBindings.findChildViewById(rootView, id);
            if (ivClearMobile == null) {
                break missingId;
            }

            id = R.id.iv_show_pwd;
            AppCompatImageView ivShowPwd = ViewBindings.findChildViewById(rootView, id);
            if (ivShowPwd == null) {
                break missingId;
            }

            // Taken from the root itself rather than searched for, so this step has no null check
            // and cannot break out of the block.
            LinearLayout layoutDetermineRoot = (LinearLayout) rootView;

            id = R.id.tv_bind_title;
            TextView tvBindTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBindTitle == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_get_bind_code;
            TextView tvGetBindCode = ViewBindings.findChildViewById(rootView, id);
            if (tvGetBindCode == null) {
                break missingId;
            }

            id = R.id.tv_get_code;
            TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
            if (tvGetCode == null) {
                break missingId;
            }

            id = R.id.tv_to_input_bind_code_again;
            TextView tvToInputBindCodeAgain = ViewBindings.findChildViewById(rootView, id);
            if (tvToInputBindCodeAgain == null) {
                break missingId;
            }

            id = R.id.tv_to_input_code_again;
            TextView tvToInputCodeAgain = ViewBindings.findChildViewById(rootView, id);
            if (tvToInputCodeAgain == null) {
                break missingId;
            }

            id = R.id.tv_update_nickname_title;
            TextView tvUpdateNicknameTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateNicknameTitle == null) {
                break missingId;
            }

            id = R.id.tv_update_password_title;
            TextView tvUpdatePasswordTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdatePasswordTitle == null) {
                break missingId;
            }

            id = R.id.tv_update_pwd_tip;
            TextView tvUpdatePwdTip = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdatePwdTip == null) {
                break missingId;
            }

            id = R.id.view_horizontal_guide;
            View viewHorizontalGuide = ViewBindings.findChildViewById(rootView, id);
            if (viewHorizontalGuide == null) {
                break missingId;
            }

            id = R.id.view_vertical_guide;
            View viewVerticalGuide = ViewBindings.findChildViewById(rootView, id);
            if (viewVerticalGuide == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null; the root is passed twice,
            // once as rootView and once as layoutDetermineRoot.
            return new DialogMineInfoEditBinding((LinearLayout) rootView, constraintBindPhone,
                    constraintNickname, constraintUpdatePassword, etBindCode, etBindMobile, etNewPwd,
                    etNickname, etUpdatePwdCode, ivClearBindCode, ivClearCode, ivClearMobile,
                    ivShowPwd, layoutDetermineRoot, tvBindTitle, tvCancel, tvConfirm,
                    tvGetBindCode, tvGetCode, tvToInputBindCodeAgain, tvToInputCodeAgain,
                    tvUpdateNicknameTitle, tvUpdatePasswordTitle, tvUpdatePwdTip,
                    viewHorizontalGuide, viewVerticalGuide);
        }
        // Runs only after a break. getResourceName turns the integer id into its full resource
        // name, so a missing et_nickname is reported in package:id/et_nickname form rather than as
        // a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here at bind time means the fields never need null checks afterwards.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
