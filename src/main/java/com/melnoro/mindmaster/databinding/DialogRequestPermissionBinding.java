/*
 * Binds the permission request dialog layout, whose root is a LinearLayout, and holds its
 * recycler, three text views and one divider view in final fields. inflate builds the tree and
 * passes it to bind. bind casts the root and then looks up the five children in a fixed order,
 * throwing a NullPointerException that names the first one it cannot find. A one-argument inflate
 * overload inflates with no parent.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Binding wrapper for "dialog_request_permission" layout.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class DialogRequestPermissionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    // layoutDetermineRoot and rootView are the same LinearLayout object, because bind passes the
    // cast root for both.
    @NonNull
    public final LinearLayout layoutDetermineRoot;

    @NonNull
    public final RecyclerView recyclerPermission;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvMsg;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewHorizontalGuide;

    private DialogRequestPermissionBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutDetermineRoot,
            @NonNull RecyclerView recyclerPermission,
            @NonNull TextView tvCancel,
            @NonNull TextView tvMsg,
            @NonNull TextView tvTitle,
            @NonNull View viewHorizontalGuide) {
        this.rootView = rootView;
        this.layoutDetermineRoot = layoutDetermineRoot;
        this.recyclerPermission = recyclerPermission;
        this.tvCancel = tvCancel;
        this.tvMsg = tvMsg;
        this.tvTitle = tvTitle;
        this.viewHorizontalGuide = viewHorizontalGuide;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    // The cast happens before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any child is checked.
    @NonNull
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static DialogRequestPermissionBinding bind(@NonNull View root) {
        LinearLayout layoutDetermineRoot = (LinearLayout) root;
        // id tracks the ID of the current lookup so that a failure can report which view was
        // missing.
        int id = R.id.recycler_permission;
        RecyclerView recyclerPermission = ViewBindings.findChildViewById(root, id);
        if (recyclerPermission != null) {
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(root, id);
            if (tvCancel != null) {
                id = R.id.tv_msg;
                TextView tvMsg = ViewBindings.findChildViewById(root, id);
                if (tvMsg != null) {
                    id = R.id.tv_title;
                    TextView tvTitle = ViewBindings.findChildViewById(root, id);
                    if (tvTitle != null) {
                        id = R.id.view_horizontal_guide;
                        View viewHorizontalGuide = ViewBindings.findChildViewById(root, id);
                        if (viewHorizontalGuide != null) {
                            return new DialogRequestPermissionBinding(
                                    layoutDetermineRoot,
                                    layoutDetermineRoot,
                                    recyclerPermission,
                                    tvCancel,
                                    tvMsg,
                                    tvTitle,
                                    viewHorizontalGuide);
                        }
                    }
                }
            }
        }
        // For example, if tv_msg is absent, the recycler and tv_cancel lookups succeed, id stays
        // R.id.tv_msg, and that resource name appears in the message.
        String name = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    // Passes a null parent and attachToParent false, so the root gets no layout params from a
    // parent and nothing is attached.
    @NonNull
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static DialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static DialogRequestPermissionBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the returned view is the layout root, which bind
        // casts to LinearLayout. A real attach happens only through addView below.
        View root = inflater.inflate(R.layout.dialog_request_permission, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
