/*
 * Holds typed references to the views of the background-colour layout: a back icon, a "more
 * colour" row, a custom ColorPickerView, two RecyclerViews and two text labels, plus the
 * ConstraintLayout root that getRoot returns. Every field is final and set once in the private
 * constructor, so a binding stays tied to the same views for its whole life.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ColorPickerView;

public final class FragmentBackgroundColorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBackToBackgroundColor;

    @NonNull
    public final LinearLayout llMoreColor;

    @NonNull
    public final ColorPickerView pickerBackgroundColor;

    @NonNull
    public final RecyclerView recyclerviewPalette;

    @NonNull
    public final RecyclerView recycleviewBackground;

    @NonNull
    public final TextView tvColorMore;

    @NonNull
    public final TextView tvColorNone;

    /**
     * Arguments map one-to-one onto the fields in declaration order; the two RecyclerView
     * parameters share a type, so swapping recyclerviewPalette and recycleviewBackground would
     * still compile but wire the wrong list.
     */
    private FragmentBackgroundColorBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivBackToBackgroundColor, @NonNull LinearLayout llMoreColor,
            @NonNull ColorPickerView pickerBackgroundColor, @NonNull RecyclerView recyclerviewPalette,
            @NonNull RecyclerView recycleviewBackground, @NonNull TextView tvColorMore,
            @NonNull TextView tvColorNone) {
        this.rootView = rootView;
        this.ivBackToBackgroundColor = ivBackToBackgroundColor;
        this.llMoreColor = llMoreColor;
        this.pickerBackgroundColor = pickerBackgroundColor;
        this.recyclerviewPalette = recyclerviewPalette;
        this.recycleviewBackground = recycleviewBackground;
        this.tvColorMore = tvColorMore;
        this.tvColorNone = tvColorNone;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
