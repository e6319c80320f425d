/*
 * Binds a quick-start layout built on a ConstraintLayout root with a RecyclerView, two TextViews,
 * two image views and four containers. bind looks up these nine required children by ID in a fixed
 * order and stops at the first null with a NullPointerException naming that resource. The root
 * view is cast rather than searched for. It is stored both as the public rootView and as the
 * private rootView_ that getRoot returns.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutQuickStartBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout createNewMmLayout;
    @NonNull
    public final LinearLayout llCreateNew;
    @NonNull
    public final LinearLayout llScan;
    @NonNull
    public final AppCompatImageView recordIcon;
    /**
     * Same object as rootView_; bind passes the cast root to both constructor parameters.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    private final ConstraintLayout rootView_;
    @NonNull
    public final RecyclerView rvQuickStart;
    @NonNull
    public final AppCompatImageView scanIcon;
    @NonNull
    public final ConstraintLayout scanLayout;
    @NonNull
    public final TextView tvCreateNewMm;
    @NonNull
    public final TextView tvPhoto;

    private LayoutQuickStartBinding(@NonNull ConstraintLayout rootView_, @NonNull ConstraintLayout createNewMmLayout, @NonNull LinearLayout llCreateNew, @NonNull LinearLayout llScan, @NonNull AppCompatImageView recordIcon, @NonNull ConstraintLayout rootView, @NonNull RecyclerView rvQuickStart, @NonNull AppCompatImageView scanIcon, @NonNull ConstraintLayout scanLayout, @NonNull TextView tvCreateNewMm, @NonNull TextView tvPhoto) {
        this.rootView_ = rootView_;
        this.createNewMmLayout = createNewMmLayout;
        this.llCreateNew = llCreateNew;
        this.llScan = llScan;
        this.recordIcon = recordIcon;
        this.rootView = rootView;
        this.rvQuickStart = rvQuickStart;
        this.scanIcon = scanIcon;
        this.scanLayout = scanLayout;
        this.tvCreateNewMm = tvCreateNewMm;
        this.tvPhoto = tvPhoto;
    }

    @NonNull
    public static LayoutQuickStartBinding bind(@NonNull View view) {
        // id tracks the lookup in progress. For example, if tvPhoto is the only child missing, all
        // eight earlier checks pass, id is R.id.tvPhoto, and the message names that resource.
        int id = R.id.createNewMmLayout;
        ConstraintLayout createNewMmLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (createNewMmLayout != null) {
            id = R.id.llCreateNew;
            LinearLayout llCreateNew = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (llCreateNew != null) {
                id = R.id.llScan;
                LinearLayout llScan = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (llScan != null) {
                    id = R.id.recordIcon;
                    AppCompatImageView recordIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (recordIcon != null) {
                        // This cast sits between lookups but has no null check like them; a root
                        // that is not a ConstraintLayout throws ClassCastException before
                        // rvQuickStart is searched for.
                        ConstraintLayout rootView = (ConstraintLayout) view;
                        id = R.id.rvQuickStart;
                        RecyclerView rvQuickStart = (RecyclerView) ViewBindings.findChildViewById(view, id);
                        if (rvQuickStart != null) {
                            id = R.id.scanIcon;
                            AppCompatImageView scanIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                            if (scanIcon != null) {
                                id = R.id.scanLayout;
                                ConstraintLayout scanLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                if (scanLayout != null) {
                                    id = R.id.tvCreateNewMm;
                                    TextView tvCreateNewMm = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (tvCreateNewMm != null) {
                                        id = R.id.tvPhoto;
                                        TextView tvPhoto = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (tvPhoto != null) {
                                            // Argument order follows the constructor, with the
                                            // root in both the first and sixth positions.
                                            return new LayoutQuickStartBinding(rootView, createNewMmLayout, llCreateNew, llScan, recordIcon, rootView, rvQuickStart, scanIcon, scanLayout, tvCreateNewMm, tvPhoto);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored numeric id into a readable resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView_;
    }
}
