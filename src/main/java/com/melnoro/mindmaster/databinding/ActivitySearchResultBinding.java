/*
 * Holds typed references to a view tree: a private root ConstraintLayout plus sixteen public final
 * children, among them an EditText, three image views, a RecyclerView, a NestedScrollView and six
 * TextViews. The private constructor stores each argument unchanged and getRoot returns the root,
 * so instances can only be created from inside this class, and each field keeps the view it was
 * given.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivitySearchResultBinding implements ViewBinding {
    /**
     * Root of the bound tree; private, so it is reached only through getRoot, unlike the children,
     * which are public fields.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintPriceFilter;

    @NonNull
    public final ConstraintLayout constraintSearchTitle;

    @NonNull
    public final EditText etCommunitySearch;

    @NonNull
    public final FrameLayout frameCommunitySearch;

    @NonNull
    public final AppCompatImageView ivEmptySearch;

    @NonNull
    public final AppCompatImageView ivSearchCancel;

    @NonNull
    public final AppCompatImageView ivTextClear;

    @NonNull
    public final LinearLayout llSearchEmpty;

    @NonNull
    public final RecyclerView recyclerCommend;

    @NonNull
    public final NestedScrollView scrollviewSearch;

    @NonNull
    public final TextView tvCommentTitle;

    @NonNull
    public final TextView tvContactUs;

    @NonNull
    public final TextView tvPayType;

    @NonNull
    public final TextView tvSearchAgain;

    @NonNull
    public final TextView tvSearchTitle;

    @NonNull
    public final TextView tvSortType;

    private ActivitySearchResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintPriceFilter,
            @NonNull ConstraintLayout constraintSearchTitle, @NonNull EditText etCommunitySearch,
            @NonNull FrameLayout frameCommunitySearch, @NonNull AppCompatImageView ivEmptySearch,
            @NonNull AppCompatImageView ivSearchCancel, @NonNull AppCompatImageView ivTextClear,
            @NonNull LinearLayout llSearchEmpty, @NonNull RecyclerView recyclerCommend,
            @NonNull NestedScrollView scrollviewSearch, @NonNull TextView tvCommentTitle,
            @NonNull TextView tvContactUs, @NonNull TextView tvPayType,
            @NonNull TextView tvSearchAgain, @NonNull TextView tvSearchTitle,
            @NonNull TextView tvSortType) {
        this.rootView = rootView;
        this.constraintPriceFilter = constraintPriceFilter;
        this.constraintSearchTitle = constraintSearchTitle;
        this.etCommunitySearch = etCommunitySearch;
        this.frameCommunitySearch = frameCommunitySearch;
        this.ivEmptySearch = ivEmptySearch;
        this.ivSearchCancel = ivSearchCancel;
        this.ivTextClear = ivTextClear;
        this.llSearchEmpty = llSearchEmpty;
        this.recyclerCommend = recyclerCommend;
        this.scrollviewSearch = scrollviewSearch;
        this.tvCommentTitle = tvCommentTitle;
        this.tvContactUs = tvContactUs;
        this.tvPayType = tvPayType;
        this.tvSearchAgain = tvSearchAgain;
        this.tvSearchTitle = tvSearchTitle;
        this.tvSortType = tvSortType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
