/*
 * Gives typed access to the main page content layout: a ConstraintLayout root holding a
 * ViewPager2, a blur view, a loading frame with a progress bar, and four tabs, each with a
 * container, an icon and a label, plus a new-tag icon. bind checks eighteen ids in a fixed order
 * and throws on the first one not found under the root. On success it hands all these views, plus
 * the root cast to ConstraintLayout, to the private constructor. The root appears in two fields,
 * mainRootView and the private rootView returned by getRoot, and both hold the same object.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.custom_view.blurview.ShapeBlurView;
import com.melnoro.mindmaster.R;

public final class LayoutMainpageContentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout constraintMainTab;
    @NonNull
    public final FrameLayout frameLoading;
    @NonNull
    public final AppCompatImageView ivTabAi;
    @NonNull
    public final AppCompatImageView ivTabCommunity;
    @NonNull
    public final AppCompatImageView ivTabFile;
    @NonNull
    public final AppCompatImageView ivTabPoster;
    @NonNull
    public final AppCompatImageView ivTabTagNew;
    @NonNull
    public final LinearLayout linearTabAi;
    @NonNull
    public final LinearLayout linearTabCommunity;
    @NonNull
    public final LinearLayout linearTabFile;
    /**
     * Unlike the other tab containers, this one is a ConstraintLayout. bind assigns it from a
     * lookup typed as ConstraintLayout, so changing its view class in the layout means changing
     * this field, the constructor parameter and the local in bind together.
     */
    @NonNull
    public final ConstraintLayout linearTabPoster;
    /**
     * Not a child: bind assigns the root view itself here, so this field and getRoot return one
     * object.
     */
    @NonNull
    public final ConstraintLayout mainRootView;
    @NonNull
    public final ProgressBar progressBarMain;
    @NonNull
    public final TextView tvTabAi;
    @NonNull
    public final TextView tvTabCommunity;
    @NonNull
    public final TextView tvTabFile;
    @NonNull
    public final TextView tvTabPoster;
    @NonNull
    public final ShapeBlurView viewBlur;
    @NonNull
    public final ViewPager2 viewPagerMain;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Takes the root first, then the nineteen other fields in alphabetical order. The argument
     * list in bind must mirror this order exactly, because several neighbouring parameters share a
     * type and a misordered call still compiles.
     */
    private LayoutMainpageContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintMainTab, @NonNull FrameLayout frameLoading,
            @NonNull AppCompatImageView ivTabAi, @NonNull AppCompatImageView ivTabCommunity,
            @NonNull AppCompatImageView ivTabFile, @NonNull AppCompatImageView ivTabPoster,
            @NonNull AppCompatImageView ivTabTagNew, @NonNull LinearLayout linearTabAi,
            @NonNull LinearLayout linearTabCommunity, @NonNull LinearLayout linearTabFile,
            @NonNull ConstraintLayout linearTabPoster, @NonNull ConstraintLayout mainRootView,
            @NonNull ProgressBar progressBarMain, @NonNull TextView tvTabAi, @NonNull TextView tvTabCommunity,
            @NonNull TextView tvTabFile, @NonNull TextView tvTabPoster, @NonNull ShapeBlurView viewBlur,
            @NonNull ViewPager2 viewPagerMain) {
        this.rootView = rootView;
        this.constraintMainTab = constraintMainTab;
        this.frameLoading = frameLoading;
        this.ivTabAi = ivTabAi;
        this.ivTabCommunity = ivTabCommunity;
        this.ivTabFile = ivTabFile;
        this.ivTabPoster = ivTabPoster;
        this.ivTabTagNew = ivTabTagNew;
        this.linearTabAi = linearTabAi;
        this.linearTabCommunity = linearTabCommunity;
        this.linearTabFile = linearTabFile;
        this.linearTabPoster = linearTabPoster;
        this.mainRootView = mainRootView;
        this.progressBarMain = progressBarMain;
        this.tvTabAi = tvTabAi;
        this.tvTabCommunity = tvTabCommunity;
        this.tvTabFile = tvTabFile;
        this.tvTabPoster = tvTabPoster;
        this.viewBlur = viewBlur;
        this.viewPagerMain = viewPagerMain;
    }

    @NonNull
    public static LayoutMainpageContentBinding bind(@NonNull View rootView) {
        int id;
        // Each check assigns id before its lookup, so a break carries the id that failed. A layout
        // missing only view_pager_main passes seventeen checks, and the message then names
        // R.id.view_pager_main.
        missingId: {
            id = R.id.constraint_main_tab;
            // findChildViewById is generic, so its result is cast to the declared local type; a
            // view with the right id but another class fails here with ClassCastException instead
            // of yielding null.
            ConstraintLayout constraintMainTab = ViewBindings.findChildViewById(rootView, id);
            if (constraintMainTab == null) break missingId;

            id = R.id.frame_loading;
            FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
            if (frameLoading == null) break missingId;

            id = R.id.iv_tab_ai;
            AppCompatImageView ivTabAi = ViewBindings.findChildViewById(rootView, id);
            if (ivTabAi == null) break missingId;

            id = R.id.iv_tab_community;
            AppCompatImageView ivTabCommunity = ViewBindings.findChildViewById(rootView, id);
            if (ivTabCommunity == null) break missingId;

            id = R.id.iv_tab_file;
            AppCompatImageView ivTabFile = ViewBindings.findChildViewById(rootView, id);
            if (ivTabFile == null) break missingId;

            id = R.id.iv_tab_poster;
            AppCompatImageView ivTabPoster = ViewBindings.findChildViewById(rootView, id);
            if (ivTabPoster == null) break missingId;

            id = R.id.iv_tab_tag_new;
            AppCompatImageView ivTabTagNew = ViewBindings.findChildViewById(rootView, id);
            if (ivTabTagNew == null) break missingId;

            id = R.id.linear_tab_ai;
            LinearLayout linearTabAi = ViewBindings.findChildViewById(rootView, id);
            if (linearTabAi == null) break missingId;

            id = R.id.linear_tab_community;
            LinearLayout linearTabCommunity = ViewBindings.findChildViewById(rootView, id);
            if (linearTabCommunity == null) break missingId;

            id = R.id.linear_tab_file;
            LinearLayout linearTabFile = ViewBindings.findChildViewById(rootView, id);
            if (linearTabFile == null) break missingId;

            id = R.id.linear_tab_poster;
            ConstraintLayout linearTabPoster = ViewBindings.findChildViewById(rootView, id);
            if (linearTabPoster == null) break missingId;

            // The root is cast, not searched for; a root of another class makes bind throw
            // ClassCastException before the remaining lookups run.
            ConstraintLayout mainRootView = (ConstraintLayout) rootView;

            id = R.id.progressBar_main;
            ProgressBar progressBarMain = ViewBindings.findChildViewById(rootView, id);
            if (progressBarMain == null) break missingId;

            id = R.id.tv_tab_ai;
            TextView tvTabAi = ViewBindings.findChildViewById(rootView, id);
            if (tvTabAi == null) break missingId;

            id = R.id.tv_tab_community;
            TextView tvTabCommunity = ViewBindings.findChildViewById(rootView, id);
            if (tvTabCommunity == null) break missingId;

            id = R.id.tv_tab_file;
            TextView tvTabFile = ViewBindings.findChildViewById(rootView, id);
            if (tvTabFile == null) break missingId;

            id = R.id.tv_tab_poster;
            TextView tvTabPoster = ViewBindings.findChildViewById(rootView, id);
            if (tvTabPoster == null) break missingId;

            id = R.id.view_blur;
            // The declared type is the custom ShapeBlurView, so the view_blur element in the
            // layout must be that class or a subclass for this assignment to succeed.
            ShapeBlurView viewBlur = ViewBindings.findChildViewById(rootView, id);
            if (viewBlur == null) break missingId;

            id = R.id.view_pager_main;
            ViewPager2 viewPagerMain = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerMain == null) break missingId;

            return new LayoutMainpageContentBinding((ConstraintLayout) rootView, constraintMainTab, frameLoading,
                    ivTabAi, ivTabCommunity, ivTabFile, ivTabPoster, ivTabTagNew, linearTabAi, linearTabCommunity,
                    linearTabFile, linearTabPoster, mainRootView, progressBarMain, tvTabAi, tvTabCommunity, tvTabFile,
                    tvTabPoster, viewBlur, viewPagerMain);
        }
        // Reached only through a break. getResourceName yields the id's full resource name, which
        // the NullPointerException message appends to its fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that was passed to bind, the same instance as mainRootView.
        return rootView;
    }
}
