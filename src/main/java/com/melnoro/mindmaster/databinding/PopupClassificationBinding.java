/*
 * Holds typed references to the views of a classification popup whose root is a ConstraintLayout.
 * The constructor is private and the class has no static factory, so only code inside the class
 * can create an instance. Every field is final and is assigned once in the constructor, and
 * getRoot returns the stored root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.custom_view.ExpandableLayout;

public final class PopupClassificationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout constraintClassBg;
    @NonNull
    public final ExpandableLayout expandableLayout;
    @NonNull
    public final FrameLayout frameTriangle;
    @NonNull
    public final AppCompatImageView ivTriangle;
    /**
     * Typed LinearLayout, so it is a different object from the ConstraintLayout root, not an alias
     * for it.
     */
    @NonNull
    public final LinearLayout llRoot;
    @NonNull
    public final RecyclerView recyclerClass;
    @NonNull
    public final RecyclerView recyclerLabel;
    @NonNull
    public final TextView tvItemClassificationBgBottom;
    @NonNull
    public final TextView tvItemClassificationBgCenter;
    @NonNull
    public final TextView tvItemClassificationBgTop;
    @NonNull
    public final View viewSelect;
    @NonNull
    private final ConstraintLayout rootView;

    private PopupClassificationBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout constraintClassBg, @NonNull ExpandableLayout expandableLayout, @NonNull FrameLayout frameTriangle, @NonNull AppCompatImageView ivTriangle, @NonNull LinearLayout llRoot, @NonNull RecyclerView recyclerClass, @NonNull RecyclerView recyclerLabel, @NonNull TextView tvItemClassificationBgBottom, @NonNull TextView tvItemClassificationBgCenter, @NonNull TextView tvItemClassificationBgTop, @NonNull View viewSelect) {
        this.rootView = rootView;
        this.constraintClassBg = constraintClassBg;
        this.expandableLayout = expandableLayout;
        this.frameTriangle = frameTriangle;
        this.ivTriangle = ivTriangle;
        this.llRoot = llRoot;
        this.recyclerClass = recyclerClass;
        this.recyclerLabel = recyclerLabel;
        this.tvItemClassificationBgBottom = tvItemClassificationBgBottom;
        this.tvItemClassificationBgCenter = tvItemClassificationBgCenter;
        this.tvItemClassificationBgTop = tvItemClassificationBgTop;
        this.viewSelect = viewSelect;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root given to the constructor, which satisfies ViewBinding.
        return this.rootView;
    }
}
