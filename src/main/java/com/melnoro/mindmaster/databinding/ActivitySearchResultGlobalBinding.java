/*
 * Binds the activity_search_result_global layout to typed fields, so callers use its views without
 * doing their own lookups. Either inflate overload builds the tree and hands the root to bind.
 * bind searches for thirteen required children in a fixed order and constructs the binding only
 * when every one is found. The first ID that finds nothing stops the search and is named in a
 * NullPointerException. The root is cast to ConstraintLayout when the binding is built, so the
 * layout's top view must have that type.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivitySearchResultGlobalBinding implements ViewBinding {
    /**
     * Private root of the bound tree, returned by getRoot; the thirteen children are public final
     * fields instead.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintSearchTitle;

    @NonNull
    public final EditText etCommunitySearch;

    @NonNull
    public final FrameLayout frameCommunitySearch;

    @NonNull
    public final FrameLayout frameLoading;

    @NonNull
    public final AppCompatImageView ivEmptySearch;

    @NonNull
    public final AppCompatImageView ivSearchCancel;

    @NonNull
    public final AppCompatImageView ivTextClear;

    @NonNull
    public final LinearLayout llSearchEmpty;

    @NonNull
    public final ProgressBar progressBarMain;

    @NonNull
    public final RecyclerView recyclerCommend;

    @NonNull
    public final NestedScrollView scrollviewSearch;

    @NonNull
    public final TextView tvCommentTitle;

    @NonNull
    public final TextView tvSearchTitle;

    /**
     * Called only from bind once every lookup has returned a view, so no stored field is null.
     */
    private ActivitySearchResultGlobalBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintSearchTitle, @NonNull EditText etCommunitySearch,
            @NonNull FrameLayout frameCommunitySearch, @NonNull FrameLayout frameLoading,
            @NonNull AppCompatImageView ivEmptySearch, @NonNull AppCompatImageView ivSearchCancel,
            @NonNull AppCompatImageView ivTextClear, @NonNull LinearLayout llSearchEmpty,
            @NonNull ProgressBar progressBarMain, @NonNull RecyclerView recyclerCommend,
            @NonNull NestedScrollView scrollviewSearch, @NonNull TextView tvCommentTitle,
            @NonNull TextView tvSearchTitle) {
        this.rootView = rootView;
        this.constraintSearchTitle = constraintSearchTitle;
        this.etCommunitySearch = etCommunitySearch;
        this.frameCommunitySearch = frameCommunitySearch;
        this.frameLoading = frameLoading;
        this.ivEmptySearch = ivEmptySearch;
        this.ivSearchCancel = ivSearchCancel;
        this.ivTextClear = ivTextClear;
        this.llSearchEmpty = llSearchEmpty;
        this.progressBarMain = progressBarMain;
        this.recyclerCommend = recyclerCommend;
        this.scrollviewSearch = scrollviewSearch;
        this.tvCommentTitle = tvCommentTitle;
        this.tvSearchTitle = tvSearchTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchResultGlobalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is left unattached and without layout parameters
        // from a container; the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchResultGlobalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's own root, not the parent; a
        // given parent still supplies layout parameters, and attaching happens below.
        View root = inflater.inflate(R.layout.activity_search_result_global, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchResultGlobalBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so when a break fires it holds the ID that was not found.
        int id;
        // Any break jumps past the return to the throw after this block. For example, if the first
        // eight views exist but progressBar_main does not, id is R.id.progressBar_main and the
        // four remaining lookups are skipped.
        missingId: {
            id = R.id.constraint_search_title;
            // findChildViewById looks through the root's descendants and returns null when none
            // carries the ID; its generic return type lets each result land in a typed variable
            // without a cast.
            ConstraintLayout constraintSearchTitle = ViewBindings.findChildViewById(rootView, id);
            if (constraintSearchTitle == null) {
                break missingId;
            }

            id = R.id.et_community_search;
            EditText etCommunitySearch = ViewBindings.findChildViewById(rootView, id);
            if (etCommunitySearch == null) {
                break missingId;
            }

            id = R.id.frame_community_search;
            FrameLayout frameCommunitySearch = ViewBindings.findChildViewById(rootView, id);
            if (frameCommunitySearch == null) {
                break missingId;
            }

            id = R.id.frame_loading;
            FrameLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
            if (frameLoading == null) {
                break missingId;
            }

            id = R.id.iv_empty_search;
            AppCompatImageView ivEmptySearch = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptySearch == null) {
                break missingId;
            }

            id = R.id.iv_search_cancel;
            AppCompatImageView ivSearchCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchCancel == null) {
                break missingId;
            }

            id = R.id.iv_text_clear;
            AppCompatImageView ivTextClear = ViewBindings.findChildViewById(rootView, id);
            if (ivTextClear == null) {
                break missingId;
            }

            id = R.id.ll_search_empty;
            LinearLayout llSearchEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llSearchEmpty == null) {
                break missingId;
            }

            id = R.id.progressBar_main;
            ProgressBar progressBarMain = ViewBindings.findChildViewById(rootView, id);
            if (progressBarMain == null) {
                break missingId;
            }

            id = R.id.recycler_commend;
            RecyclerView recyclerCommend = ViewBindings.findChildViewById(rootView, id);
            if (recyclerCommend == null) {
                break missingId;
            }

            id = R.id.scrollview_search;
            NestedScrollView scrollviewSearch = ViewBindings.findChildViewById(rootView, id);
            if (scrollviewSearch == null) {
                break missingId;
            }

            id = R.id.tv_comment_title;
            TextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentTitle == null) {
                break missingId;
            }

            id = R.id.tv_search_title;
            TextView tvSearchTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchTitle == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups, so a root of another type throws
            // ClassCastException rather than the missing-view error.
            return new ActivitySearchResultGlobalBinding((ConstraintLayout) rootView,
                    constraintSearchTitle, etCommunitySearch, frameCommunitySearch, frameLoading,
                    ivEmptySearch, ivSearchCancel, ivTextClear, llSearchEmpty, progressBarMain,
                    recyclerCommend, scrollviewSearch, tvCommentTitle, tvSearchTitle);
        }
        // getResourceName maps the numeric ID to its resource name, so the message identifies the
        // view readably.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
