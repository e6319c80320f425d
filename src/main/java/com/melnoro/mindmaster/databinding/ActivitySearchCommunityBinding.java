/*
 * Binds the views of the activity_search_community layout to typed final fields, so callers reach
 * each view without doing their own lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up ten required children by ID in a fixed order and calls the
 * private constructor only when all ten are found. The first missing child stops the lookups and
 * throws a NullPointerException naming that ID. bind casts the root to ConstraintLayout, so the
 * layout's top view must be of that type.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivitySearchCommunityBinding implements ViewBinding {
    /**
     * Top of the bound tree, kept private and reached only through getRoot; the ten children below
     * are public and final, each set once by the constructor.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintSearchTitle;

    @NonNull
    public final EditText etCommunitySearch;

    @NonNull
    public final AppCompatImageView ivSearchCancel;

    @NonNull
    public final AppCompatImageView ivSearchClear;

    @NonNull
    public final AppCompatImageView ivTextClear;

    @NonNull
    public final LinearLayout llSearchHistory;

    @NonNull
    public final RecyclerView recyclerSearchHistory;

    @NonNull
    public final RecyclerView recyclerSearchHot;

    @NonNull
    public final TextView tvHistoryHotTitle;

    @NonNull
    public final TextView tvHistoryTitle;

    /**
     * Reached only from bind after every lookup has returned a view, so none of the stored fields
     * is null.
     */
    private ActivitySearchCommunityBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintSearchTitle, @NonNull EditText etCommunitySearch,
            @NonNull AppCompatImageView ivSearchCancel, @NonNull AppCompatImageView ivSearchClear,
            @NonNull AppCompatImageView ivTextClear, @NonNull LinearLayout llSearchHistory,
            @NonNull RecyclerView recyclerSearchHistory, @NonNull RecyclerView recyclerSearchHot,
            @NonNull TextView tvHistoryHotTitle, @NonNull TextView tvHistoryTitle) {
        this.rootView = rootView;
        this.constraintSearchTitle = constraintSearchTitle;
        this.etCommunitySearch = etCommunitySearch;
        this.ivSearchCancel = ivSearchCancel;
        this.ivSearchClear = ivSearchClear;
        this.ivTextClear = ivTextClear;
        this.llSearchHistory = llSearchHistory;
        this.recyclerSearchHistory = recyclerSearchHistory;
        this.recyclerSearchHot = recyclerSearchHot;
        this.tvHistoryHotTitle = tvHistoryHotTitle;
        this.tvHistoryTitle = tvHistoryTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchCommunityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and is
        // not attached anywhere; the caller must place getRoot() into a window or view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchCommunityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: even with a parent given, inflate returns the
        // layout's own root rather than the parent, and the parent only supplies layout
        // parameters, so bind always receives the inflated root.
        View root = inflater.inflate(R.layout.activity_search_community, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchCommunityBinding bind(@NonNull View rootView) {
        // Always holds the ID of the latest lookup, so after a break it names exactly the view
        // that was not found.
        int id;
        // Each break leaves this labeled block and skips the return inside it, falling through to
        // the throw. For example, if constraint_search_title is found but et_community_search is
        // not, id equals R.id.et_community_search, the message names that entry, and no later ID
        // is checked.
        missingId: {
            id = R.id.constraint_search_title;
            // findChildViewById searches the root's descendants and returns null when no view
            // carries the ID, which is what each null check tests.
            ConstraintLayout constraintSearchTitle = ViewBindings.findChildViewById(rootView, id);
            if (constraintSearchTitle == null) {
                break missingId;
            }

            id = R.id.et_community_search;
            EditText etCommunitySearch = ViewBindings.findChildViewById(rootView, id);
            if (etCommunitySearch == null) {
                break missingId;
            }

            id = R.id.iv_search_cancel;
            AppCompatImageView ivSearchCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchCancel == null) {
                break missingId;
            }

            id = R.id.iv_search_clear;
            AppCompatImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchClear == null) {
                break missingId;
            }

            id = R.id.iv_text_clear;
            AppCompatImageView ivTextClear = ViewBindings.findChildViewById(rootView, id);
            if (ivTextClear == null) {
                break missingId;
            }

            id = R.id.ll_search_history;
            LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
            if (llSearchHistory == null) {
                break missingId;
            }

            id = R.id.recycler_search_history;
            RecyclerView recyclerSearchHistory = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSearchHistory == null) {
                break missingId;
            }

            id = R.id.recycler_search_hot;
            RecyclerView recyclerSearchHot = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSearchHot == null) {
                break missingId;
            }

            id = R.id.tv_history_hot_title;
            TextView tvHistoryHotTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryHotTitle == null) {
                break missingId;
            }

            id = R.id.tv_history_title;
            TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryTitle == null) {
                break missingId;
            }

            // The root is cast only after all ten lookups, so a root of another type throws
            // ClassCastException here instead of the missing-view error.
            return new ActivitySearchCommunityBinding((ConstraintLayout) rootView,
                    constraintSearchTitle, etCommunitySearch, ivSearchCancel, ivSearchClear,
                    ivTextClear, llSearchHistory, recyclerSearchHistory, recyclerSearchHot,
                    tvHistoryHotTitle, tvHistoryTitle);
        }
        // getResourceName turns the numeric ID into its resource name, so the exception message is
        // readable rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
