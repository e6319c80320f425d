/*
 * Holds typed references to the views of the fragment_outline layout: an edit LinearLayout, a
 * RecyclerView, a ViewPager2, and three included sub-layouts reached through nested binding
 * objects. inflate creates the view tree and passes its root to bind, which fetches each child by
 * id in a fixed order, binds the included layouts as it goes, and builds the instance through the
 * private constructor. The first missing child ends binding with a NullPointerException naming its
 * id, so a returned instance never holds a null field. The root must be a ConstraintLayout and
 * doubles as layoutOutlineRoot.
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
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

public final class FragmentOutlineBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout layoutEdit;

    @NonNull
    public final com.melnoro.mindmaster.databinding.LayoutEditorCoverBottomMenuBinding
            layoutEditorCoverBottomMenu;

    /**
     * Although named as a bottom container, this field is bound with LayoutOutlineEditBarBinding,
     * so its views are those of that edit bar layout.
     */
    @NonNull
    public final com.melnoro.mindmaster.databinding.LayoutOutlineEditBarBinding layoutMenuBottomContainer;

    @NonNull
    public final ConstraintLayout layoutOutlineRoot;

    @NonNull
    public final com.melnoro.mindmaster.databinding.LayoutShowPageMenuOutlineBinding
            layoutShowPageMenuOutline;

    @NonNull
    public final RecyclerView recyclerviewOutline;

    @NonNull
    public final ViewPager2 viewpagerOutlineInsert;

    /**
     * Private so every instance passes through the checks in bind first.
     */
    private FragmentOutlineBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout layoutEdit,
            @NonNull com.melnoro.mindmaster.databinding.LayoutEditorCoverBottomMenuBinding layoutEditorCoverBottomMenu,
            @NonNull com.melnoro.mindmaster.databinding.LayoutOutlineEditBarBinding layoutMenuBottomContainer,
            @NonNull ConstraintLayout layoutOutlineRoot,
            @NonNull com.melnoro.mindmaster.databinding.LayoutShowPageMenuOutlineBinding layoutShowPageMenuOutline,
            @NonNull RecyclerView recyclerviewOutline,
            @NonNull ViewPager2 viewpagerOutlineInsert) {
        this.rootView = rootView;
        this.layoutEdit = layoutEdit;
        this.layoutEditorCoverBottomMenu = layoutEditorCoverBottomMenu;
        this.layoutMenuBottomContainer = layoutMenuBottomContainer;
        this.layoutOutlineRoot = layoutOutlineRoot;
        this.layoutShowPageMenuOutline = layoutShowPageMenuOutline;
        this.recyclerviewOutline = recyclerviewOutline;
        this.viewpagerOutlineInsert = viewpagerOutlineInsert;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Same object as layoutOutlineRoot, since bind supplies the root view for both.
        return rootView;
    }

    @NonNull
    public static FragmentOutlineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can derive layout params; attach stays false
        // here and is done by hand below.
        View root = inflater.inflate(R.layout.fragment_outline, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true would fail here, so callers asking to attach
            // must supply a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOutlineBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing child view.
        int id;
        // Lookups run from layout_edit through viewpager_outline_insert; if only the pager is
        // missing, the nested bindings already built are dropped and the error names
        // viewpager_outline_insert.
        missingId: {
            id = R.id.layout_edit;
            LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
            if (layoutEdit == null) {
                break missingId;
            }

            id = R.id.layout_editor_cover_bottom_menu;
            View layoutEditorCoverBottomMenu = ViewBindings.findChildViewById(rootView, id);
            if (layoutEditorCoverBottomMenu == null) {
                break missingId;
            }
            com.melnoro.mindmaster.databinding.LayoutEditorCoverBottomMenuBinding binding_layoutEditorCoverBottomMenu = com.melnoro.mindmaster.databinding.LayoutEditorCoverBottomMenuBinding.bind(layoutEditorCoverBottomMenu);

            id = R.id.layout_menu_bottom_container;
            // Fetched as a plain View and handed to the nested binding, whose own bind checks the
            // children inside this included layout.
            View layoutMenuBottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutMenuBottomContainer == null) {
                break missingId;
            }
            com.melnoro.mindmaster.databinding.LayoutOutlineEditBarBinding binding_layoutMenuBottomContainer = com.melnoro.mindmaster.databinding.LayoutOutlineEditBarBinding.bind(layoutMenuBottomContainer);

            // Taken from the root without an id check; a root of another type fails this cast with
            // ClassCastException instead of the missing-view error.
            ConstraintLayout layoutOutlineRoot = (ConstraintLayout) rootView;

            id = R.id.layout_show_page_menu_outline;
            View layoutShowPageMenuOutline = ViewBindings.findChildViewById(rootView, id);
            if (layoutShowPageMenuOutline == null) {
                break missingId;
            }
            com.melnoro.mindmaster.databinding.LayoutShowPageMenuOutlineBinding binding_layoutShowPageMenuOutline = com.melnoro.mindmaster.databinding.LayoutShowPageMenuOutlineBinding.bind(layoutShowPageMenuOutline);

            id = R.id.recyclerview_outline;
            RecyclerView recyclerviewOutline = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewOutline == null) {
                break missingId;
            }

            id = R.id.viewpager_outline_insert;
            ViewPager2 viewpagerOutlineInsert = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerOutlineInsert == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order, with layoutOutlineRoot
            // fifth, not the order of the lookups above.
            return new FragmentOutlineBinding((ConstraintLayout) rootView, layoutEdit,
                    binding_layoutEditorCoverBottomMenu, binding_layoutMenuBottomContainer,
                    layoutOutlineRoot, binding_layoutShowPageMenuOutline, recyclerviewOutline,
                    viewpagerOutlineInsert);
        }
        // getResourceName maps the numeric id to its package:type/entry name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
