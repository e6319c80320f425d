/*
 * Holds the views of a group row: a detail icon, a group name TextView and a nested RecyclerView,
 * all inside a ConstraintLayout root. Each reference is final and fixed in the private
 * constructor; getRoot returns the root.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ItemGroupListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivGroupDetail;

    /**
     * A nested RecyclerView, so the row can carry its own list; giving it an adapter and layout
     * manager is left to the code that uses this binding.
     */
    @NonNull
    public final RecyclerView recyclerviewList;

    @NonNull
    public final TextView tvGroupName;

    private ItemGroupListBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivGroupDetail, @NonNull RecyclerView recyclerviewList,
            @NonNull TextView tvGroupName) {
        this.rootView = rootView;
        this.ivGroupDetail = ivGroupDetail;
        this.recyclerviewList = recyclerviewList;
        this.tvGroupName = tvGroupName;
    }

    /**
     * Returns the root given to the constructor, typed as ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
