/*
 * Gives typed access to the views of a pen color layout, among them a ColorPickerView2, two
 * RecyclerViews named for dynamic and recent colors, and a back image view, with the root
 * ConstraintLayout kept private behind getRoot. Every reference is fixed at construction.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.ColorPickerView2;

public final class FragmentPenColorBinding implements ViewBinding {

    @NonNull
    public final CardView cardBg;

    @NonNull
    public final ConstraintLayout constraintColor;

    @NonNull
    public final ConstraintLayout constraintMoreColor;

    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final FrameLayout frameRecentColor;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final ColorPickerView2 pickerBackgroundColor;

    @NonNull
    public final RecyclerView recyclerDynamicColor;

    @NonNull
    public final RecyclerView recyclerRecentColor;

    /**
     * A separate field from constraintRoot, though both are ConstraintLayouts; nothing here ties
     * them to the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvColor;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewLine;

    /**
     * Assigns each argument to its field without lookup or checks. Four parameters share the
     * ConstraintLayout type and two each share RecyclerView and TextView, so arguments are matched
     * only by position and a swapped pair would compile but point fields at the wrong views.
     */
    private FragmentPenColorBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBg, @NonNull ConstraintLayout constraintColor, @NonNull ConstraintLayout constraintMoreColor, @NonNull ConstraintLayout constraintRoot, @NonNull FrameLayout frameRecentColor, @NonNull AppCompatImageView ivBack, @NonNull ColorPickerView2 pickerBackgroundColor, @NonNull RecyclerView recyclerDynamicColor, @NonNull RecyclerView recyclerRecentColor, @NonNull TextView tvColor, @NonNull TextView tvTitle, @NonNull View viewLine) {
        this.rootView = rootView;
        this.cardBg = cardBg;
        this.constraintColor = constraintColor;
        this.constraintMoreColor = constraintMoreColor;
        this.constraintRoot = constraintRoot;
        this.frameRecentColor = frameRecentColor;
        this.ivBack = ivBack;
        this.pickerBackgroundColor = pickerBackgroundColor;
        this.recyclerDynamicColor = recyclerDynamicColor;
        this.recyclerRecentColor = recyclerRecentColor;
        this.tvColor = tvColor;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout so callers need no cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
