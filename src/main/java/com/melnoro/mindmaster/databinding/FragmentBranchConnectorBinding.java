/*
 * Maps the branch-connector layout onto typed fields: a title bar container, back icon,
 * RecyclerView, title text and a divider view. inflate builds the tree from
 * R.layout.fragment_branch_connector and delegates to bind. bind searches the root's children for
 * each id in turn and either constructs the binding or throws a NullPointerException naming the
 * first id it could not find. Unlike the binding screens, every field here except the root is a
 * looked-up child.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentBranchConnectorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintTitle;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final RecyclerView recyclerConector;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as plain View, so any view class carrying id view_line satisfies bind.
     */
    @NonNull
    public final View viewLine;

    private FragmentBranchConnectorBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintTitle, @NonNull AppCompatImageView ivBack,
            @NonNull RecyclerView recyclerConector, @NonNull TextView tvTitle,
            @NonNull View viewLine) {
        this.rootView = rootView;
        this.constraintTitle = constraintTitle;
        this.ivBack = ivBack;
        this.recyclerConector = recyclerConector;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBranchConnectorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed to the inflater only for layout params; attaching happens
        // separately, and it needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_branch_connector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBranchConnectorBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this labelled block early means a lookup failed, and id then still holds that
        // view's id. The generic result of findChildViewById is cast on assignment, so a matching
        // id on a view of the wrong class throws ClassCastException instead.
        missingId: {
            id = R.id.constraint_title;
            ConstraintLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
            if (constraintTitle == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.recycler_conector;
            RecyclerView recyclerConector = ViewBindings.findChildViewById(rootView, id);
            if (recyclerConector == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_line;
            // Any View matches here, so this check fails only when no child has id view_line.
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            return new FragmentBranchConnectorBinding((ConstraintLayout) rootView, constraintTitle,
                    ivBack, recyclerConector, tvTitle, viewLine);
        }
        // Converts the int id to its package:type/name form so the message names the layout entry,
        // e.g. ending in id/recycler_conector.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
