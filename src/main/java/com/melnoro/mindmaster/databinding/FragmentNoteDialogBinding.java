/*
 * Gives typed access to the views of the note dialog layout, so callers can reach them without
 * repeated id lookups. inflate builds the view tree and hands its root to bind. bind finds each
 * required child by id, stops at the first one that is absent and throws, naming that id's
 * resource. When bind succeeds, every field is non-null, and the root itself, which must be a
 * ConstraintLayout, is also exposed as constraintRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

public final class FragmentNoteDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardContent;

    /**
     * This is the same object as the root view, because bind casts the root instead of searching
     * its children.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final View viewPhone;

    @NonNull
    public final View viewRoot;

    @NonNull
    public final CardView viewTablet;

    @NonNull
    public final ViewPager2 viewpagerNote;

    /**
     * This constructor is private, and within this class only bind calls it, after it has checked
     * every argument for null.
     */
    private FragmentNoteDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardContent, @NonNull ConstraintLayout constraintRoot,
            @NonNull View viewPhone, @NonNull View viewRoot, @NonNull CardView viewTablet,
            @NonNull ViewPager2 viewpagerNote) {
        this.rootView = rootView;
        this.cardContent = cardContent;
        this.constraintRoot = constraintRoot;
        this.viewPhone = viewPhone;
        this.viewRoot = viewRoot;
        this.viewTablet = viewTablet;
        this.viewpagerNote = viewpagerNote;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNoteDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false, which still lets the parent supply
        // layout params, and the view is added by hand below. That way bind always gets the
        // inflated root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_note_dialog, parent, false);
        if (attachToParent) {
            // If the parent is null and attachToParent is true, this call fails with a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNoteDialogBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // The lookups run in a fixed order. If both card_content and view_tablet are absent, id
        // still holds card_content when the block is left, so only the first gap is reported.
        missingId: {
            id = R.id.card_content;
            CardView cardContent = ViewBindings.findChildViewById(rootView, id);
            if (cardContent == null) {
                break missingId;
            }

            // This is a cast, not a lookup: a root that is not a ConstraintLayout throws
            // ClassCastException here, before the remaining children are searched.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.view_phone;
            View viewPhone = ViewBindings.findChildViewById(rootView, id);
            if (viewPhone == null) {
                break missingId;
            }

            id = R.id.view_root;
            View viewRoot = ViewBindings.findChildViewById(rootView, id);
            if (viewRoot == null) {
                break missingId;
            }

            id = R.id.view_tablet;
            CardView viewTablet = ViewBindings.findChildViewById(rootView, id);
            if (viewTablet == null) {
                break missingId;
            }

            id = R.id.viewpager_note;
            ViewPager2 viewpagerNote = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerNote == null) {
                break missingId;
            }

            return new FragmentNoteDialogBinding((ConstraintLayout) rootView, cardContent,
                    constraintRoot, viewPhone, viewRoot, viewTablet, viewpagerNote);
        }
        // This turns the numeric id into its full resource name, for example one ending in
        // id/view_phone, so the message names the view that is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
