/*
 * Binds the activity_search_global_file layout to typed fields: inflate builds the tree, bind
 * finds six required children by ID, and the private constructor stores them together with the
 * root. The root view is held twice, as the private rootView returned by getRoot and as the public
 * constraintRoot, both filled from the same object. Lookups run in a fixed order, and the first
 * one that finds nothing ends the search with a NullPointerException naming that ID.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

public final class ActivitySearchGlobalFileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not looked up by ID: bind assigns the root view itself, so this field and getRoot() return
     * the same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final ConstraintLayout constraintSearchTitle;

    @NonNull
    public final AppCompatEditText etSearchFile;

    @NonNull
    public final FrameLayout frameLoading;

    @NonNull
    public final AppCompatImageView ivSearchBack;

    @NonNull
    public final AppCompatImageView ivSearchClear;

    @NonNull
    public final AppCompatImageView ivSearchIcon;

    @NonNull
    public final ViewPager2 viewpagerSearch;

    private ActivitySearchGlobalFileBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintRoot,
            @NonNull ConstraintLayout constraintSearchTitle,
            @NonNull AppCompatEditText etSearchFile, @NonNull FrameLayout frameLoading,
            @NonNull AppCompatImageView ivSearchBack, @NonNull AppCompatImageView ivSearchClear,
            @NonNull AppCompatImageView ivSearchIcon, @NonNull ViewPager2 viewpagerSearch) {
        this.rootView = rootView;
        this.constraintRoot = constraintRoot;
        this.constraintSearchTitle = constraintSearchTitle;
        this.etSearchFile = etSearchFile;
        this.frameLoading = frameLoading;
        this.ivSearchBack = ivSearchBack;
        this.ivSearchClear = ivSearchClear;
        this.ivSearchIcon = ivSearchIcon;
        this.viewpagerSearch = viewpagerSearch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchGlobalFileBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is neither attached nor given container layout parameters;
        // the caller must place getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchGlobalFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so inflate returns the layout's own root even when a parent is given,
        // letting the parent supply layout parameters while attachment happens separately below.
        View root = inflater.inflate(R.layout.activity_search_global_file, parent, false);
        // A true attachToParent needs a non-null parent, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchGlobalFileBinding bind(@NonNull View rootView) {
        // Records the ID of each lookup before it runs, so after a break it identifies the child
        // that was not found.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException at once, before any child ID is checked.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.constraint_search_title;
            ConstraintLayout constraintSearchTitle = ViewBindings.findChildViewById(rootView, id);
            if (constraintSearchTitle == null) {
                break missingId;
            }

            id = R.id.et_search_file;
            // For example, if constraint_search_title exists but et_search_file does not, id is
            // R.id.et_search_file at the break and the last four lookups never run.
            AppCompatEditText etSearchFile = ViewBindings.findChildViewById(rootView, id);
            if (etSearchFile == null) {
                break missingId;
            }

            id = R.id.frame_loading;
            FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
            if (frameLoading == null) {
                break missingId;
            }

            id = R.id.iv_search_back;
            AppCompatImageView ivSearchBack = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchBack == null) {
                break missingId;
            }

            id = R.id.iv_search_clear;
            AppCompatImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchClear == null) {
                break missingId;
            }

            id = R.id.iv_search_icon;
            AppCompatImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchIcon == null) {
                break missingId;
            }

            id = R.id.viewpager_search;
            ViewPager2 viewpagerSearch = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerSearch == null) {
                break missingId;
            }

            // This second cast of the same root cannot fail, since the cast into constraintRoot
            // has already succeeded.
            return new ActivitySearchGlobalFileBinding((ConstraintLayout) rootView, constraintRoot,
                    constraintSearchTitle, etSearchFile, frameLoading, ivSearchBack, ivSearchClear,
                    ivSearchIcon, viewpagerSearch);
        }
        // Converts the numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
