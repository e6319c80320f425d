/*
 * Holds typed references to every view the fragment_generate_by_text layout needs, so callers read
 * fields instead of searching the tree themselves. inflate builds the view tree from that layout
 * and passes its root to bind. bind looks up each required id beneath the root, wraps the included
 * dot-tip view in its own LayoutDotTipBinding, and hands all results to the private constructor.
 * bind can also be called on its own with a root that was inflated elsewhere. The binding keeps
 * only references set once at construction and no other state.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Instances are created only through inflate or bind, because the constructor is private; once
 * built, every public field is final and refers to a view found in the layout.
 */
public final class FragmentGenerateByTextBinding implements ViewBinding {

    /**
     * Root of the inflated layout, handed out by getRoot; bind stores this same object in
     * constraintRoot as well.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintContent;

    @NonNull
    public final ConstraintLayout constraintDotText;

    /**
     * Not found by id: bind assigns the root itself here, so this field can never trigger the
     * missing-view exception.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final ConstraintLayout constraintTipGeneratedError;

    @NonNull
    public final AppCompatEditText etAiInput;

    @NonNull
    public final AppCompatImageView ivAiHelp;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivRobot;

    @NonNull
    public final AppCompatImageView ivSet;

    @NonNull
    public final LinearLayout linearDotContent;

    @NonNull
    public final LinearLayout llLinkTips;

    @NonNull
    public final LinearLayout llUseMode;

    @NonNull
    public final TextView tvAiTitle;

    @NonNull
    public final TextView tvDot;

    @NonNull
    public final TextView tvGeneratedStart;

    @NonNull
    public final TextView tvInputTipDesc;

    @NonNull
    public final TextView tvOnlineSearch;

    @NonNull
    public final TextView tvReference;

    @NonNull
    public final TextView tvTextCountLimit;

    @NonNull
    public final TextView tvToastError;

    @NonNull
    public final TextView tvUserMode;

    /**
     * Binding for the included dot-tip layout rather than a plain view, so the included content is
     * reached through this object.
     */
    @NonNull
    public final LayoutDotTipBinding viewDotTip;

    @NonNull
    public final View viewLine;

