/*
 * Holds typed references to the views of the fragment_outline2 layout so callers reach them
 * without repeated id lookups. inflate builds the view tree from that layout and hands its root to
 * bind, which looks up each required child by id, wraps the three included sub-layouts in their
 * own binding objects, and passes everything to the private constructor. A missing required child
 * stops binding with a NullPointerException naming that id, so a constructed instance has every
 * field set. The root must be a ConstraintLayout, and that same object is exposed both through
 * getRoot and through layoutOutlineRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentOutline2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout layoutEdit;

    /**
     * Wraps an included sub-layout, so its own views are reached through this nested binding
     * rather than through fields here.
     */
    @NonNull
    public final com.melnoro.mindmaster.databinding.LayoutEditorCoverBottomMenuBinding
            layoutEditorCoverBottomMenu;

    @NonNull
    public final com.melnoro.mindmaster.databinding.LayoutShowPageMenuBottomOutlineBinding layoutMenuBottomContainer;

    @NonNull
    public final com.melnoro.mindmaster.databinding.LayoutShowPageMenuTopOutlineBinding layoutMenuTopContainer;

    @NonNull
    public final ConstraintLayout layoutOutlineRoot;

    @NonNull
    public final RecyclerView recyclerviewOutline;

    /**
     * Private so instances come only from bind, which has already checked every argument.
     */
    private FragmentOutline2Binding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout layoutEdit,
            @NonNull com.melnoro.mindmaster.databinding.LayoutEditorCoverBottomMenuBinding layoutEditorCoverBottomMenu,
            @NonNull com.melnoro.mindmaster.databinding.LayoutShowPageMenuBottomOutlineBinding layoutMenuBottomContainer,
            @NonNull com.melnoro.mindmaster.databinding.LayoutShowPageMenuTopOutlineBinding layoutMenuTopContainer,
            @NonNull ConstraintLayout layoutOutlineRoot,
            @NonNull RecyclerView recyclerviewOutline) {
        this.rootView = rootView;
        this.layoutEdit = layoutEdit;
        this.layoutEditorCoverBottomMenu = layoutEditorCoverBottomMenu;
        this.layoutMenuBottomContainer = layoutMenuBottomContainer;
        this.layoutMenuTopContainer = layoutMenuTopContainer;
        this.layoutOutlineRoot = layoutOutlineRoot;
        this.recyclerviewOutline = recyclerviewOutline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Same object as layoutOutlineRoot, because bind passes the root view for both.
        return rootView;
    }

    @NonNull
    public static FragmentOutline2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while keeping attach false lets the inflater build layout params from
        // the parent without attaching the view; attaching, when asked, is done on the next line.
        View root = inflater.inflate(R.layout.fragment_outline2, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        // A required child missing from the freshly inflated tree makes bind throw rather than
        // return.
        return bind(root);
    }

    @NonNull
    public static FragmentOutline2Binding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing child view.
        int id;
        // Checks run in this fixed order, so when both layout_edit and recyclerview_outline are
        // absent the error names layout_edit.
        missingId: {
            id = R.id.layout_edit;
            LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
            if (layoutEdit == null) {
                break missingId;
            }

            id = R.id.layout_editor_cover_bottom_menu;
            // Looked up as a plain View because the nested binding's bind then checks the children
            // of this included layout itself.
            View layoutEditorCoverBottomMenu = ViewBindings.findChildViewById(rootView, id);
            if (layoutEditorCoverBottomMenu == null) {
                break missingId;
            }
            com.melnoro.mindmaster.databinding.LayoutEditorCoverBottomMenuBinding binding_layoutEditorCoverBottomMenu = com.melnoro.mindmaster.databinding.LayoutEditorCoverBottomMenuBinding.bind(layoutEditorCoverBottomMenu);

            id = R.id.layout_menu_bottom_container;
            View layoutMenuBottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutMenuBottomContainer == null) {
                break missingId;
            }
            com.melnoro.mindmaster.databinding.LayoutShowPageMenuBottomOutlineBinding binding_layoutMenuBottomContainer = com.melnoro.mindmaster.databinding.LayoutShowPageMenuBottomOutlineBinding.bind(layoutMenuBottomContainer);

            id = R.id.layout_menu_top_container;
            View layoutMenuTopContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutMenuTopContainer == null) {
                break missingId;
            }
            com.melnoro.mindmaster.databinding.LayoutShowPageMenuTopOutlineBinding binding_layoutMenuTopContainer = com.melnoro.mindmaster.databinding.LayoutShowPageMenuTopOutlineBinding.bind(layoutMenuTopContainer);

            // No id lookup here: the root itself fills this field, and the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout layoutOutlineRoot = (ConstraintLayout) rootView;

            id = R.id.recyclerview_outline;
            RecyclerView recyclerviewOutline = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewOutline == null) {
                break missingId;
            }

            return new FragmentOutline2Binding((ConstraintLayout) rootView, layoutEdit,
                    binding_layoutEditorCoverBottomMenu, binding_layoutMenuBottomContainer,
                    binding_layoutMenuTopContainer, layoutOutlineRoot, recyclerviewOutline);
        }
        // getResourceName turns the numeric id into its full package:type/entry name so the
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
