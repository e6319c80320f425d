/*
 * Holds typed references to the tablet file operation layout, whose root holds three
 * ConstraintLayouts. Two of them group parallel view sets: an icon, a list, a title and a line,
 * each with a matching field suffixed Portrait. Code that switches orientation must update both
 * members of a pair, because nothing here keeps them in sync. Instances come only from the private
 * constructor, and getRoot returns the stored root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentOpeFileTabletBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This pairs with constraintPortrait: the two hold separate view trees, one with the
     * unsuffixed views and one with the Portrait-suffixed views.
     */
    @NonNull
    public final ConstraintLayout constraintLandscape;

    @NonNull
    public final ConstraintLayout constraintPortrait;

    @NonNull
    public final ConstraintLayout constraintRootTabletFileOpe;

    @NonNull
    public final AppCompatImageView ivSelectIcon;

    @NonNull
    public final AppCompatImageView ivSelectIconPortrait;

    @NonNull
    public final RecyclerView recyclerOpeList;

    @NonNull
    public final RecyclerView recyclerOpeListPortrait;

    @NonNull
    public final TextView tvSelectFirstFileTitle;

    @NonNull
    public final TextView tvSelectFirstFileTitlePortrait;

    @NonNull
    public final View viewLine;

    @NonNull
    public final View viewLinePortrait;

    /**
     * This private constructor takes twelve views in a fixed order, root first, then alphabetical
     * by field. Swapping two views of the same type would compile but bind the wrong views.
     */
    private FragmentOpeFileTabletBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLandscape,
            @NonNull ConstraintLayout constraintPortrait,
            @NonNull ConstraintLayout constraintRootTabletFileOpe,
            @NonNull AppCompatImageView ivSelectIcon, @NonNull AppCompatImageView ivSelectIconPortrait,
            @NonNull RecyclerView recyclerOpeList, @NonNull RecyclerView recyclerOpeListPortrait,
            @NonNull TextView tvSelectFirstFileTitle, @NonNull TextView tvSelectFirstFileTitlePortrait,
            @NonNull View viewLine, @NonNull View viewLinePortrait) {
        this.rootView = rootView;
        this.constraintLandscape = constraintLandscape;
        this.constraintPortrait = constraintPortrait;
        this.constraintRootTabletFileOpe = constraintRootTabletFileOpe;
        this.ivSelectIcon = ivSelectIcon;
        this.ivSelectIconPortrait = ivSelectIconPortrait;
        this.recyclerOpeList = recyclerOpeList;
        this.recyclerOpeListPortrait = recyclerOpeListPortrait;
        this.tvSelectFirstFileTitle = tvSelectFirstFileTitle;
        this.tvSelectFirstFileTitlePortrait = tvSelectFirstFileTitlePortrait;
        this.viewLine = viewLine;
        this.viewLinePortrait = viewLinePortrait;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
