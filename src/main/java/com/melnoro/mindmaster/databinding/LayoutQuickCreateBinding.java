/*
 * Binds a quick-create layout: bind takes a ConstraintLayout root, looks up eight required
 * children by ID in a fixed order plus one optional title, then builds an immutable binding. A
 * missing required child stops the chain with a NullPointerException naming its resource, while a
 * missing title only leaves that field null. The root is stored twice, as the private rootView_
 * returned by getRoot and as the public rootView field.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutQuickCreateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout bottomButtons;
    @NonNull
    public final LinearLayout llBlankFile;
    @NonNull
    public final LinearLayout llInAWord;
    @NonNull
    public final LinearLayout llMore;
    @NonNull
    public final AppCompatImageView recordIcon;
    @NonNull
    public final ConstraintLayout recordLayout;
    /**
     * Public field for the root view; bind passes the same object here and to rootView_, so
     * rootView and getRoot() refer to one view.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    private final ConstraintLayout rootView_;
    @NonNull
    public final AppCompatImageView scanIcon;
    @NonNull
    public final ConstraintLayout scanLayout;
    /**
     * Nullable because bind looks title up without a null check, so a layout lacking it still
     * binds.
     */
    @Nullable
    public final TextView title;

    private LayoutQuickCreateBinding(@NonNull ConstraintLayout rootView_, @NonNull ConstraintLayout bottomButtons, @NonNull LinearLayout llBlankFile, @NonNull LinearLayout llInAWord, @NonNull LinearLayout llMore, @NonNull AppCompatImageView recordIcon, @NonNull ConstraintLayout recordLayout, @NonNull ConstraintLayout rootView, @NonNull AppCompatImageView scanIcon, @NonNull ConstraintLayout scanLayout, @Nullable TextView title) {
        this.rootView_ = rootView_;
        this.bottomButtons = bottomButtons;
        this.llBlankFile = llBlankFile;
        this.llInAWord = llInAWord;
        this.llMore = llMore;
        this.recordIcon = recordIcon;
        this.recordLayout = recordLayout;
        this.rootView = rootView;
        this.scanIcon = scanIcon;
        this.scanLayout = scanLayout;
        this.title = title;
    }

    @NonNull
    public static LayoutQuickCreateBinding bind(@NonNull View view) {
        // Each lookup first writes its ID to id, so the throw at the end names the view that came
        // back null. For example, with llMore absent the chain stops at the fourth check and
        // reports R.id.llMore.
        int id = R.id.bottomButtons;
        ConstraintLayout bottomButtons = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (bottomButtons != null) {
            id = R.id.llBlankFile;
            LinearLayout llBlankFile = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (llBlankFile != null) {
                id = R.id.llInAWord;
                LinearLayout llInAWord = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (llInAWord != null) {
                    id = R.id.llMore;
                    LinearLayout llMore = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (llMore != null) {
                        id = R.id.recordIcon;
                        AppCompatImageView recordIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                        if (recordIcon != null) {
                            id = R.id.recordLayout;
                            ConstraintLayout recordLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                            if (recordLayout != null) {
                                // The root is cast, not searched for; a root that is not a
                                // ConstraintLayout fails here with ClassCastException.
                                ConstraintLayout rootView = (ConstraintLayout) view;
                                id = R.id.scanIcon;
                                AppCompatImageView scanIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                if (scanIcon != null) {
                                    id = R.id.scanLayout;
                                    ConstraintLayout scanLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                    if (scanLayout != null) {
                                        // title is looked up last and outside the check chain.
                                        // R.id.title is never written to id because its absence
                                        // never throws.
                                        return new LayoutQuickCreateBinding(rootView, bottomButtons, llBlankFile, llInAWord, llMore, recordIcon, recordLayout, rootView, scanIcon, scanLayout, (TextView) ViewBindings.findChildViewById(view, R.id.title));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the eight required lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the private copy of the root, the same object bind also stores in the public
        // rootView.
        return this.rootView_;
    }
}
