/*
 * Holds typed references to the views of the phone variant of the file operation panel: an
 * SCardView, an icon, a list, two text views and a plain view. Unlike FragmentOpeFileBinding, it
 * has no card or inner root field. Its constructor is private, and getRoot returns the stored
 * root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meetsl.scardview.SCardView;

public final class FragmentOpeFilePhoneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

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
     * Only code in this class can call this private constructor, and every view it takes is
     * declared non-null.
     */
    private FragmentOpeFilePhoneBinding(@NonNull ConstraintLayout rootView,
            @NonNull SCardView constraintShadow, @NonNull AppCompatImageView ivSelectIcon,
            @NonNull RecyclerView recyclerOpeList, @NonNull TextView tvSelectCancel,
            @NonNull TextView tvSelectFirstFileTitle, @NonNull View viewLineOpeFile) {
        this.rootView = rootView;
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