    /**
     * Only stores the references; bind has already checked every lookup for null before calling
     * this, so no argument arrives null.
     */
    private FragmentGenerateByTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintDotText,
            @NonNull ConstraintLayout constraintRoot,
            @NonNull ConstraintLayout constraintTipGeneratedError,
            @NonNull AppCompatEditText etAiInput, @NonNull AppCompatImageView ivAiHelp,
            @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivRobot,
            @NonNull AppCompatImageView ivSet, @NonNull LinearLayout linearDotContent,
            @NonNull LinearLayout llLinkTips, @NonNull LinearLayout llUseMode,
            @NonNull TextView tvAiTitle, @NonNull TextView tvDot,
            @NonNull TextView tvGeneratedStart, @NonNull TextView tvInputTipDesc,
            @NonNull TextView tvOnlineSearch, @NonNull TextView tvReference,
            @NonNull TextView tvTextCountLimit, @NonNull TextView tvToastError,
            @NonNull TextView tvUserMode, @NonNull LayoutDotTipBinding viewDotTip,
            @NonNull View viewLine) {
        this.rootView = rootView;
        this.constraintContent = constraintContent;
        this.constraintDotText = constraintDotText;
        this.constraintRoot = constraintRoot;
        this.constraintTipGeneratedError = constraintTipGeneratedError;
        this.etAiInput = etAiInput;
        this.ivAiHelp = ivAiHelp;
        this.ivClose = ivClose;
        this.ivRobot = ivRobot;
        this.ivSet = ivSet;
        this.linearDotContent = linearDotContent;
        this.llLinkTips = llLinkTips;
        this.llUseMode = llUseMode;
        this.tvAiTitle = tvAiTitle;
        this.tvDot = tvDot;
        this.tvGeneratedStart = tvGeneratedStart;
        this.tvInputTipDesc = tvInputTipDesc;
        this.tvOnlineSearch = tvOnlineSearch;
        this.tvReference = tvReference;
        this.tvTextCountLimit = tvTextCountLimit;
        this.tvToastError = tvToastError;
        this.tvUserMode = tvUserMode;
        this.viewDotTip = viewDotTip;
        this.viewLine = viewLine;
    }

    /**
     * Returns the root view that bind received, already typed as ConstraintLayout by the cast in
     * bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGenerateByTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so parent only supplies layout parameters for the new
        // root; with true, inflate would return parent instead, and bind would then search from
        // the wrong view and cast parent as the root.
        View root = inflater.inflate(R.layout.fragment_generate_by_text, parent, false);
        if (attachToParent) {
            // Attaching happens here instead, after inflation; attachToParent true needs a
            // non-null parent, because addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGenerateByTextBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the exception can name the missing one.
        int id;
        // Labeled block: each failed lookup breaks out past the return to the throw below, with id
        // still set to the view that was not found. Checks run in the listed order, so only the
        // first missing view is reported; for example, if et_ai_input and iv_close are both
        // absent, the first four lookups succeed and the message names et_ai_input.
        missingId: {
            id = R.id.constraint_content;
            ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
            if (constraintContent == null) {
                break missingId;
            }

            id = R.id.constraint_dot_text;
            ConstraintLayout constraintDotText = ViewBindings.findChildViewById(rootView, id);
            if (constraintDotText == null) {
                break missingId;
            }

            // The root is taken as it is rather than searched for; this cast throws
            // ClassCastException if the layout's root is not a ConstraintLayout.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.constraint_tip_generated_error;
            ConstraintLayout constraintTipGeneratedError = ViewBindings.findChildViewById(rootView, id);
            if (constraintTipGeneratedError == null) {
                break missingId;
            }

            id = R.id.et_ai_input;
            AppCompatEditText etAiInput = ViewBindings.findChildViewById(rootView, id);
            if (etAiInput == null) {
                break missingId;
            }

            id = R.id.iv_ai_help;
            AppCompatImageView ivAiHelp = ViewBindings.findChildViewById(rootView, id);
            if (ivAiHelp == null) {
                break missingId;
            }

            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_robot;
            AppCompatImageView ivRobot = ViewBindings.findChildViewById(rootView, id);
            if (ivRobot == null) {
                break missingId;
            }

            id = R.id.ivSet;
            AppCompatImageView ivSet = ViewBindings.findChildViewById(rootView, id);
            if (ivSet == null) {
                break missingId;
            }

            id = R.id.linear_dot_content;
            LinearLayout linearDotContent = ViewBindings.findChildViewById(rootView, id);
            if (linearDotContent == null) {
                break missingId;
            }

            id = R.id.ll_link_tips;
            LinearLayout llLinkTips = ViewBindings.findChildViewById(rootView, id);
            if (llLinkTips == null) {
                break missingId;
            }

            id = R.id.llUseMode;
            LinearLayout llUseMode = ViewBindings.findChildViewById(rootView, id);
            if (llUseMode == null) {
                break missingId;
            }

            id = R.id.tv_ai_title;
            TextView tvAiTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAiTitle == null) {
                break missingId;
            }

            id = R.id.tv_dot;
            TextView tvDot = ViewBindings.findChildViewById(rootView, id);
            if (tvDot == null) {
                break missingId;
            }

            id = R.id.tv_generated_start;
            TextView tvGeneratedStart = ViewBindings.findChildViewById(rootView, id);
            if (tvGeneratedStart == null) {
                break missingId;
            }

            id = R.id.tv_input_tip_desc;
            TextView tvInputTipDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvInputTipDesc == null) {
                break missingId;
            }

            id = R.id.tvOnlineSearch;
            TextView tvOnlineSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvOnlineSearch == null) {
                break missingId;
            }

            id = R.id.tvReference;
            TextView tvReference = ViewBindings.findChildViewById(rootView, id);
            if (tvReference == null) {
                break missingId;
            }

            id = R.id.tv_text_count_limit;
            TextView tvTextCountLimit = ViewBindings.findChildViewById(rootView, id);
            if (tvTextCountLimit == null) {
                break missingId;
            }

            id = R.id.tv_toast_error;
            TextView tvToastError = ViewBindings.findChildViewById(rootView, id);
            if (tvToastError == null) {
                break missingId;
            }

            id = R.id.tvUserMode;
            TextView tvUserMode = ViewBindings.findChildViewById(rootView, id);
            if (tvUserMode == null) {
                break missingId;
            }

            // The include is checked for null like any other id before it is wrapped, so a missing
            // include is reported under its own name.
            id = R.id.view_dot_tip;
            View viewDotTip = ViewBindings.findChildViewById(rootView, id);
            if (viewDotTip == null) {
                break missingId;
            }
            // The included layout is found as a plain View and then handed to
            // LayoutDotTipBinding.bind, which yields the nested binding stored in viewDotTip.
            LayoutDotTipBinding binding_viewDotTip = LayoutDotTipBinding.bind(viewDotTip);

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; arguments are positional and several
            // neighbours share a type, so a swapped order would still compile but put views in the
            // wrong fields.
            return new FragmentGenerateByTextBinding((ConstraintLayout) rootView,
                    constraintContent, constraintDotText, constraintRoot,
                    constraintTipGeneratedError, etAiInput, ivAiHelp, ivClose, ivRobot, ivSet,
                    linearDotContent, llLinkTips, llUseMode, tvAiTitle, tvDot,
                    tvGeneratedStart, tvInputTipDesc, tvOnlineSearch, tvReference,
                    tvTextCountLimit, tvToastError, tvUserMode, binding_viewDotTip, viewLine);
        }
        // getResourceName turns the numeric id left by the failed lookup into its
        // package:type/entry name, so the exception message names the missing view rather than a
        // bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
