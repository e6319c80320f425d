/*
 * Holds typed references to the views of a file operation panel: a card, a root ConstraintLayout,
 * an SCardView, an icon, a list, two text views and a divider-like plain view. The private
 * constructor is the only way to fill the fields. getRoot returns the stored root for whatever
 * hosts the panel.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meetsl.scardview.SCardView;

public final class FragmentOpeFileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardFileOpe;

    @NonNull
    public final ConstraintLayout constraintFileOpeRoot;

    /**
     * The name says constraint, but the type is SCardView, so code that uses this field gets
     * SCardView methods, not ConstraintLayout ones.
     */
    @NonNull
    public final SCardView constraintShadow;

    @NonNull
    public final AppCompatImageView ivSelectIcon;

    @NonNull
    public final RecyclerView recyclerOpeList;

    @NonNull
    public final TextView tvSelectCancel;

    @NonNull
    public final TextView tvSelectFirstFileTitle;

    @NonNull
    public final View viewLineOpeFile;

    /**
     * This constructor is private, and every argument is marked non-null, so an instance is only
     * valid once all eight views have been resolved.
     */
    private FragmentOpeFileBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardFileOpe, @NonNull ConstraintLayout constraintFileOpeRoot,
            @NonNull SCardView constraintShadow, @NonNull AppCompatImageView ivSelectIcon,
            @NonNull RecyclerView recyclerOpeList, @NonNull TextView tvSelectCancel,
            @NonNull TextView tvSelectFirstFileTitle, @NonNull View viewLineOpeFile) {
        this.rootView = rootView;
        this.cardFileOpe = cardFileOpe;
        this.constraintFileOpeRoot = constraintFileOpeRoot;
        this.constraintShadow = constraintShadow;
        this.ivSelectIcon = ivSelectIcon;
        this.recyclerOpeList = recyclerOpeList;
        this.tvSelectCancel = tvSelectCancel;
        this.tvSelectFirstFileTitle = tvSelectFirstFileTitle;
        this.viewLineOpeFile = viewLineOpeFile;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
