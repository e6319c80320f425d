/*
 * Holds typed references to the views of a search panel rooted in a FrameLayout, so callers reach
 * each child through a final field instead of looking it up by id. By their names, the fields pair
 * two ClearEditText inputs, one for search text and one for a replacement, with previous/next,
 * replace, replace-all, undo/redo, close and settings icons, plus three card-and-label groups for
 * choosing what kind of item to search. The class only stores and returns these references and
 * adds no listeners, state or behaviour of its own.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ClearEditText;

/**
 * Implements ViewBinding, whose only required method is getRoot; every other member is a plain
 * view reference.
 */
public final class LayoutSearchTopicBinding implements ViewBinding {
    /**
     * Private and typed as FrameLayout, so callers read the root only through getRoot and get the
     * narrower type there.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CardView cardSearch;

    /**
     * The three type cards line up by suffix (Note, Tag, Topic) with the linearType* layouts and
     * tvSearchType* labels, so a new type needs a member in all three groups.
     */
    @NonNull
    public final CardView cardSearchTypeNote;

    @NonNull
    public final CardView cardSearchTypeTag;

    @NonNull
    public final CardView cardSearchTypeTopic;

    @NonNull
    public final ConstraintLayout constraintSearch;

    /**
     * Typed as the project's ClearEditText, so callers can use that class's members without a
     * cast.
     */
    @NonNull
    public final ClearEditText etReplaceTopic;

    @NonNull
    public final ClearEditText etSearchTopic;

    @NonNull
    public final AppCompatImageView ivCloseSearch;

    @NonNull
    public final AppCompatImageView ivReplaceAllTopic;

    @NonNull
    public final AppCompatImageView ivReplaceRedo;

    @NonNull
    public final AppCompatImageView ivReplaceTopic;

    @NonNull
    public final AppCompatImageView ivReplaceUndo;

    @NonNull
    public final AppCompatImageView ivSearchSetting;

    @NonNull
    public final AppCompatImageView ivSearchTopicNext;

    @NonNull
    public final AppCompatImageView ivSearchTopicPre;

    @NonNull
    public final LinearLayout linearSearchType;

    @NonNull
    public final LinearLayout linearTypeNote;

    @NonNull
    public final LinearLayout linearTypeTag;

    @NonNull
    public final LinearLayout linearTypeTopic;

    @NonNull
    public final LinearLayout llSearchBar;

    @NonNull
    public final LinearLayout llSearchReplace;

    @NonNull
    public final LinearLayout llSearchSearch;

    @NonNull
    public final TextView tvReplaceTab;

    @NonNull
    public final TextView tvSearchResult;

    @NonNull
    public final TextView tvSearchTab;

    @NonNull
    public final TextView tvSearchTypeNote;

    @NonNull
    public final TextView tvSearchTypeTag;

    @NonNull
    public final TextView tvSearchTypeTopic;

    private LayoutSearchTopicBinding(@NonNull FrameLayout rootView, @NonNull CardView cardSearch, @NonNull CardView cardSearchTypeNote, @NonNull CardView cardSearchTypeTag, @NonNull CardView cardSearchTypeTopic, @NonNull ConstraintLayout constraintSearch, @NonNull ClearEditText etReplaceTopic, @NonNull ClearEditText etSearchTopic, @NonNull AppCompatImageView ivCloseSearch, @NonNull AppCompatImageView ivReplaceAllTopic, @NonNull AppCompatImageView ivReplaceRedo, @NonNull AppCompatImageView ivReplaceTopic, @NonNull AppCompatImageView ivReplaceUndo, @NonNull AppCompatImageView ivSearchSetting, @NonNull AppCompatImageView ivSearchTopicNext, @NonNull AppCompatImageView ivSearchTopicPre, @NonNull LinearLayout linearSearchType, @NonNull LinearLayout linearTypeNote, @NonNull LinearLayout linearTypeTag, @NonNull LinearLayout linearTypeTopic, @NonNull LinearLayout llSearchBar, @NonNull LinearLayout llSearchReplace, @NonNull LinearLayout llSearchSearch, @NonNull TextView tvReplaceTab, @NonNull TextView tvSearchResult, @NonNull TextView tvSearchTab, @NonNull TextView tvSearchTypeNote, @NonNull TextView tvSearchTypeTag, @NonNull TextView tvSearchTypeTopic) {
        this.rootView = rootView;
        this.cardSearch = cardSearch;
        this.cardSearchTypeNote = cardSearchTypeNote;
        this.cardSearchTypeTag = cardSearchTypeTag;
        this.cardSearchTypeTopic = cardSearchTypeTopic;
        this.constraintSearch = constraintSearch;
        this.etReplaceTopic = etReplaceTopic;
        this.etSearchTopic = etSearchTopic;
        this.ivCloseSearch = ivCloseSearch;
        this.ivReplaceAllTopic = ivReplaceAllTopic;
        this.ivReplaceRedo = ivReplaceRedo;
        this.ivReplaceTopic = ivReplaceTopic;
        this.ivReplaceUndo = ivReplaceUndo;
        this.ivSearchSetting = ivSearchSetting;
        this.ivSearchTopicNext = ivSearchTopicNext;
        this.ivSearchTopicPre = ivSearchTopicPre;
        this.linearSearchType = linearSearchType;
        this.linearTypeNote = linearTypeNote;
        this.linearTypeTag = linearTypeTag;
        this.linearTypeTopic = linearTypeTopic;
        this.llSearchBar = llSearchBar;
        this.llSearchReplace = llSearchReplace;
        this.llSearchSearch = llSearchSearch;
        this.tvReplaceTab = tvReplaceTab;
        this.tvSearchResult = tvSearchResult;
        this.tvSearchTab = tvSearchTab;
        this.tvSearchTypeNote = tvSearchTypeNote;
        this.tvSearchTypeTag = tvSearchTypeTag;
        this.tvSearchTypeTopic = tvSearchTypeTopic;
    }

    /**
     * Returns the same stored root on every call, and the covariant FrameLayout type spares
     * callers a cast.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
