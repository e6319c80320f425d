/*
 * Binds the fragment_multi_select_popup layout to typed view references. inflate builds the tree
 * and passes its root to bind. bind fetches ten required descendants by id, reuses the root itself
 * as constraintRoot, and hands them all, with the root, to the private constructor. The first
 * missing id ends bind with a NullPointerException naming it, so every field is non-null once an
 * instance exists.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.meetsl.scardview.SCardView;

/**
 * Holds the root and eleven final view references, all pointing into the one tree that was passed
 * to bind.
 */
public final class FragmentMultiSelectPopupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnSelectAll;

    @NonNull
    public final ConstraintLayout constraintHeader;

    /**
     * Always the same object as rootView, so constraintRoot and getRoot() can be used
     * interchangeably.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    /**
     * Typed as the library's SCardView, so the view under constraint_shadow must be that class.
     * Any other class fails with a ClassCastException during bind.
     */
    @NonNull
    public final SCardView constraintShadow;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final CardView linearActions;

    @NonNull
    public final RecyclerView recyclerActions;

    @NonNull
    public final RecyclerView recyclerFileList;

    @NonNull
    public final TextView tvSelectFirstFileTitlePortrait;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private. bind is its only caller and has already checked every view for null, so nothing is
     * validated here.
     */
    private FragmentMultiSelectPopupBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnCancel, @NonNull TextView btnSelectAll,
            @NonNull ConstraintLayout constraintHeader, @NonNull ConstraintLayout constraintRoot,
            @NonNull SCardView constraintShadow, @NonNull AppCompatImageView ivIcon,
            @NonNull CardView linearActions, @NonNull RecyclerView recyclerActions,
            @NonNull RecyclerView recyclerFileList,
            @NonNull TextView tvSelectFirstFileTitlePortrait, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSelectAll = btnSelectAll;
        this.constraintHeader = constraintHeader;
        this.constraintRoot = constraintRoot;
        this.constraintShadow = constraintShadow;
        this.ivIcon = ivIcon;
        this.linearActions = linearActions;
        this.recyclerActions = recyclerActions;
        this.recyclerFileList = recyclerFileList;
        this.tvSelectFirstFileTitlePortrait = tvSelectFirstFileTitlePortrait;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * As in the other bindings, the inflater never attaches, so the layout's own root is returned
     * rather than parent. When attachToParent is true, parent must be non-null.
     */
    @NonNull
    public static FragmentMultiSelectPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_multi_select_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMultiSelectPopupBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a failed lookup reports the missing view's name.
        int id;
        missingId:
        {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_select_all;
            TextView btnSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectAll == null) {
                break missingId;
            }

            id = R.id.constraint_header;
            ConstraintLayout constraintHeader = ViewBindings.findChildViewById(rootView, id);
            if (constraintHeader == null) {
                break missingId;
            }

            // The root is not looked up by id, because findChildViewById searches only below
            // rootView; constraintRoot is the root itself, cast. This cast runs after three
            // lookups, so a root that is not a ConstraintLayout but contains btn_cancel,
            // btn_select_all and constraint_header throws ClassCastException here, before the
            // later ids are checked.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.constraint_shadow;
            SCardView constraintShadow = ViewBindings.findChildViewById(rootView, id);
            if (constraintShadow == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.linear_actions;
            CardView linearActions = ViewBindings.findChildViewById(rootView, id);
            if (linearActions == null) {
                break missingId;
            }

            id = R.id.recycler_actions;
            RecyclerView recyclerActions = ViewBindings.findChildViewById(rootView, id);
            if (recyclerActions == null) {
                break missingId;
            }

            id = R.id.recycler_file_list;
            RecyclerView recyclerFileList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFileList == null) {
                break missingId;
            }

            id = R.id.tv_select_first_file_title_portrait;
            TextView tvSelectFirstFileTitlePortrait = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectFirstFileTitlePortrait == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView is cast again for the first argument, so the first argument and
            // constraintRoot are one object.
            return new FragmentMultiSelectPopupBinding((ConstraintLayout) rootView, btnCancel,
                    btnSelectAll, constraintHeader, constraintRoot, constraintShadow, ivIcon,
                    linearActions, recyclerActions, recyclerFileList, tvSelectFirstFileTitlePortrait,
                    tvTitle);
        }
        // Only a break reaches this line. Example: if linear_actions is the first missing id, id
        // still holds R.id.linear_actions and the message ends in id/linear_actions.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
