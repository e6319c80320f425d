/*
 * Holds typed references to the views of the fragment_generated_ai_note layout: a title bar, a
 * NoteEdittext input, an output area inside a ScrollView, a CustomDotLoadingView and the included
 * dot-tip layout, among others. inflate creates the tree from that layout and passes its root to
 * bind. bind looks up every required id beneath the root, stops at the first one absent, and
 * otherwise hands all views to the private constructor. References are set once and never changed
 * afterward.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.CustomDotLoadingView;
import com.melnoro.mindmaster.view.custom_view.NoteEdittext;

/**
 * Built only via inflate or bind; it shares the dot-tip binding type with
 * FragmentGenerateByTextBinding, whereas etAiInput here is a NoteEdittext rather than an
 * AppCompatEditText.
 */
public final class FragmentGeneratedAiNoteBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clAiTitlebar;

    @NonNull
    public final ConstraintLayout constraintDot;

    /**
     * Same object as rootView; bind takes it from the root rather than searching, so it never
     * causes a missing-view failure.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    /**
     * Declared as NoteEdittext, so bind's lookup is assigned to that type; if the layout declares
     * et_ai_input with an incompatible class, the assignment throws ClassCastException.
     */
    @NonNull
    public final NoteEdittext etAiInput;

    @NonNull
    public final ConstraintLayout frameOutput;

    @NonNull
    public final AppCompatImageView ivAiHelp;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivMoreDot;

    @NonNull
    public final AppCompatImageView ivRobot;

    @NonNull
    public final ScrollView scrollOutput;

    @NonNull
    public final TextView tvAiTip;

    @NonNull
    public final TextView tvAiTitle;

    @NonNull
    public final TextView tvDot;

    @NonNull
    public final TextView tvFinish;

    @NonNull
    public final TextView tvMoreDot;

    @NonNull
    public final TextView tvReportAiContent;

    /**
     * Binding for the included dot-tip layout; bind wraps the found view instead of storing the
     * View itself.
     */
    @NonNull
    public final LayoutDotTipBinding viewDotTip;

    @NonNull
    public final CustomDotLoadingView viewLoading;

    /**
     * Stores references only; the null checks are done by bind beforehand.
     */
    private FragmentGeneratedAiNoteBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clAiTitlebar, @NonNull ConstraintLayout constraintDot,
            @NonNull ConstraintLayout constraintRoot, @NonNull NoteEdittext etAiInput,
            @NonNull ConstraintLayout frameOutput, @NonNull AppCompatImageView ivAiHelp,
            @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivMoreDot,
            @NonNull AppCompatImageView ivRobot, @NonNull ScrollView scrollOutput,
            @NonNull TextView tvAiTip, @NonNull TextView tvAiTitle, @NonNull TextView tvDot,
            @NonNull TextView tvFinish, @NonNull TextView tvMoreDot,
            @NonNull TextView tvReportAiContent, @NonNull LayoutDotTipBinding viewDotTip,
            @NonNull CustomDotLoadingView viewLoading) {
        this.rootView = rootView;
        this.clAiTitlebar = clAiTitlebar;
        this.constraintDot = constraintDot;
        this.constraintRoot = constraintRoot;
        this.etAiInput = etAiInput;
        this.frameOutput = frameOutput;
        this.ivAiHelp = ivAiHelp;
        this.ivBack = ivBack;
        this.ivMoreDot = ivMoreDot;
        this.ivRobot = ivRobot;
        this.scrollOutput = scrollOutput;
        this.tvAiTip = tvAiTip;
        this.tvAiTitle = tvAiTitle;
        this.tvDot = tvDot;
        this.tvFinish = tvFinish;
        this.tvMoreDot = tvMoreDot;
        this.tvReportAiContent = tvReportAiContent;
        this.viewDotTip = viewDotTip;
        this.viewLoading = viewLoading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGeneratedAiNoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's own root, which bind needs,
        // while parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_generated_ai_note, parent, false);
        // Manual attach after inflation; requires a non-null parent when attachToParent is true,
        // since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGeneratedAiNoteBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the exception can name the missing one.
        int id;
        // Each lookup sets id first; a null result breaks out here past the return, so the throw
        // below names the first missing view in this order. For instance, it names iv_back when
        // cl_ai_titlebar through iv_ai_help were all found.
        missingId: {
            id = R.id.cl_ai_titlebar;
            ConstraintLayout clAiTitlebar = ViewBindings.findChildViewById(rootView, id);
            if (clAiTitlebar == null) {
                break missingId;
            }

            id = R.id.constraint_dot;
            ConstraintLayout constraintDot = ViewBindings.findChildViewById(rootView, id);
            if (constraintDot == null) {
                break missingId;
            }

            // Cast instead of lookup: the root itself fills constraintRoot, and the cast fails
            // with ClassCastException if the root is another type.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.et_ai_input;
            NoteEdittext etAiInput = ViewBindings.findChildViewById(rootView, id);
            if (etAiInput == null) {
                break missingId;
            }

            id = R.id.frame_output;
            ConstraintLayout frameOutput = ViewBindings.findChildViewById(rootView, id);
            if (frameOutput == null) {
                break missingId;
            }

            id = R.id.iv_ai_help;
            AppCompatImageView ivAiHelp = ViewBindings.findChildViewById(rootView, id);
            if (ivAiHelp == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_more_dot;
            AppCompatImageView ivMoreDot = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreDot == null) {
                break missingId;
            }

            id = R.id.iv_robot;
            AppCompatImageView ivRobot = ViewBindings.findChildViewById(rootView, id);
            if (ivRobot == null) {
                break missingId;
            }

            id = R.id.scroll_output;
            ScrollView scrollOutput = ViewBindings.findChildViewById(rootView, id);
            if (scrollOutput == null) {
                break missingId;
            }

            id = R.id.tvAiTip;
            TextView tvAiTip = ViewBindings.findChildViewById(rootView, id);
            if (tvAiTip == null) {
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

            id = R.id.tv_finish;
            TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvFinish == null) {
                break missingId;
            }

            id = R.id.tv_more_dot;
            TextView tvMoreDot = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreDot == null) {
                break missingId;
            }

            id = R.id.tv_report_ai_content;
            TextView tvReportAiContent = ViewBindings.findChildViewById(rootView, id);
            if (tvReportAiContent == null) {
                break missingId;
            }

            id = R.id.view_dot_tip;
            View viewDotTip = ViewBindings.findChildViewById(rootView, id);
            if (viewDotTip == null) {
                break missingId;
            }
            // Found as a plain View and then passed to LayoutDotTipBinding.bind; whatever that
            // call does happens before view_loading is checked.
            LayoutDotTipBinding binding_viewDotTip = LayoutDotTipBinding.bind(viewDotTip);

            id = R.id.view_loading;
            CustomDotLoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
            if (viewLoading == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; arguments are positional and many share a
            // type, so their order must match the constructor exactly.
            return new FragmentGeneratedAiNoteBinding((ConstraintLayout) rootView, clAiTitlebar,
                    constraintDot, constraintRoot, etAiInput, frameOutput, ivAiHelp, ivBack,
                    ivMoreDot, ivRobot, scrollOutput, tvAiTip, tvAiTitle, tvDot, tvFinish,
                    tvMoreDot, tvReportAiContent, binding_viewDotTip, viewLoading);
        }
        // Converts the stored numeric id to its package:type/entry resource name for the message;
        // callers see a NullPointerException for any absent required view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
