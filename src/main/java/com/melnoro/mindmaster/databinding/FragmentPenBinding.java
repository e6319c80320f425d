/*
 * Binds the pen layout: inflate builds the view tree from R.layout.fragment_pen and hands its root
 * to bind, which finds each required child by ID and stores it in a final field. Seven pen image
 * views are paired by name with seven selection Views: boundary, color, graffiti, question,
 * relationship, setting and summary. Binding either finds every view or throws, so an instance
 * built by bind never holds a missing view. The root ConstraintLayout is stored twice, as the
 * private rootView and the public linearRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentPenBinding implements ViewBinding {

    @NonNull
    public final AppCompatImageView ivPenBoundary;

    @NonNull
    public final AppCompatImageView ivPenColor;

    @NonNull
    public final AppCompatImageView ivPenGraffiti;

    @NonNull
    public final AppCompatImageView ivPenQuestion;

    @NonNull
    public final AppCompatImageView ivPenRelationship;

    @NonNull
    public final AppCompatImageView ivPenSetting;

    @NonNull
    public final AppCompatImageView ivPenSummary;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the same ConstraintLayout as rootView when built by bind, giving callers public
     * access to the root under its layout name.
     */
    @NonNull
    public final ConstraintLayout linearRoot;

    @NonNull
    public final View viewSelectPenBoundary;

    @NonNull
    public final View viewSelectPenColor;

    @NonNull
    public final View viewSelectPenGraffiti;

    @NonNull
    public final View viewSelectPenQuestion;

    @NonNull
    public final View viewSelectPenRelationship;

    @NonNull
    public final View viewSelectPenSetting;

    @NonNull
    public final View viewSelectPenSummary;

    private FragmentPenBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivPenBoundary, @NonNull AppCompatImageView ivPenColor, @NonNull AppCompatImageView ivPenGraffiti, @NonNull AppCompatImageView ivPenQuestion, @NonNull AppCompatImageView ivPenRelationship, @NonNull AppCompatImageView ivPenSetting, @NonNull AppCompatImageView ivPenSummary, @NonNull ConstraintLayout linearRoot, @NonNull View viewSelectPenBoundary, @NonNull View viewSelectPenColor, @NonNull View viewSelectPenGraffiti, @NonNull View viewSelectPenQuestion, @NonNull View viewSelectPenRelationship, @NonNull View viewSelectPenSetting, @NonNull View viewSelectPenSummary) {
        this.rootView = rootView;
        this.ivPenBoundary = ivPenBoundary;
        this.ivPenColor = ivPenColor;
        this.ivPenGraffiti = ivPenGraffiti;
        this.ivPenQuestion = ivPenQuestion;
        this.ivPenRelationship = ivPenRelationship;
        this.ivPenSetting = ivPenSetting;
        this.ivPenSummary = ivPenSummary;
        this.linearRoot = linearRoot;
        this.viewSelectPenBoundary = viewSelectPenBoundary;
        this.viewSelectPenColor = viewSelectPenColor;
        this.viewSelectPenGraffiti = viewSelectPenGraffiti;
        this.viewSelectPenQuestion = viewSelectPenQuestion;
        this.viewSelectPenRelationship = viewSelectPenRelationship;
        this.viewSelectPenSetting = viewSelectPenSetting;
        this.viewSelectPenSummary = viewSelectPenSummary;
    }

    /**
     * Looks the views up one at a time in declaration order, nesting each step inside the previous
     * null check so the first absent ID ends the search. Before every lookup i is set to that
     * view's ID, so when a lookup returns null, i still names it and the thrown message can report
     * which view was absent.
     */
    @NonNull
    public static FragmentPenBinding bind(@NonNull View view) {
        // Declared here without values because they are assigned inside the single chained
        // condition further down.
        View viewSelectPenColor;
        View viewSelectPenGraffiti;
        View viewSelectPenQuestion;
        View viewSelectPenRelationship;
        View viewSelectPenSetting;
        View viewSelectPenSummary;
        int i = R.id.iv_pen_boundary;
        AppCompatImageView ivPenBoundary = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (ivPenBoundary != null) {
            i = R.id.iv_pen_color;
            AppCompatImageView ivPenColor = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (ivPenColor != null) {
                i = R.id.iv_pen_graffiti;
                AppCompatImageView ivPenGraffiti = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                if (ivPenGraffiti != null) {
                    i = R.id.iv_pen_question;
                    AppCompatImageView ivPenQuestion = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                    if (ivPenQuestion != null) {
                        i = R.id.iv_pen_relationship;
                        AppCompatImageView ivPenRelationship = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                        if (ivPenRelationship != null) {
                            i = R.id.iv_pen_setting;
                            AppCompatImageView ivPenSetting = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                            if (ivPenSetting != null) {
                                i = R.id.iv_pen_summary;
                                AppCompatImageView ivPenSummary = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                if (ivPenSummary != null) {
                                    // The root itself is cast rather than looked up; if the
                                    // inflated root is not a ConstraintLayout this throws
                                    // ClassCastException instead of the missing-view
                                    // NullPointerException.
                                    ConstraintLayout linearRoot = (ConstraintLayout) view;
                                    i = R.id.view_select_pen_boundary;
                                    View viewSelectPenBoundary = ViewBindings.findChildViewById(view, i);
                                    // The && chain evaluates left to right and stops at the first
                                    // null, so each assignment to i and to its view variable runs
                                    // only after every earlier view was found. For example, if
                                    // view_select_pen_graffiti is absent, the chain ends with i
                                    // equal to R.id.view_select_pen_graffiti and the question,
                                    // relationship, setting and summary lookups never run.
                                    if (viewSelectPenBoundary != null && (viewSelectPenColor = ViewBindings.findChildViewById(view, (i = R.id.view_select_pen_color))) != null && (viewSelectPenGraffiti = ViewBindings.findChildViewById(view, (i = R.id.view_select_pen_graffiti))) != null && (viewSelectPenQuestion = ViewBindings.findChildViewById(view, (i = R.id.view_select_pen_question))) != null && (viewSelectPenRelationship = ViewBindings.findChildViewById(view, (i = R.id.view_select_pen_relationship))) != null && (viewSelectPenSetting = ViewBindings.findChildViewById(view, (i = R.id.view_select_pen_setting))) != null && (viewSelectPenSummary = ViewBindings.findChildViewById(view, (i = R.id.view_select_pen_summary))) != null) {
                                        // linearRoot is passed twice, once as the root and once as
                                        // the public linearRoot field.
                                        return new FragmentPenBinding(linearRoot, ivPenBoundary, ivPenColor, ivPenGraffiti, ivPenQuestion, ivPenRelationship, ivPenSetting, ivPenSummary, linearRoot, viewSelectPenBoundary, viewSelectPenColor, viewSelectPenGraffiti, viewSelectPenQuestion, viewSelectPenRelationship, viewSelectPenSetting, viewSelectPenSummary);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric ID in i
        // into its package:type/entry form, so a missing iv_pen_color yields a message ending in
        // id/iv_pen_color.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentPenBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.fragment_pen, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
