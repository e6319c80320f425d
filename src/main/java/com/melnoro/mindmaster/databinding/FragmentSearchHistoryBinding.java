/*
 * Gives typed, non-null access to the views of the fragment_search_history layout, so callers use
 * fields instead of id lookups. inflate builds the view tree from that layout and passes its root
 * to bind. bind finds each required child by id in a fixed order, and either returns a binding
 * holding all of them or throws for the first one absent. Every field is final and set once by the
 * private constructor, and getRoot returns the same ConstraintLayout that bind received.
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
import com.melnoro.mindmaster.view.custom_view.AutoNewLineLinearLayout;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

public final class FragmentSearchHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintHistoryTitle;

    @NonNull
    public final AppCompatImageView ivClearHistory;

    @NonNull
    public final AutoNewLineLinearLayout llHistoryTags;

    @NonNull
    public final EDStateViewStub stubEmptyState;

    private FragmentSearchHistoryBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ConstraintLayout constraintHistoryTitle,
                                         @NonNull AppCompatImageView ivClearHistory,
                                         @NonNull AutoNewLineLinearLayout llHistoryTags,
                                         @NonNull EDStateViewStub stubEmptyState) {
        this.rootView = rootView;
        this.constraintHistoryTitle = constraintHistoryTitle;
        this.ivClearHistory = ivClearHistory;
        this.llHistoryTags = llHistoryTags;
        this.stubEmptyState = stubEmptyState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching: parent still supplies the root's layout
        // params, but inflate returns the layout's own root rather than parent, which is what bind
        // must receive.
        View root = inflater.inflate(R.layout.fragment_search_history, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchHistoryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.constraint_history_title;
            // findChildViewById returns null when no descendant has this id; the check below turns
            // that into a jump out of the labeled block.
            ConstraintLayout constraintHistoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (constraintHistoryTitle == null) {
                break missingId;
            }

            id = R.id.iv_clear_history;
            AppCompatImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
            if (ivClearHistory == null) {
                break missingId;
            }

            id = R.id.ll_history_tags;
            AutoNewLineLinearLayout llHistoryTags = ViewBindings.findChildViewById(rootView, id);
            if (llHistoryTags == null) {
                break missingId;
            }

            id = R.id.stub_empty_state;
            EDStateViewStub stubEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (stubEmptyState == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed; the cast throws ClassCastException if
            // the layout root is not a ConstraintLayout.
            return new FragmentSearchHistoryBinding((ConstraintLayout) rootView,
                    constraintHistoryTitle, ivClearHistory, llHistoryTags, stubEmptyState);
        }
        // id still holds the value assigned just before the failed lookup, so if iv_clear_history
        // is absent the message carries that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
